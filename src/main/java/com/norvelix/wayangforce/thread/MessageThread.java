/*
 * Sends one message to the first reachable server and collects the strings it sends back, giving
 * up on a try after a time limit and retrying. execute starts run on a new Thread and polls
 * isDone, which turns true when run clears the shared thread field. It returns the finished try's
 * list, or null if no try finished in time.
 */
package com.norvelix.wayangforce.thread;

import android.util.Log;

import com.norvelix.wayangforce.net.Client;
import com.norvelix.wayangforce.util.ThreadUtility;

import java.util.ArrayList;
import java.util.List;

public class MessageThread implements Runnable {
	
	private String[] arrayHostAndPort;
	private List<String> listResult= new ArrayList<String>();
	private Thread thread = null;
	private double delayTime = 0.2;
	
	private String host;
	private int port;
	private String message;
	private int nSecondTimeOut;
	private static final String TAG="MessageThread";
	
	public MessageThread(String host,int port,double delayTime)	{
		this.host=host;
		this.port=port;
		this.arrayHostAndPort=new String[]{host+":"+port};
		this.delayTime=delayTime;
	}

	public MessageThread(String[] arrayHostAndPort) {
		this.arrayHostAndPort=arrayHostAndPort;
	}

	public MessageThread(String host,int port)	{
		this(host,port,1);
	}
	
	public Client findConnectedClient() {
		Client client= null;
		
		// Hosts are tried in order; an entry without a colon or with a non-numeric port throws and
		// is skipped.
		for(int i=0;i<arrayHostAndPort.length;++i) {
			try {
				String[] temp= arrayHostAndPort[i].split(":");
				String host=temp[0];
				int port=Integer.parseInt(temp[1]);
				client= new Client(host,port,5); // WARNING!!! 5 Detik
				if(client.isConnected()) {
					return client;
				}
				else {

					client.close();
					client=null;
				}
			}
			catch(Exception e) {
				// try the next host
			}
		}
		
		return client;
	}
	
	public List<String> execute(String message, int nSecondTimeOut, int maxRetry) {
		List<String> result= null;
		
		try {
			this.message= message;
			this.nSecondTimeOut=nSecondTimeOut;
			// With maxRetry 0 the loop never runs and null is returned.
			for(int i=0;i<maxRetry;++i) {
				
				thread= new Thread(this);
				thread.start();
				
				for(int j=0;j<nSecondTimeOut;++j) {
					ThreadUtility.sleep(delayTime);
					
					if(isDone()) {
						break;
					}
				}
				if(!isDone()) {
					// A timed-out thread is left running, with its own list.
					thread=null;
				}
				else {
					// Returns the last try's own list.
					result=listResult;
					break;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public void run() {
		// each try fills its own list, so a try left running cannot change the next one's
		List<String> listResult = new ArrayList<String>();
		this.listResult = listResult;
		
		Client client=null;
		
		try {
			client= findConnectedClient();
			
			if(client != null) {
				client.setReadTimeout(nSecondTimeOut);				
				client.send(message);
				// Reads until read returns null; each non-null string is kept as received.
				while(true) {
					String input= client.read();
					if(input != null) {
						listResult.add(input);
					}
					else {
						break;
					}
				}
			}
		}
		catch(Exception e) {
			// Any failure discards strings already read, so callers see an empty list rather than
			// a partial reply.
			listResult.clear();
			Log.e(TAG, e.toString());
		}
		finally {
			if(client != null) {
				try {
					client.close();
				}
				catch(Exception e) {
				}
			}
			
			// Only the thread that execute is still waiting on clears the field; an abandoned try
			// leaves a newer one alone.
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
		this.delayTime= delayTime;
	}

}
