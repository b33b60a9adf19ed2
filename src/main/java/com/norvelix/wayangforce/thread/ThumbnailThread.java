/*
 * Fetches tile chunks for a document from the first reachable server, decodes each with
 * Base64.decodeLines into its own file under storagePath, and returns the file names. It uses the
 * same retry scheme as the other threads: execute starts run on a new Thread, polls isDone, and
 * abandons a try that overruns. It returns the finished try's list, or null.
 */
package com.norvelix.wayangforce.thread;

import android.util.Log;

import com.norvelix.wayangforce.net.Client;
import com.norvelix.wayangforce.storage.PDFStorage;
import com.norvelix.wayangforce.util.Base64;
import com.norvelix.wayangforce.util.ThreadUtility;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailThread implements Runnable {

	private String[] arrayHostAndPort;
	private List<String> listResult = new ArrayList<String>();
	private Thread thread = null;
	private double delayTime = 0.2;

	private String host;
	private int port;
	private String data;
	private int nSecondTimeOut;

	private Long documentId;
	/**
	 * First chunk index; file suffixes begin at this value plus one.
	 */
	private Integer startIndexChunk=0;
	private String storagePath ="";
	
	private static final String TAG = "ThumbnailThread";

	/**
	 * The only constructor given an explicit delayTime; the array constructors keep 0.2 and the
	 * two-argument one passes 1.
	 */
	public ThumbnailThread(String host, int port, double delayTime) {
		this.host = host;
		this.port = port;
		this.arrayHostAndPort = new String[] { host + ":" + port };
		this.delayTime = delayTime;
	}

	public ThumbnailThread(String[] arrayHostAndPort) {
		this.arrayHostAndPort = arrayHostAndPort;
	}
	
	public ThumbnailThread(String[] arrayHostAndPort, Integer startIndexChunk) {
		this.arrayHostAndPort = arrayHostAndPort;
		this.startIndexChunk = startIndexChunk;
	}

	public ThumbnailThread(String host, int port) {
		this(host, port, 1);
	}

	public Client findConnectedClient() {
		Client client = null;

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
			Long documentId, String storagePath) {
		List<String> result = null;

		try {
			this.documentId = documentId;
			this.storagePath = storagePath;
			
			this.data = data;
			this.nSecondTimeOut = nSecondTimeOut;

			for (int i = 0; i < maxRetry; ++i) {
				thread = new Thread(this);
				thread.start();

				// At most nSecondTimeOut checks, each after sleeping delayTime.
				for (int j = 0; j < nSecondTimeOut; ++j) {
					ThreadUtility.sleep(delayTime);
					if (isDone()) {
						break;
					}
				}

				// An overrunning try keeps running and may still write tile files, but execute
				// stops waiting for it.
				if (!isDone()) {
					thread = null;
				} else {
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

		try {
			client = findConnectedClient();
			if (client != null) {
				client.setReadTimeout(nSecondTimeOut);
				client.send(data);
				Integer counter = this.startIndexChunk;
				while (true) {
					String input = client.read();
					if (input != null) {
						
						PDFStorage pdfStorage = new PDFStorage();
						// Unlike document chunks there is no userdir segment: documentId 42 with
						// startIndexChunk 0 gives storagePath+"42.tile.1", listed as "42.tile.1".
						pdfStorage.savePDF(storagePath+String.valueOf(documentId)+".tile."+(counter+1), Base64.decodeLines(input));
						
						listResult.add(documentId+".tile."+(counter+1));
						counter++;
					} else {
						break;
					}
				}
			}
		}
		catch (Exception e) {
			// Tile files already written stay on disk; only the returned names are dropped.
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

			// Clearing the field is what isDone reports; the check keeps an abandoned try from
			// clearing a newer try's thread.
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
