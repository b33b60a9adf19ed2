/*
 * A deprecated IntentService that reads book_id and title extras from each intent and passes them
 * to startTransaction. doDownload asks RemoteBusiness for the book's PDF chunk count, then fetches
 * the chunks with progressHandler, which rebroadcasts each message's data.
 */
package com.norvelix.wayangforce.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.exception.RemoteException;
import com.norvelix.wayangforce.status.Connection;

@Deprecated
public class DownloadService extends IntentService {
	
	private RemoteBusiness remoteBusiness = RemoteBusiness.getInstance();
	private Connection.ConnectionStatus<Boolean> connectionStatus = null;
	
	private Intent broadcastIntent = null;
	
	public DownloadService() {
		super(DownloadService.class.getName());
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		String bookid = intent.getStringExtra("book_id");
		String title = intent.getStringExtra("title");
		startTransaction(bookid,title);
	}
	
	public void setConnectionStatus (Connection.ConnectionStatus<Boolean> connectionStatus)
	{
		this.connectionStatus = connectionStatus;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Runs on the looper of the thread that created the service. It copies each message's data
	 * bundle into broadcastIntent and sends that intent as a broadcast.
	 */
	private Handler progressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			broadcastIntent.putExtras(msg.getData());
			sendBroadcast(broadcastIntent);
		}
	};
	
	
	
	/**
	 * A non-numeric bookid is only logged. A RemoteException also sets connection_status to "2" on
	 * broadcastIntent.
	 */
	private void doDownload(String data, String bookid, String title){
		try {
			Long total_chunk = remoteBusiness.countPDFChunk(Long.valueOf(bookid));
			remoteBusiness.getPDF_v2(data, Long.valueOf(bookid), total_chunk,progressHandler);	
		}catch(NumberFormatException e){
			e.printStackTrace();
		}catch(RemoteException e){
			broadcastIntent.putExtra("connection_status", "2");
			e.printStackTrace();
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
	}
	
	private void startTransaction(String bookid, String title){
	}
}
