/*
 * Extracts a zip archive with zip4j on a background thread, one header at a time, publishing the
 * share of entries finished after each. A ZipException stores a user-facing message and cancels
 * the task, so completion reaches onCancelled, where the activity shows the error or a plain
 * cancellation. A run that is never cancelled ends in onPostExecute and calls
 * onExtractionFinished.
 */
package com.velnora.RarZip;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ExtractTask extends AsyncTask {
	
	MainActivity activity;
	String errorMessage = "";

	public ExtractTask(Context context) {
		
		activity = (MainActivity)context;
		
	}

	protected String runExtraction(String... params) {
		try {
			String filePath = params[0];
			String destinationPath = params[1];
			
			ZipFile zipFile = new ZipFile(filePath);
			
			// The password is set only when a third parameter is given and the archive reports
			// encryption; otherwise the archive is read without one.
			if (params.length == 3 & zipFile.isEncrypted()) {
				String password = params[2];
				zipFile.setPassword(password);
			}
			
			List fileHeaderList = zipFile.getFileHeaders();

	        // Loop through all the files
	       	for (int i = 0; i < fileHeaderList.size(); i++) {
	            FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);
	            
	            // Checked before each entry, so a cancel stops after the current file and already
	            // extracted files stay on disk.
	            if (isCancelled())
	            	break;
	            
	            zipFile.extractFile(fileHeader, destinationPath);
	            
	           // Progress counts entries, not bytes: with 4 headers, finishing the second gives
	           // 50.0 whatever their sizes.
	           Double percentage = (((i + 1) * 1.0) / (fileHeaderList.size() * 1.0)) * 100.0;
	           
	           if (percentage > 100)
	        	   percentage = 100.0;
	            	
	           publishProgress(new Double[]{percentage});
	       	}
	       	

			} catch (ZipException ex) {
				errorMessage = ex.getMessage();				
				
				if (errorMessage.contains("Wrong Password?")) {
					errorMessage = "Incorrect password provided. Please use the correct password to extract this archive.";
				} else if (errorMessage.equals("Cannot create destination folder")) {
					errorMessage = "Insufficient write permissions. Select another folder or try another storage device.";
				}
				
				// Cancelling routes completion to onCancelled, where the stored message is shown
				// instead of the finished callback.
				cancel(true);
			}
			
		return "";
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		
		activity.onExtractionFinished();
	}

	protected void updateProgress(Double ...updateParams) {
	   super.onProgressUpdate(updateParams);
	    
	   // Reads index 0 without a length check, so every publishProgress call must pass a value.
	   activity.setProgress(updateParams[0]);
	}
	
	protected void handleCancel(String result) {
		super.onPostExecute(result);
		
		if (errorMessage.equals(""))
			activity.showCancelled("Extract");
		else
			activity.showError(errorMessage);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return runExtraction((String[]) params);
	}
	
	@Override
	protected void onCancelled(Object result) {
		handleCancel((String)result);
	}
	
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
	     updateProgress((Double[])values);
	}
}
