/*
 * Downloads a document as numbered chunks from the first reachable server, decodes each with
 * Base64.decodeLines into its own file, and reports progress through either a PipedWriter or a
 * Handler. execute starts run on a fresh Thread and polls isDone, which turns true once run clears
 * the shared thread field. A try that overruns is abandoned and another started, up to maxRetry.
 * execute returns the finished try's list of file names, or null when no try finished.
 */
package com.norvelix.wayangforce.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvelix.wayangforce.net.Client;
import com.norvelix.wayangforce.storage.PDFStorage;
import com.norvelix.wayangforce.util.Base64;
import com.norvelix.wayangforce.util.ThreadUtility;

import java.io.PipedWriter;
import java.util.ArrayList;
import java.util.List;

public class DocumentThread implements Runnable {

	private String[] arrayHostAndPort;
	private List<String> listResult = new ArrayList<String>();
	private Thread thread = null;
	/**
	 * Length of each polling sleep in execute. The host/port constructors set it (the two-argument
	 * one passes 1); the array constructors keep 0.2.
	 */
	private double delayTime = 0.2;

	private String host;
	private int port;
	private String data;
	private int nSecondTimeOut;

	private Long documentId;
	
	/**
	 * Progress sink that takes precedence over handler when both are set; the handler constructor
	 * sets it to null.
	 */
	private PipedWriter pw;
	private Handler handler;
	/**
	 * Index of the first chunk in this download; file suffixes start at this value plus one.
	 */
	private Integer startIndexChunk=0;
	private String storagePath ="";
	private String userdir = "";
	
	private static final String TAG = "DocumentThread";

	public DocumentThread(String host, int port, double delayTime) {
		this.host = host;
		this.port = port;
		this.arrayHostAndPort = new String[] { host + ":" + port };
		this.delayTime = delayTime;
	}

	public DocumentThread(String[] arrayHostAndPort) {
		this.arrayHostAndPort = arrayHostAndPort;
	}
	
	public DocumentThread(String[] arrayHostAndPort, Handler handler, Integer startIndexChunk) {
		this.arrayHostAndPort = arrayHostAndPort;
		this.pw = null;
		this.handler = handler;
		this.startIndexChunk = startIndexChunk;
	}
	
	public DocumentThread(String[] arrayHostAndPort, PipedWriter pw, Integer startIndexChunk) {
		this.arrayHostAndPort = arrayHostAndPort;
		this.pw = pw;
		this.startIndexChunk = startIndexChunk;
	}

	public DocumentThread(String host, int port) {
		this(host, port, 1);
	}

	public Client findConnectedClient() {
		Client client = null;

		// Entries are tried in array order, and the first client whose isConnected is true wins. A
		// malformed entry, with no colon or a non-numeric port, throws inside the try and is
		// skipped.
		for (int i = 0; i < arrayHostAndPort.length; ++i) {
			try {
				String[] temp = arrayHostAndPort[i].split(":");
				String host = temp[0];
				int port = Integer.parseInt(temp[1]);
				client = new Client(host, port, 5); // WARNING!!! 5 Detik
				if (client.isConnected()) {
					return client;
				} else {
					client.close();
					client = null;
				}
			} catch (Exception e) {
				// try the next host
			}
		}
		return client;
	}

	public List<String> execute(String data, int nSecondTimeOut, int maxRetry,
			Long documentId, String storagePath, String userdir) {
		List<String> result = null;

		try {
			this.userdir = userdir;
			this.documentId = documentId;
			this.storagePath = storagePath;
			
			this.data = data;
			this.nSecondTimeOut = nSecondTimeOut;

			for (int i = 0; i < maxRetry; ++i) {
				thread = new Thread(this);
				thread.start();

				// Waits for at most nSecondTimeOut sleeps of delayTime and leaves early once run
				// has finished; with 10 and 0.2 that is ten checks.
				for (int j = 0; j < nSecondTimeOut; ++j) {
					ThreadUtility.sleep(delayTime);
					if (isDone()) {
						break;
					}
				}

				if (!isDone()) {
					// A timed-out thread is abandoned, not stopped; it keeps running and may still
					// write files, but into its own list.
					thread = null;
				} else {
					// The returned list is the last try's own.
					result = listResult;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void run() {
		// each try fills its own list, so a try left running cannot change the next one's
		List<String> listResult = new ArrayList<String>();
		this.listResult = listResult;
		Client client = null;
		Bundle b = new Bundle();
		Message m = new Message();
		try {
			client = findConnectedClient();
			// With no reachable host nothing is sent or written, and the try ends with an empty
			// list, which execute returns as a success.
			if (client != null) {
				client.setReadTimeout(nSecondTimeOut);
				client.send(data);
				Integer counter = this.startIndexChunk;
				while (true) {
					String input = client.read();
					if (input != null) {
						// Progress goes out before the chunk is saved: the pipe receives the chunk
						// index as a single char, and the handler gets a message with status "0".
						if(pw != null){
							pw.write(counter);
						}else{
							if(handler != null){
								m = new Message();
								b = new Bundle();
								b.putInt("chunk_index", counter);
								b.putString("download_status", "0");
								m.setData(b);
								handler.sendMessage(m);
							}
						}
						
						PDFStorage pdfStorage = new PDFStorage();
						// With documentId 42 and startIndexChunk 0, the first chunk is saved as
						// storagePath+userdir+"42.wf.1" and listed as just "42.wf.1".
						pdfStorage.savePDF(storagePath+userdir+String.valueOf(documentId)+".wf."+(counter+1), Base64.decodeLines(input));
						listResult.add(documentId+".wf."+(counter+1));
						counter++;
					} else {
						if(pw != null){
							pw.write(1114111);//CHAR END OF FILE
						}else{
							if(handler != null){
							//send message done
								m = new Message();
								b = new Bundle();
								b.putInt("chunk_index", counter);
								b.putString("download_status","5");//FINISH(5)
								m.setData(b);
								handler.sendMessage(m);
							}
						}
						break;
					}
				}
			}
		}
		catch (Exception e) {
			//Get Error
			m = new Message();
			b = new Bundle();
			b.putInt("chunk_index",-1);
			b.putString("download_status","2");//ERROR(2)
			m.setData(b);
			// The pipe reader gets the same end marker as on a normal finish, while the handler
			// gets status "2" with index -1; either way the list is emptied.
			if(pw != null){
				try {
					pw.write(1114111);//CHAR END OF FILE
				} catch (Exception pe) {
					pe.printStackTrace();
				}
			}else if(handler != null){
				handler.sendMessage(m);
			}
			
			listResult.clear();
			Log.e(TAG, e.toString());
			e.printStackTrace();
		
		}
		finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Clearing the thread reference is what isDone reports, so it runs after every
			// outcome, including errors; a try that was given up leaves the next one's alone.
			if (thread == Thread.currentThread()) thread = null;
		}
	}

	public boolean isDone() {
		return (thread == null);
	}

	public double getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(double delayTime) {
		this.delayTime = delayTime;
	}
}
