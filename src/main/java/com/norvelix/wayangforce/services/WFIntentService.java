package com.norvelix.wayangforce.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * An IntentService whose queue (mServiceHandler, messages of what 0) its subclass can reach: the
 * intents are handled one at a time on a worker thread, and the service stops after the last.
 */
public abstract class WFIntentService extends Service {
	private final String mName;
	private volatile Looper mServiceLooper;
	protected volatile Handler mServiceHandler;

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			onHandleIntent((Intent) msg.obj);
			// stopSelf(startId) stops the service only if no later start has arrived, so intents
			// still queued go on running.
			stopSelf(msg.arg1);
		}
	}

	protected WFIntentService(String name) {
		super();
		mName = name;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// There is one thread per service instance, so all intents run on it in arrival order.
		HandlerThread thread = new HandlerThread("WFIntentService[" + mName + "]");
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// obtainMessage leaves what at 0. arg1 carries the startId that stopSelf needs.
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// If the process is killed, the service is not restarted with these intents.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Quitting drops any messages still queued and ends the worker thread.
		mServiceLooper.quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected abstract void onHandleIntent(Intent intent);
}
