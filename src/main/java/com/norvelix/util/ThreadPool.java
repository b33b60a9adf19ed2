/*
 * Runs a listener's work on a new background thread, then posts the listener's onFinished
 * callback, with the caller's tag and user object, back to the thread that called fireAndForget.
 */
package com.norvelix.util;

import android.os.Handler;

import com.norvelix.util.listener.OnThreadListener;

public class ThreadPool {
		public static ThreadPool threadPool = null;
		private ThreadPool(){}

		public static ThreadPool get(){
			if (threadPool == null)
				return new ThreadPool();
			else
				return threadPool;
		}
		
		public Thread fireAndForget(final OnThreadListener threadListener, final Object tag, final Object userObject){
			// A no-argument Handler binds to the calling thread's Looper, so this method must be
			// called from a thread that has one, such as the main thread.
			final Handler handler = new Handler();
			
	        Thread t = new Thread() {  
	            public void run() {  
	                threadListener.run(this);  
	                // Captured here because inside the Runnable below, this refers to the
	                // Runnable, not the worker thread.
	                final Thread o = this;
	                // Report completion on the thread that created the handler
	                handler.post(new Runnable() {  
	                    public void run() {  
	                    	threadListener.onFinished(o, tag, userObject);  
	                    }
	                });  
	            }  
	        };  
			t.start();
			return t;
		}
}
