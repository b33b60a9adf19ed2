/*
 * Handles the app's stored documents: it joins numbered part files, writes and reads the ".wf"
 * container layout, and checks free space. A container holds fixed-size chunks, the first few
 * scrambled with CryptoUtility.phaseEncode. A 50-byte scrambled name block follows the scrambled
 * chunks, and a 50-byte scrambled trailer holding the chunk length ends the file; addbytes builds
 * both blocks. kun reads a container in order: size and storage checks, extractChunkLength,
 * checkSigning, then build. build writes the restored document to a cache file whose name it
 * stores in MainApplication.nm.
 */
package com.norvelix.wayangforce.util;

import android.os.Environment;
import android.os.StatFs;

import com.esotericsoftware.wildcard.Paths;
import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileUtility {
	/**
	 * Status codes returned by kun. VALID_V2 replaces VALID when the chunk length is below 8000.
	 */
	public static final int VALID = 0;
	public static final int INVALID_FILE = 1;
	public static final int INVALID_USER = 2;
	public static final int INVALID_OPERATION = 3;
	public static final int INVALID_STORAGE = 4;
	public static final int INVALID_PATH = 5;
	public static final int INVALID_SIZE = 6;
	public static final int VALID_V2 = 16;

	@Deprecated
	public static void joinfiles(String docname) {
		try {
			File originfile = new File(docname);
			RandomAccessFile outfile = new RandomAccessFile(originfile, "rw");

			File filename;
			RandomAccessFile infile;
			int i = 0, data;
			while (true) {
				i++;
				filename = new File(docname + "." + i);

				if (filename.exists()) {
					infile = new RandomAccessFile(filename, "rw");
					data = infile.read();
					while (data != -1) {
						outfile.write(data);
						data = infile.read();
					}
					infile.close();
					filename.delete();
				}
				else
					break;
			}
			outfile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public static void joinWFfile(String data, String documentname, List<String> listOfDiffrentFileNames) {
		int iCount = 0;
		int limit = 10;
		List<String> lookulea1, lookulea2;
		lookulea1 = new ArrayList<String>();
		lookulea2 = new ArrayList<String>();

		// The first ten names go into lookulea1 and the rest into lookulea2.
		for(String FileName : listOfDiffrentFileNames){
			if(iCount < limit){
				lookulea1.add(FileName);
			}
			else {
				lookulea2.add(FileName);
			}


		}
	}

	@Deprecated
	public static  boolean join2read(String documentname) {

		return false;
	}

	/**
	 * Writes the container layout: 65,536-byte chunks with the first limit chunks scrambled, the
	 * 50-byte nomer block after chunk number limit, and a trailer holding the chunk length. kun
	 * and build read this layout back.
	 */
	public static void rearrange(String nomer, String documentname)
	{

		try{
			FileOutputStream fos;
			RandomAccessFile mRandomAccessFile;
			File dir, encFile, temp;
			int i, len ;
			byte[] datas;

			int limit = 1;
			int chulen = 0x00010000;
			int infolen = 50;
			byte[] last = null;
			int idx = 0;

			String noUser = "";
			if(noUser.length() >= 2){
				dir = new File(Environment.getExternalStorageDirectory() + "/" +  Constant.STORAGE_PATH + noUser + documentname) ;
				temp = new File(Environment.getExternalStorageDirectory() + "/" +  Constant.STORAGE_PATH + noUser + documentname +".temp") ;

				boolean sukses = dir.renameTo(temp);
				if(sukses){
					if (dir.exists()){
						dir.delete();
					}
					fos  = new FileOutputStream(dir, true);
					mRandomAccessFile = new RandomAccessFile(temp, "rw");
					datas = new byte[chulen];
					i = (int) mRandomAccessFile.length();

					// The one-byte read only probes for end of file. The seek that follows returns
					// to the chunk start, so the probed byte is not lost.
					while(mRandomAccessFile.read() != -1){
						mRandomAccessFile.seek(idx*chulen);
						len = mRandomAccessFile.read(datas);
						// A short read marks the final partial chunk; only its len bytes are
						// written.
						if(len < chulen) {
							last = new byte[len];
							System.arraycopy(datas, 0, last, 0, last.length);
						}

						if (idx<limit){
							datas = CryptoUtility.phaseEncode(datas);
						}
						if(last == null){
							fos.write(datas);
						}
						else{
							fos.write(last);
						}
						idx++;

						// inject
						if(idx == limit ) {
							datas = addbytes(nomer, infolen);
							fos.write(datas);
						}
					}
					// This trailer is what extractChunkLength decodes.
					datas = addbytes(chulen + "", infolen);
					fos.write(datas);
					fos.flush();
					fos.close();
					mRandomAccessFile.close();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Free space on the system root partition in whole megabytes (1,048,576 bytes), truncated.
	 * Doubles keep blocks times block size from overflowing; 3,000,000 blocks of 4096 bytes give
	 * 12,288,000,000 bytes, which is 11,718 MB.
	 */
	public static int FreeMemory() {
		int Free;

		StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
		double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		// available bytes to megabytes
		Free = (int)(sdAvailSize / 1048576);

		return Free ;
	}
	/**
	 * Same computation for external storage, but as an instance method.
	 */
	public int FreeExtMemory() {
		int Free;

		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		// available bytes to megabytes
		Free = (int)(sdAvailSize / 1048576);

		return Free ;
	}

	/**
	 * Checks the active user's container fileID + ".wf" and rebuilds the plain document from it.
	 * It returns a status code, with INVALID_OPERATION for any exception caught inside.
	 */
	public static int kun(MainApplication theApp, String fileID){
		boolean isClosed = false;
		RandomAccessFile inFile = null;
		// This call sits outside the try blocks, so an exception here reaches the caller.
		User user = theApp.dataHelper.getActiveUser();

		File decFile;
		int datalength;

		try {
			try {
				String noUser = theApp.getuserdir();
				if(noUser.length() < 2) {
					return INVALID_PATH;
				}

				decFile = new File(Environment.getExternalStorageDirectory() + "/" +  Constant.STORAGE_PATH + noUser + fileID + ".wf");
				theApp.clearwf();
				if(!decFile.exists()) {
					return INVALID_PATH;
				}
				else if (decFile.length()<=100) {
					return INVALID_SIZE;
				}
				// Requires more free megabytes than the container's size; see isStorageOK.
				int storageStatus = isStorageOK(decFile);
				if (storageStatus == INVALID_PATH) {
					return INVALID_PATH;
				} else if (storageStatus == INVALID_FILE) {
					return INVALID_FILE;
				} else if (storageStatus == INVALID_STORAGE) {
					return INVALID_STORAGE;
				}
				inFile = new RandomAccessFile(decFile, "r");
				datalength = extractChunkLength(inFile);
				// 1 is extractChunkLength's value for a trailer that is not numeric.
				if (datalength == 1) {
					return INVALID_FILE;
				}
				int intEncryptLength = checkSigning(inFile, user, datalength);
				// 2 is checkSigning's value when no candidate block matches the user.
				if (intEncryptLength == 2) {
					return INVALID_USER;
				}
				build(inFile, fileID, user, datalength, intEncryptLength);
			} catch (Exception e) {
				e.printStackTrace();
				return INVALID_OPERATION;
			} finally {
				try {
					if (isClosed) {
						inFile.close();
					}
					System.gc();
				} catch (IOException e) {
					e.printStackTrace();
					return INVALID_OPERATION;
				}
			}
		}finally {
			// A return inside finally overrides any earlier return, so a failed close yields
			// INVALID_OPERATION.
			try {
				if (inFile != null) {
					inFile.close();
				}
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
				return INVALID_OPERATION;
			}
		}
		// For example, a chunk length of 4096 gives VALID_V2 and 65536 gives VALID.
		return datalength < 8000? VALID_V2:VALID;
	}

	/**
	 * Writes the restored document to STORAGE_PATH/<md5 of the lowercased name
	 * twice>/<md5(documentID + name)>.cache. It keeps that file name in the static
	 * MainApplication.nm, which lockWF later reads.
	 */
	private static void build(RandomAccessFile decFile, String documentID, User user, int datalength, int intEncryptLength) throws IOException {
		FileOutputStream fos;
		MainApplication.nm = CryptoUtility.md5(documentID + user.getUname()) + ".cache";
		String decFileName = Environment.getExternalStorageDirectory() + "/" +  Constant.STORAGE_PATH
				+ CryptoUtility.md5(user.getUname().toLowerCase()+user.getUname().toLowerCase()) + "/"
				+ MainApplication.nm;
		File theFile = new File(decFileName);
		int idx = 0;
		int i;
		byte[] datas = new byte[datalength];

		if (theFile.exists()) {
			theFile.delete();
		}
		fos = new FileOutputStream(new File(decFileName));
		byte[] last = null;
		// Same probe-then-seek pattern as rearrange.
		while(decFile.read() != -1){

			// chunks after the encrypted ones are shifted by the 50-byte signature block
			if(idx < intEncryptLength)
				decFile.seek(idx*datalength);
			else
				decFile.seek(idx*datalength +50);

			i = decFile.read(datas);
			// The short final read still includes the 50-byte trailer, so i-50 bytes are kept; a
			// read of 1,050 keeps 1,000. A read under 50 bytes is kept whole.
			if(i < datalength) {
				last = new byte[i<50?i:i-50];
				System.arraycopy(datas, 0, last, 0, last.length);
			}
			// phaseDecode changes datas in place and returns it.
			if (idx<intEncryptLength){
				datas = CryptoUtility.phaseDecode(datas);
			}
			idx++;

			if(last == null){
				fos.write(datas);
			}
			else{
				fos.write(last);
			}
		}
		fos.flush();
		fos.close();
	}

	/**
	 * Compares free megabytes under the storage folder with the file size in whole megabytes; an
	 * equal count counts as too little. For example, 5 MB free and a 5.9 MB file give 5 <= 5, so
	 * INVALID_STORAGE.
	 */
	private static int isStorageOK(File decFile) {
		int Free;
		long intUse;

		StatFs stat = new StatFs(Environment.getExternalStorageDirectory() + "/" +  Constant.STORAGE_PATH);
		double sdAvailSize = (double)stat.getAvailableBlocks() *(double)stat.getBlockSize();
		// available bytes to megabytes
		Free  = (int)(sdAvailSize / (double) 1048576);
		intUse = decFile.length() / 1048576;
		if(Free <= intUse) {
			return INVALID_STORAGE;
		}
		return VALID;
	}

	/**
	 * Reads the last 50 bytes, unscrambles them and strips the '@' padding that addbytes added.
	 */
	private static int extractChunkLength(RandomAccessFile inFile) throws IOException {
		byte[] datas = new byte[50];
		inFile.seek(inFile.length() - 50);
		inFile.read(datas);
		datas = CryptoUtility.phaseDecode(datas);
		String lastline = new String(datas).replace("@","").trim();
		if(lastline.matches("-?\\d+(.\\d+)?")) {
			return Integer.parseInt(lastline);
		} else {
			return 1;
		}
	}

	/**
	 * Reads and unscrambles the 50-byte block at the given offset, without its '@' padding.
	 */
	private static String getSignedNameAt(RandomAccessFile inFile, long atEndEcrypt) throws IOException {
		byte[] datas = new byte[50];
		inFile.seek(atEndEcrypt);
		inFile.read(datas);
		datas = CryptoUtility.phaseDecode(datas);
		String signname = new String(datas).replace("@","").trim();
		return signname;
	}

	/**
	 * Tries each chunk count x from Param.INDEXS_ENCRYPT in order. The name block sits right after
	 * x chunks, at x*datalength (x=1 with 65536 reads offset 65536). Returns the first x whose
	 * block equals the user name ignoring case, else 2.
	 */
	private static int checkSigning(RandomAccessFile inFile, User user, long datalength) throws IOException {
		int[] indexes = Param.INDEXS_ENCRYPT;
		for (int x : indexes) {
			if (user.getUname().equalsIgnoreCase(getSignedNameAt(inFile, x * datalength))){
				return x;
			}
		}
		return 2;
	}

	private byte[] decodev2() {
		return null;
	}

	/**
	 * Appends the listed part files from the user folder to documentname in list order, deleting
	 * each one. After _limit parts it adds the nomer block, and it ends with a trailer holding
	 * len.
	 */
	public static void joinfiles1(String nomer, String documentname, List<String> listOfDiffrentFileNames, int _limit) {
		FileOutputStream fos;
		int ii, data;
		String noUser;
		byte[] fileBytes;
		int len = 0;

		File ofile = new File(documentname);
		int iCount = 0;
		boolean isClientEncrypting = false;

		noUser = "";
		if(noUser.length() >= 2){
			int limit = _limit;
			try {
				fos  = new FileOutputStream(ofile, true);

				ii = 0;
				for(String filename : listOfDiffrentFileNames){
					File file = new File(Environment.getExternalStorageDirectory()  + "/" +  Constant.STORAGE_PATH + noUser + filename) ;
					FileInputStream fis = new FileInputStream(file);
					fileBytes = new byte[(int) file.length()];

					data = fis.read(fileBytes, 0, (int) file.length());
					assert data == fileBytes.length;
					assert data == (int) file.length();

					if(iCount < limit) {
						if (isClientEncrypting) {
							fileBytes = CryptoUtility.phaseEncode(fileBytes);
						}

						iCount++;
					}

					fos.write(fileBytes);
					fos.flush();
					// inject
					if (iCount == limit) {
						// len becomes the size of the part before the nomer block and is written
						// as the chunk length; it stays 0 when there are fewer than _limit parts.
						len = fileBytes.length;
						fos.write(addbytes(nomer, 50));
						// Moving iCount past limit makes the nomer block go in only once.
						iCount++;
						fos.flush();
					}

					ii++;

					fis.close();
					file.delete();
				}
				fos.write(addbytes(len + "", 50));
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pads data with '@' up to len characters, then scrambles it; "65536" becomes 5 digits plus 45
	 * '@', which is 50 bytes in ASCII. Longer input is not cut.
	 */
	public static byte[] addbytes(String data, int len) {

		int i;
		for(i = data.length() ; i < len ; i++){
			data = data + "@";
		}
		byte[] b = data.getBytes();
		b = CryptoUtility.phaseEncode(b);
		return b;
	}

	@Deprecated
	public static void lockWF(){
		RandomAccessFile raf_wf;
		try {
			raf_wf = new RandomAccessFile(MainApplication.context.getFileStreamPath(MainApplication.nm), "rw");
			raf_wf.write("lock".getBytes(),0,"lock".getBytes().length);
			raf_wf.close();
			System.gc();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public static void joinfilescollect(String documentname, String _key){
		FileOutputStream fos;
		int bytesRead;
		byte[] fileBytes;

		File ofile = new File(documentname);

		try {
			fos  = new FileOutputStream(ofile, true);

				Paths paths1 = new Paths(Environment.getExternalStorageDirectory() + "/" +  Constant.STORAGE_PATH, _key + ".wf.*");
				String[] fname1 = paths1.getNames();
				Arrays.sort(fname1, new Comparator<String>() {
					public int compare(String s1, String s2) {
						int a,b;

						a = Integer.valueOf(s1.substring(s1.lastIndexOf(".")+1, s1.length()));
						b = Integer.valueOf(s2.substring(s2.lastIndexOf(".")+1, s2.length()));

						if(a > b) {
							return 1;
						}
						else if(a < b) {
							return -1;
						}
						return 0;
					};
				});
				for (String filename : fname1) {
					File file = new File(Environment.getExternalStorageDirectory()  + "/" +  Constant.STORAGE_PATH + filename) ;
					FileInputStream fis = new FileInputStream(file);
					fileBytes = new byte[(int) file.length()];

					bytesRead = fis.read(fileBytes, 0, (int) file.length());
					assert bytesRead == fileBytes.length;
					assert bytesRead == (int) file.length();

					fos.write(fileBytes);
					fos.flush();
					fis.close();
					file.delete();
				}

			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
