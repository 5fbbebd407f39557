/*
 * Downloads one image on a background thread. doInBackground decodes the stream at the first URL
 * into a Bitmap, and onPostExecute hands it to the BitmapCallback on the main thread.
 */
package com.fendefen.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask {
    BitmapCallback listener;

    public ImageDownloadTask(BitmapCallback listener) {
        this.listener = listener;
    }

    protected Bitmap downloadImage(String... params) {
        String url = params[0];
        Bitmap bitmap = null;
        try {
            InputStream is = new URL(url).openStream();
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        }
        catch (Exception ex) {

        }
        // Any failure, or data that BitmapFactory cannot decode, yields null, which AdController
        // treats as a fall back to Default.
        return bitmap;
    }

    protected void deliverImage(Bitmap image) {
        listener.onImageLoaded(image);
    }



    @Override
    protected Object doInBackground(Object[] args) {
        return downloadImage((String[])args);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverImage((Bitmap)o);
    }
}
