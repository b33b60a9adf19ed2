package com.norvelix.wayangforce.storage;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * It is used for storing the PDF into Internal Storage. 
 * This component cannot be access by other application besides WayangForce
 *
 */
public class PDFStorage {
	/**
	 * Single shared instance; getInstance hands this out and only swaps the Context it works
	 * against.
	 */
	private static PDFStorage pdfStorage = new PDFStorage();
	private static Context context = null;
	private final boolean useCrypto = false;
	private String extension = ".wf";
	
	public PDFStorage() {
		super();
	}
	
	/**
	 * putting your environment into the PDFStorage
	 * @param context
	 * @return
	 */
	public static synchronized PDFStorage getInstance(Context context) {
		// Each call replaces the static Context, so every holder of the instance uses whichever
		// Context was passed most recently.
		PDFStorage.context = context;
		return pdfStorage;
	}
	
	/**
	 * 
	 * @return size of current storage in byte
	 */
	public long sizeInByte() {
		long ret = 0;
		// Every file in the app's private directory is counted, not only those ending in the
		// extension.
		String[] files = context.fileList();
		for (String  file : files) {					
			FileInputStream fis = null;
			try {
				 fis = context.openFileInput(file);
				// A file that fails to open is skipped after its stack trace is printed, so the
				// total can undercount instead of failing.
				ret += fis.getChannel().size();
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					// fis is null when opening failed; the resulting exception is swallowed here.
					fis.close();
				} catch (Exception exc) {
				}
			}
		}
		return ret;
	}
	
	/**
	 * is data contains specific key?
	 * @param key
	 * @return
	 * 		true will be returned if file exists
	 */
	public boolean containsKey(String key) {
		// The file name is the key plus the extension, as deletePDF and loadPDF name it.
		String theFileName = key + extension;
		FileInputStream fis = null;
		// Any open failure other than FileNotFoundException propagates, so only a missing file
		// yields false.
		boolean isExists = true;
		try {
			fis = context.openFileInput(theFileName);
		}catch (FileNotFoundException fnf) {
			isExists = false;
		}finally {
			try {
				fis.close();
			} catch (Exception exc) {
			}
		}
		
		return isExists;
	}
	
	/**
	 * 
	 * @return size of current storage in KiloByte
	 */
	public double sizeInKiloByte() {
		// Example: 2,097,152 bytes gives 2048.0 KB.
		return sizeInByte() / 1024d;
	}
	
	/**
	 * 
	 * @return size of current storage in MegaByte
	 */
	public double sizeInMegaByte() {
		return sizeInKiloByte() / 1024d;
	}
	
	/**
	 * how much data in storage is?
	 * @return
	 */
	public int countImage() {
		int ret = 0;
		String[] files = context.fileList();
		
		for (String file : files) {
			// Only names ending in the extension are counted, so other private files are ignored.
			if (file.endsWith(extension)) {
				ret++;
			}
		}
		return ret;
	}
	
	/**
	 * delete all pdf
	 */
	public void deleteAllPDF() {
		String[] files = context.fileList();		
		for (String file : files) {
			// Other private files without the extension are left in place.
			if (file.endsWith(extension)) {
				context.deleteFile(file);
			}
		}
	}
	
	/**
	 * save byte array as a file
	 * @param key
	 * 		identified key of the PDF
	 * @param value
	 * 		byte array
	 */
	public void savePDF(String key, byte[] value) {
		String theFileName = key + extension;

		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(key);
			
			// Write or flush errors are printed and swallowed; the caller gets no signal of
			// failure.
			fos.write(value);
			fos.flush();
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				// fos stays null if the stream could not be created, and that close exception is
				// printed too.
				fos.close();
			}catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
	
	/**
	 * Delete specific key from storage
	 * @param key
	 * 		identified key of the PDF
	 * @return
	 * 		true if successful
	 */
	public boolean deletePDF(String key) {
		boolean isSuccess = false;
		String theFileName = key + extension;
		// Context.deleteFile returns false when no such file exists.
		isSuccess = context.deleteFile(theFileName);		
		return isSuccess;
	}
	
	/**
	 * load specific key from storage
	 * @param key
	 *		identified key of the PDF
	 * @return
	 * 		byte data of key if exists
	 */
	public byte[] loadPDF(String key) {
		byte[] ret = null;
		String theFileName = key + extension;
		
		FileInputStream fis = null;			
		try {
			fis = context.openFileInput(theFileName);
			
			// The size is cast to int, so the whole file must fit in one array.
			int size = (int) fis.getChannel().size();
			ret = new byte[size];
			// A single read call fills the buffer; its return count is not checked.
			fis.read(ret);
			
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file, returns null rather than throwing.
			ret = null;
		}finally {
			if (fis != null) {
				try {
					fis.close();
				}catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
		
		return ret;
	}		
}
