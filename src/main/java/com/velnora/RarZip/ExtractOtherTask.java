/*
 * Extracts RAR, 7z and JAR/APK archives on a background thread, choosing the extractor from the
 * file's extension. Each extractor walks the entries in order, checks every target with
 * resolveEntryPath before writing it under the destination, and publishes a percentage after each
 * entry, which the UI thread forwards to the main activity. A failure is turned into user-facing
 * text, stored in errorMessage, and the task cancels itself, so completion arrives through
 * onCancelled and the activity shows either that error or a plain cancellation. Parameters are
 * archive path, destination folder and password, in that order.
 */
package com.velnora.RarZip;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.github.junrar.Archive;
import com.github.junrar.impl.FileVolumeManager;
import com.github.junrar.rarfile.FileHeader;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.jar.JarArchiveInputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public class ExtractOtherTask extends AsyncTask {
	
	/**
	 * Set from the constructor's context by a cast, so the task must be created by a MainActivity;
	 * every UI callback reports to it.
	 */
	MainActivity activity;
	/**
	 * Empty means no failure; handleCancel relies on this to tell a user cancellation from a
	 * failed extraction.
	 */
	String errorMessage = "";

	public ExtractOtherTask(Context context) {
		
		activity = (MainActivity)context;
		
	}
	
	private String extractRar(String archivePath, String destinationPath) {
		String error = "";
		try
        {
            File   rarFile     = new File(archivePath);
            
            Archive archive = new Archive(new FileVolumeManager(rarFile));
            FileHeader       archiveFile = null;

            archive.getMainHeader().print();
            
            // size of the archive file (byte), used for overall progress
            long allFileSizeUnpacked = rarFile.length();
            
            // unpacked size of the current entry
            long   fileSizeUnpacked;
            
            
            // Progress compares summed unpacked sizes against the packed archive length, so on
            // compressible data it runs ahead of the real position; the clamp below keeps it at or
            // under 100.
            long fileCurrent = 0;
            
            while ((archiveFile = archive.nextFileHeader()) != null)
            {
            	// Backslash separators are turned into forward slashes so nested names create real
            	// subfolders and the containment check sees each level.
            	archiveFile.setFileName(archiveFile.getFileNameString().replace("\\", "/"));
            	
                // get size of file (byte)
                fileSizeUnpacked = archiveFile.getFullUnpackSize();
                
                
                // directory entry
                if (archiveFile.isDirectory())
                {
                    // create folder
                    String dirname = resolveEntryPath(destinationPath, archiveFile.getFileNameString()) + "/";
                    // The directory form ends in "/"; if mkdirs fails the thrown message is
                    // matched later by toErrorMessage and shown as a write-permission problem.
                    File   f_new   = new File(dirname);
                    
                    if (!f_new.exists())
                        if (!f_new.mkdirs())
                        	throw new Exception("Unable to create folder");
                }
                else
                {
                    // create file
                    final String fileName = resolveEntryPath(destinationPath, archiveFile.getFileNameString());
                    
                    FileOutputStream stream;


                    // Opening fails when the file's folder has not been created yet, e.g. a file
                    // entry listed before its directory entry; the folders are then made and the
                    // open retried once, and a second failure falls through to the outer catch.
                    try {
                    	stream = new FileOutputStream(fileName);
                    } catch (Exception ex) {
                    	// Create directory if it does not exist
                    	
                    	String directory = new File(fileName).getParent();
                    	File f = new File(directory);
                    	
                    	if (!f.exists())
                    		f.mkdirs();
                    	
                    	stream = new FileOutputStream(fileName);
                    }

                    // extract file to stream
                    try {
                        // The finally block closes the output even when extraction of this entry
                        // throws.
                        archive.extractFile(archiveFile, stream);
                    } finally {
                        stream.close();
                    }
                }
                
                fileCurrent = fileCurrent + fileSizeUnpacked;
                
                // report progress after each entry
               	Double percentage = fileCurrent * 1.0 / (allFileSizeUnpacked * 1.0) * 100.0;
               	
               	// Example: a 10 MB archive holding 30 MB of files reaches 100 once 10 MB is
               	// unpacked and then stays clamped at 100.0.
               	if (percentage > 100)
               		percentage = 100.0;
               	
               	// A one-element array because publishProgress takes varargs; updateProgress reads
               	// index 0 on the UI thread.
               	publishProgress(new Double[]{percentage});
            }
            
            archive.close();
        }
        catch (Exception ex)
        {
        	// Any exception stops the whole extraction; entries already written stay on disk.
        	error = toErrorMessage(ex.getMessage());
        }
        return error;

	}
	
	private String extract7z(String archivePath, String destinationPath, String password) {
		String error = "";
		try
        {

            File sevenZipFile = new File(archivePath);
            
            // size of the archive file (byte), used for overall progress
            long allFileSizeUnpacked = sevenZipFile.length();
            
            byte[] passwordBytes = null;
            
            // A null password opens the archive without one; otherwise the text is passed as
            // UTF-16LE bytes.
            if (password != null)
            	passwordBytes = password.getBytes("UTF-16LE");
            
            SevenZFile archive = new SevenZFile(sevenZipFile, passwordBytes);

            // unpacked size of the current entry
            long   fileSizeUnpacked;
            
            long fileCurrent = 0;
            
            SevenZArchiveEntry archiveFile = archive.getNextEntry();
            
            // Unlike the RAR and JAR loops, this one also stops when the task is cancelled,
            // checked before each entry.
            while (((archiveFile) != null) & (!isCancelled())) {
            	fileSizeUnpacked = archiveFile.getSize();
            	
                // directory entry
                if (archiveFile.isDirectory())
                {
                    // create folder
                    String dirname = resolveEntryPath(destinationPath, archiveFile.getName()) + "/";
                    File   f_new   = new File(dirname);
                    
                    if (!f_new.exists())
                    	if (!f_new.mkdirs())
                        	throw new Exception("Unable to create folder");
                }
                else
                {
                    // create file
                    final String fileName = resolveEntryPath(destinationPath, archiveFile.getName());
                    // Creating the parent folders first lets a file entry be written even when its
                    // directory entry comes later or is absent.
                    new File(fileName).getParentFile().mkdirs();
                    FileOutputStream stream = new FileOutputStream(fileName);
                    
                    byte[] buffer = new byte[8192];
                    int count;
                    try {
                        // read returns only the current entry's bytes and a non-positive count
                        // once that entry is exhausted, which ends the copy.
                        while ((count = archive.read(buffer, 0, buffer.length)) > 0)
                            stream.write(buffer, 0, count);
                    } finally {
                        stream.close();
                    }
                }
                
                fileCurrent = fileCurrent + fileSizeUnpacked;
                
                // report progress after each entry
               	Double percentage = fileCurrent * 1.0 / (allFileSizeUnpacked * 1.0) * 100.0;
               	
               	if (percentage > 100)
               		percentage = 100.0;
               	
               	publishProgress(new Double[]{percentage});
                
                // Advancing at the end of the body means the cancellation check in the loop
                // condition runs before each new entry.
                archiveFile = archive.getNextEntry();
            }
                        
            archive.close();
        }
        catch (Exception ex)
        {
        	error = toErrorMessage(ex.getMessage());
        }
		
		return error;
	}
	
	private String extractJar(String archivePath, String destinationPath, String password) {
		String error = "";
		
		try
        {

            File jarFile = new File(archivePath);
            
            // size of the archive file (byte), used for overall progress
            long allFileSizeUnpacked = jarFile.length();
            
            // unpacked size of the current entry
            long   fileSizeUnpacked;
            
            long fileCurrent = 0;
            
            JarArchiveInputStream jarInput = new JarArchiveInputStream(new FileInputStream(archivePath));
            
            ArchiveEntry ze = jarInput.getNextEntry();
            
            while ((ze != null)) {      
                
                // For an entry whose size the stream does not yet know, getSize returns -1, which
                // lowers the running total instead of raising it.
                fileSizeUnpacked = ze.getSize();
                // directory entry
                if (ze.isDirectory())
                {
                    // create folder
                    String dirname = resolveEntryPath(destinationPath, ze.getName()) + "/";
                    File   f_new   = new File(dirname);
                    
                    if (!f_new.exists())
                    	if (!f_new.mkdirs())
                        	throw new Exception("Unable to create folder");
                }
                else
                {
                    // create file
                    final String fileName = resolveEntryPath(destinationPath, ze.getName());
                    new File(fileName).getParentFile().mkdirs();
                    FileOutputStream stream = new FileOutputStream(fileName);
                    
                    byte[] buffer = new byte[8192];
                    int count;
                    // The stream yields only the current entry's data here; getNextEntry below
                    // moves past whatever of it remains.
                    while ((count = jarInput.read(buffer, 0, buffer.length)) > 0)
                        stream.write(buffer, 0, count);

                    stream.close();
                }
                
                fileCurrent = fileCurrent + fileSizeUnpacked;
                
                // report progress after each entry
               	Double percentage = fileCurrent * 1.0 / (allFileSizeUnpacked * 1.0) * 100.0;
               	
               	if (percentage > 100)
               		percentage = 100.0;

               	
               	publishProgress(new Double[]{percentage});
               	                 
                ze = jarInput.getNextEntry();
               
            }

            jarInput.close();
        }
        catch (Exception ex)
        {
        	error = toErrorMessage(ex.getMessage());
        }
        return error;

	}
	
	/**
	 * Returns destinationPath + entryName unchanged after checking canonically that it stays
	 * inside the destination. Appending "_" and taking the parent gives the destination folder
	 * itself: "/sdcard/out/" yields base "/sdcard/out", and an entry "../x" resolves to
	 * "/sdcard/x", which lacks the "/sdcard/out/" prefix and throws.
	 */
	private static String resolveEntryPath(String destinationPath, String entryName) throws IOException {
		String target = destinationPath + entryName;
		File parent = new File(destinationPath + "_").getParentFile();
		// A bare relative destination has no parent, so the working directory serves as base.
		String base = (parent != null ? parent : new File(".")).getCanonicalPath();
		String resolved = new File(target).getCanonicalPath();
		// The trailing separator stops a sibling such as "/sdcard/out2" from passing as inside
		// "/sdcard/out".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!resolved.equals(base) && !resolved.startsWith(prefix))
			throw new IOException("Entry is outside of the target folder: " + entryName);
		return target;
	}
	
	/**
	 * Maps an exception message to the text shown to the user: folder-creation failures become a
	 * permissions hint, anything else is prefixed as possible corruption.
	 */
	private String toErrorMessage(String message) {
		String errorMessage = "";
		
		// Some exceptions, such as an end of file, carry no message.
		if (message == null)
			message = "";
		
		// Matches the message the extractors throw when mkdirs fails.
		if (message.contains("Unable to create folder")) {
			errorMessage = "Insufficient write permissions. Select another folder or try another storage device.";
		} else {
			errorMessage = "Archive might be corrupt. " + message;
		}
		
		return errorMessage;
	}
	
	/**
	 * Other extensions, including zip, run no extractor here and finish normally with no error.
	 */
	protected String runExtraction(String... params) {		
		String filePath = params[0];
		
		String ext = ArchiveTypes.getExtension(filePath).toLowerCase();
		
		String destinationPath = params[1];
		// Index 2 is read unconditionally, so callers must pass three parameters, the password
		// possibly null.
		String password = params[2];
		String error = "";
		
		if (ext.equals("7z")) {
			error = extract7z(filePath, destinationPath, password);
		} else if (ext.equals("jar") | ext.equals("apk")) {
			error = extractJar(filePath, destinationPath, password);
		}  else if (ext.equals("rar")) {
			error = extractRar(filePath, destinationPath);
		}
		
		if (!error.equals("")) {
			if (error.equals("Compressed data is corrupt")) {
				error += " or incorrect password provided";
			}
			errorMessage = error;
			
			// Cancelling makes the framework call onCancelled instead of onPostExecute, which is
			// how errorMessage reaches the user; the empty return value is what onCancelled then
			// receives.
			cancel(true);
		}
		
		return "";
	}

	/**
	 * Reached only when the task was not cancelled, i.e. the chosen extractor returned no error.
	 */
	protected void handleResult(String result) {
		super.onPostExecute(result);
		
		activity.onExtractOtherFinished();
	}

	protected void updateProgress(Double ...updateParams) {
	   super.onProgressUpdate(updateParams);
	   
	   // Guarded so a progress call with no values is ignored instead of throwing.
	   if (updateParams.length > 0)
		   activity.setProgress(updateParams[0]);
	}
	
	protected void handleCancel(String result) {
		super.onPostExecute(result);
		
		// An empty message means the cancellation came from outside rather than from a failed
		// extraction.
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
