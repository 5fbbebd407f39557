/*
 * Builds a Zip or 7z archive from a list of paths on a background thread and reports percent
 * progress back to the main activity. execute takes the archive path, the password and the format
 * name ("Zip" or "7zip"), then one or more input paths. doInBackground hands these to
 * doArchiveWork, and the overridden AsyncTask callbacks forward to onProgress, onTaskFinished and
 * onTaskCancelled. Any exception is stored in errorMessage and turned into a cancel, so the
 * cancelled callback decides between showing a cancelled notice and showing an error. The context
 * given to the constructor must be a MainActivity.
 */
package com.velnora.RarZip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

public class ArchiveTask extends AsyncTask<String, Double, String> {
    /**
     * Receives progress and results. The constructor sets it by casting the context.
     */
    MainActivity activity;
    /**
     * Stays empty unless doArchiveWork catches an exception. onTaskCancelled uses this to tell a
     * user cancel from a failure.
     */
    String errorMessage = "";
    /**
     * Maps absolute path to File for one selected item at a time in 7z mode. It is replaced by a
     * new map for each item and filled by collectFiles.
     */
    Map files;

    public ArchiveTask(Context context) {
        activity = (MainActivity) context;
    }

    /**
     * Recursively adds every regular file under folder to files, keyed by absolute path. Empty
     * folders add nothing, so they get no 7z entry.
     */
    private void collectFiles(File folder) {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                collectFiles(file);
            } else {
                files.put(file.getAbsolutePath(), file);
            }
        }
    }

    /**
     * Runs on the worker thread. Inputs that no longer exist are dropped without notice, so the
     * progress denominator counts only the paths that exist.
     */
    protected String doArchiveWork(String[] params) {
        try {
            String archivePath = params[0];
            String password = params[1];
            String archiveFormat = params[2];
            ArrayList selectedItems = new ArrayList();

            // Input paths start at index 3, after the three fixed parameters.
            for (int i = 3; i < params.length; i++) {
                File input = new File(params[i]);
                if (input.exists())
                    selectedItems.add(input);
            }

            //zip format
            if (archiveFormat.equals("Zip")) {
                ZipParameters zipParameters = new ZipParameters();
                zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                // Level names come from the compression_level preference. An unknown name gets the
                // normal level, the same as the default.
                String selectedCompression = sharedPref.getString("compression_level", "Normal");
                if (selectedCompression.equals("Fastest"))
                    zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_FASTEST);
                else if (selectedCompression.equals("Fast"))
                    zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_FAST);
                else if (selectedCompression.equals("Normal"))
                    zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                else if (selectedCompression.equals("Maximum"))
                    zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_MAXIMUM);
                else if (selectedCompression.equals("Ultra"))
                    zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_ULTRA);
                else
                    zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

                // Hidden files are also read when folders are added.
                zipParameters.setReadHiddenFiles(true);

                // An empty password means no encryption; any other value turns on standard Zip
                // encryption.
                if (!password.equals("")) {
                    zipParameters.setEncryptFiles(true);
                    zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                    zipParameters.setPassword(password);
                }

                ZipFile zipFile = new ZipFile(archivePath);

                // isCancelled is checked between items, so an item that is already being added
                // finishes before the loop stops.
                for (int i = 0; i < selectedItems.size() & !isCancelled(); i++) {
                    File entry = (File) selectedItems.get(i);
                    if (entry.isDirectory())
                        zipFile.addFolder(entry.getAbsolutePath(), zipParameters);
                    else
                        zipFile.addFile(entry, zipParameters);

                    // Progress is the share of items finished. For example, after the second of
                    // four items it is (1 + 1) / 4 * 100 = 50.
                    double progress = (((double) i + 1) / ((double) selectedItems.size() * 1)) * 100;
                    if (progress > 100)
                        progress = 100;
                    publishProgress(progress);
                }
            }

            // 7z format
            if (archiveFormat.equals("7zip")) {
                // 7z content is compressed with Deflate, and the password parameter is not applied
                // in this branch.
                SevenZOutputFile outputFile = new SevenZOutputFile(new File(archivePath));
                outputFile.setContentCompression(SevenZMethod.DEFLATE);

                for (int i = 0; i < selectedItems.size() & !isCancelled(); i++) {
                    File currentItem = (File) selectedItems.get(i);

                    // A fresh map for each item keeps files from an earlier item out of this
                    // item's loop.
                    files = new HashMap();
                    if (currentItem.isDirectory())
                        collectFiles(currentItem);
                    else
                        files.put(currentItem.getAbsolutePath(), currentItem);

                    // HashMap order is undefined, so the files under one folder may be written in
                    // any order.
                    for (Object file : files.entrySet()) {
                        Map.Entry pair = (Map.Entry) file;
                        File fileToAdd = (File) pair.getValue();
                        // The file is copied through a small buffer, so its size is not bound by
                        // memory or by an int.
                        byte[] buffer = new byte[8192];
                        int count;

                        // The entry name is the file path relative to the folder that holds the
                        // selected item. For example, "/sd/a/b.txt" with "/sd/a" selected becomes
                        // "a/b.txt".
                        outputFile.putArchiveEntry(outputFile.createArchiveEntry(fileToAdd,
                                ((String) pair.getKey()).substring(currentItem.getParent().length() + 1)));
                        FileInputStream in = new FileInputStream(fileToAdd);
                        while ((count = in.read(buffer)) > 0)
                            outputFile.write(buffer, 0, count);
                        in.close();
                        // Each entry must be closed before the next putArchiveEntry call.
                        outputFile.closeArchiveEntry();
                    }

                    // Progress counts selected items, not files, so a large folder still moves it
                    // by only one step.
                    double progress = (((double) i + 1) / ((double) selectedItems.size() * 1)) * 100;
                    if (progress > 100)
                        progress = 100;
                    publishProgress(progress);
                }

                // The 7z archive is complete only once close has run.
                outputFile.close();
            }
        } catch (Exception ex) {
            // Some exceptions carry no message. Their toString is kept instead, so errorMessage is
            // never empty after a failure.
            errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, which routes the
            // failure to onTaskCancelled.
            cancel(true);
        }

        // The result string carries no data. The callbacks rely on errorMessage and the activity
        // instead.
        return "";
    }

    /**
     * Runs on the main thread after a normal finish, reached through onPostExecute.
     */
    protected void onTaskFinished(String result) {
        super.onPostExecute(result);
        activity.onCompressFinished();
    }

    /**
     * Only the first value is shown; doArchiveWork publishes exactly one value per call.
     */
    protected void onProgress(Double... values) {
        super.onProgressUpdate(values);
        activity.setProgress(values[0]);
    }

    /**
     * Reached through onCancelled, both for a user cancel and for a caught exception.
     */
    protected void onTaskCancelled(String result) {
        super.onPostExecute(result);

        if (errorMessage.equals("")) {
            activity.showCancelled("Archive");
        } else {
            activity.showError(errorMessage);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return doArchiveWork(strings);
    }

    @Override
    protected void onCancelled(String s) {
        onTaskCancelled(s);
    }

    @Override
    protected void onPostExecute(String s) {
        onTaskFinished(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Double[] values) {
        onProgress(values);
    }
}
