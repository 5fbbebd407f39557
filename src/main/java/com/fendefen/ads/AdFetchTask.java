/*
 * Runs one HTTP GET on a background thread and returns the body to an AdResponseListener on the
 * main thread. doInBackground passes the URL to fetchInBackground, which stores the URL in a
 * field, along with the body read through httpGet and readStream. onPostExecute then calls
 * deliverResult, which hands both fields to the listener. The value passed through AsyncTask
 * itself is always an empty string.
 */
package com.fendefen.ads;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdFetchTask extends AsyncTask {

    AdResponseListener listener;
    /**
     * The listener reads this to tell which request the body belongs to.
     */
    public String url = "";
    public String result;

    public AdFetchTask(AdResponseListener listener) {
        this.listener = listener;
    }

    public String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringbuilder = new StringBuilder();

        try {
            String s;
            while ((s = reader.readLine()) != null)
            {
                // Each line gets a \n appended, so line endings become \n and any non-empty output
                // ends with one.
                stringbuilder.append(s + "\n");
            }
        }
        catch(IOException e) {
            // stop reading and return what was read so far
        }
        finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        return stringbuilder.toString();
    }

    protected String fetchInBackground(String... params) {
        String result = "";
        // Only the first URL is fetched; any further params are ignored.
        url = params[0];
        result = httpGet(url);
        this.result = result;
        return "";
    }

    protected void deliverResult(String string) {
        super.onPostExecute(string);
        listener.onResponse(result, url);
    }

    public String httpGet(String url) {
        String result = "";
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        InputStream inputStream = null;
        try {
            HttpEntity entity = client.execute(get).getEntity();
            // A response without an entity returns the empty string.
            if (entity != null) {
                inputStream = entity.getContent();
                result = readStream(inputStream);
            }
        } catch (Exception ex) {
            // a failed request yields the result read so far
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex1) {

                }
            }
        }
        return result;
    }



    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] args) {
        // The cast works because callers pass a String[] to execute; a plain Object[] would throw
        // ClassCastException here.
        return fetchInBackground((String[])args);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String)o);
    }
}
