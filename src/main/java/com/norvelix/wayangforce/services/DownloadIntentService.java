/*
 * Downloads one book per queued intent into a per-user folder on external storage and reports to
 * the caller's ResultReceiver. onHandleIntent first fetches and unzips a thumbnail archive. It
 * then calls download twice: a header pass bounded at byte 70189, then a pass for the rest, both
 * appending to the same <bid>-incomplete file. Each pass appends a trailer after its bytes, and
 * the next pass steps back 50 bytes when computing its resume offset. A clear-all intent raises
 * isCancel in onStart, which stops a running copy loop between chunks, and its own turn sends
 * CANCEL_ALL.
 */
package com.norvelix.wayangforce.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;

import com.norvelix.wayangforce.util.Decompress;
import com.norvelix.wayangforce.util.FileUtility;
import com.norvelix.wayangforce.util.Param;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DownloadIntentService extends WFIntentService {
	public ArrayList<String> str = new ArrayList<String>();
	
	/**
	 * Result codes passed to ResultReceiver.send; the receiver tells events apart by these values.
	 */
	public static final int UPDATE_PROGRESS = 8344;
	public static final int DONE = 82936;
	public static final int CANCEL_ALL = 101;
	public static final int ERROR_404 = 40404;
	public static final String ACTION_CLEAR_ALL = "clearall";
	public static final int UPDATE_INCREMENT_PERCENTAGE = 1;
	public static final int MAX_OUT_SD = 1098;
	
	String downloadUrl;
	String fileName;
	final File sdCard = Environment.getExternalStorageDirectory();
	File dir = null;


	/**
	 * Expected total for the current pass: the resume offset plus the response's content length,
	 * reset at the start of each download call.
	 */
	double fileSize = 0;
	
	/**
	 * Set true by a clear-all intent and false by any other, and checked by the copy loop on every
	 * chunk.
	 */
	private boolean isCancel = false;
	
	byte[] encryptedChunk = new byte[65536];
	int currentChunkLen = 0;
	int idxChunkS = 0;
	
	public DownloadIntentService(){
		// set name of thread, not important
		super("DownloadIntentService");
		isCancel = false;
	}

	/**
	 * Runs as each intent arrives, ahead of the worker thread. A clear-all can therefore drop
	 * queued messages whose what is 0 and stop a download that is already running.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		if(intent.getAction().equals(ACTION_CLEAR_ALL)){
			this.clearQueue();
			this.isCancel = true;
		} else {
			this.isCancel = false;
			Message msg = mServiceHandler.obtainMessage();
			msg.arg1 = startId;
			msg.obj = intent;
			msg.what = intent.getIntExtra("appId", 0);
		}
		super.onStart(intent, startId);
	}
	
	private void clearQueue(){
		mServiceHandler.removeMessages(0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
	}
	
	private boolean checkDirs(){
		if(!dir.exists()){
			return dir.mkdirs();
		}
		return true;
	}
	
	/**
	 * Returns the partial file's length, or 0 when there is none; download uses it as its resume
	 * point.
	 */
	private long isIncomplete(){
		File f = new File(this.dir, this.fileName+"-incomplete");
		if(f.exists()){
			return f.length();
		}
		return 0;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ResultReceiver receiver = intent.getParcelableExtra("receiver");
		if(intent.getAction().equals(ACTION_CLEAR_ALL)){
			receiver.send(CANCEL_ALL, null);
		} else {
			String userdir = intent.getStringExtra("userdir");
			dir = new File(sdCard.getAbsolutePath() + "/.wayangforce/.document/" + userdir);
			checkDirs();
			downloadUrl = intent.getStringExtra("url");
			
			if(downloadUrl != null){
				long bid = intent.getLongExtra("bid", 0L);
				String title = intent.getStringExtra("title");
				String username = intent.getStringExtra("username");
				fileName = String.valueOf(bid);
				// Any exception from either pass is reported as ERROR_404 with the bid, whatever
				// the cause. The thumbnail step swallows its own errors.
				try{
					this.downloadThumbnail(bid);
					download(username, true, receiver, bid, title, downloadUrl, 0, 70189L);
					download(username, false, receiver, bid, title, downloadUrl, 0, -1L);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Download Failed", "Error: "+e.getMessage());
					Bundle b = new Bundle();
					b.putLong("bid", bid);
					receiver.send(ERROR_404, b);
				}
			}
		}
	}
	
	private HttpURLConnection prepareGetConnection(String url) throws MalformedURLException, IOException{
		URL urlObj = new URL(url);
		HttpURLConnection c = (HttpURLConnection) urlObj.openConnection();
		c.setRequestMethod("GET");
		c.setConnectTimeout(Param.TIMEOUT);
		c.setReadTimeout(Param.TIMEOUT);
		return c;
	}
	
	/**
	 * Saves the archive as .document/<bid>.zip, overwriting any earlier copy, and unzips it into
	 * that folder. Every failure is ignored, so the book download still goes ahead.
	 */
	private void downloadThumbnail(long bid){
		HttpURLConnection c = null;
		FileOutputStream fos = null;
		try {
			String url = "http://www.bookshop.example/json/android_thumbnail.php?bid="+bid;
			c = this.prepareGetConnection(url);
			Log.e("URL", url);

			c.connect();

			String PATH = Environment.getExternalStorageDirectory().getPath()+"/.wayangforce/.document/";
			String saveUrl = PATH + bid + ".zip";
			Log.e("SAVE", saveUrl);
			File file = new File(saveUrl);
			fos = new FileOutputStream(file, false);

			InputStream is = c.getInputStream();

			byte[] buffer = new byte[65536];
			int len1 = 0;
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
				fos.flush();
			}
			fos.close();
			is.close();
			c.disconnect();
			Decompress d = new Decompress(saveUrl, Environment.getExternalStorageDirectory().getPath() + "/.wayangforce/.document/");
			d.unzip();
		} catch (Exception e){
			
		}
	}
	
	/**
	 * Copies one byte range of url into the partial file. isHeader picks which trailer is written
	 * and turns off progress reports, the rename and DONE. An endAt of -1 means to the end of the
	 * resource.
	 */
	private void download(String username, boolean isHeader, ResultReceiver receiver, long bid, String title, String url, long startAt, long endAt) throws MalformedURLException, IOException, InterruptedException{
		byte[] buffer = new byte[65536];
		
		double downloadedSize = 0;
		fileSize = 0;
		
		HttpURLConnection c = this.prepareGetConnection(url);
		long offset = isIncomplete();
		if(offset > 0){
			// step back over the trailing header written by a previous run
			long ofsiz = offset - 50L;
			if(ofsiz > 0){
				offset -= 50L;
			}
		}
		// Example: a 70,289-byte partial file gives offset 70,239, so the request asks for
		// bytes=70239- and counting starts there.
		if(offset > 0){
			c.setRequestProperty("Range", "bytes="+offset+"-");
			downloadedSize = (double)offset;
			fileSize = (double)offset;
		}
		// A bounded pass that is already past endAt returns without connecting or writing a
		// trailer.
		if(endAt != -1 && endAt < downloadedSize){
			return;
		}
		// With endAt -1 both tests fail, because downloadedSize is never negative. Only a positive
		// endAt replaces the Range, so a fresh header pass asks for bytes=0-70189.
		if(endAt>downloadedSize || endAt>0){
			// a header cut short goes on after the bytes already in the file, which end with no trailer yet
			c.setRequestProperty("Range", "bytes="+(startAt+isIncomplete())+"-"+endAt);
		}
		c.connect();
		
		fileSize += (double)c.getContentLength();
		
		FileOutputStream fos = new FileOutputStream(new File(this.dir, this.fileName+"-incomplete"),true);
		
		InputStream in = c.getInputStream();
		int len1 = 0;
		
		// stepCounter is the next whole percent to report. Resuming at 42% makes it 43, so nothing
		// is sent until progress reaches 43.
		int currentProgress = (int)(downloadedSize/fileSize * 100.f);
		int stepCounter = (currentProgress/UPDATE_INCREMENT_PERCENTAGE) + 1;
		
		while ((len1 = in.read(buffer)) > 0) {
			if(!this.isCancel){
				try{
					fos.write(buffer, 0, len1);
				} catch(IOException e){
					throw e;
				}
				fos.flush();
				
				downloadedSize += len1;
				currentProgress = (int)(downloadedSize/fileSize * 100.f);
				
				/*
				 * number of receipt is same as x step
				 * despite x is smaller but been replaced by previous x
				 */
				if(!isHeader){
					if(currentProgress >= (stepCounter*UPDATE_INCREMENT_PERCENTAGE)){
						Bundle b = new Bundle();
						b.putInt("progress", currentProgress);
						b.putLong("bid", bid);
						b.putString("title", title);
						receiver.send(UPDATE_PROGRESS, b);
						stepCounter++;
					}
				}
			} else {
				// A cancel returns with no trailer, no rename and no DONE, and leaves the partial
				// file for a later resume.
				fos.close();
				in.close();
				c.disconnect();
				return;
			}
		}
		
		// This trailer is what the next pass's offset steps back over; a header pass puts the
		// username in it.
		if(isHeader){
			fos.write(FileUtility.addbytes(username, 50));
			fos.flush();
		} else {
			String pangas = "7019";
			fos.write(FileUtility.addbytes(pangas, 50));
			fos.flush();
		}
		fos.close();
		in.close();
		c.disconnect();
		// The file becomes <bid>.wf only when the byte count reached the expected size. DONE is
		// sent either way, with iscomplete saying which case happened.
		if(!isHeader){
			if(downloadedSize >= fileSize){
				// rename file
				File f1 = new File(this.dir, this.fileName + "-incomplete");
				File f2 = new File(this.dir, bid+".wf");
				f1.renameTo(f2);
			}
			Bundle b = new Bundle();
			b.putLong("bid", bid);
			b.putBoolean("iscomplete", (downloadedSize >= fileSize));
			receiver.send(DownloadIntentService.DONE, b);
		}
		
	}
}
