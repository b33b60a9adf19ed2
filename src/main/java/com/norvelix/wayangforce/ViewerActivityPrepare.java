package com.norvelix.wayangforce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.util.CryptoUtility;
import com.norvelix.wayangforce.util.FileUtility;

import de.neofonie.mobile.app.android.widget.crouton.Style;

import dmax.dialog.SpotsDialog;

import java.io.File;

import org.ebookdroid.ui.viewer.ViewerActivity;

/**
 * Shows no visible UI of its own: it runs FileUtility.kun off the main thread, then opens
 * ViewerActivity or shows an error message, and finishes.
 */
public class ViewerActivityPrepare extends Activity {
	private AlertDialog dialog ;
	private String idx = "";
	/**
	 * Shown on the app's active screen, since this one finishes at once.
	 */
	public void crouton(String message, Style style){
		((MainApplication) getApplication()).crouton(message, style);
	}
	AlertDialog alertDialog = null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = new View(this);
		view.setVisibility(View.GONE);
		setContentView(view);
		new DoTask().execute();

	}
	class DoTask extends AsyncTask<Void, Void, Integer>{
		public DoTask(){
			// Runs when the task is built in onCreate, so idx comes from the launching intent; it
			// may be null if the extra is missing.
			idx = getIntent().getStringExtra(
					MainApplication.context.getPackageName() + "id");
		}
		@Override
		protected void onPreExecute(){
			dialog = new SpotsDialog(ViewerActivityPrepare.this);
			dialog.show();

		}
		protected Integer doInBackground(Void... params) {
			// The result code drives onPostExecute: VALID or VALID_V2 opens the file,
			// INVALID_STORAGE means no storage, INVALID_FILE to INVALID_OPERATION means redownload,
			// INVALID_SIZE means corrupt. Other codes finish without any message.
			return FileUtility.kun((MainApplication) getApplication() , idx);
		}
		protected void onPostExecute(Integer result) {
			try{
				User user = ((MainApplication) getApplication()).dataHelper.getActiveUser();
				// The folder is the md5 of the lower-cased user name written twice, then
				// MainApplication.nm. A null active user throws here and is caught below, which
				// finishes too.
				String path = Environment.getExternalStorageDirectory()+"/.wayangforce/.document/"+CryptoUtility.md5(user.getUname().toLowerCase()+user.getUname().toLowerCase())+"/"+MainApplication.nm;
				System.out.println(path);
				if((result == FileUtility.VALID || result == FileUtility.VALID_V2)
						&& (new File(path)).exists()){
					
					Uri uri = Uri.parse("file://"+path);
					System.out.println(uri.toString());
					Intent intent = new Intent("android.intent.action.VIEW",
							uri);
					intent.putExtra(
							MainApplication.context.getPackageName() + "id", "" + idx);
					// A VALID_V2 file starts thumbnails at index 0, and a VALID one starts them
					// at 1.
					intent.putExtra("thumbnail_start_index", (result == FileUtility.VALID_V2 ? 0 : 1));
					intent.setClass(ViewerActivityPrepare.this, ViewerActivity.class);
					startActivity(intent);

				}else if(result == FileUtility.INVALID_STORAGE){
					crouton("Cannot Open<br>Insufficient storage available!<br>Please go to Settings and move apps to SD Card or Phone ", Style.ALERT);
				}else if(result == FileUtility.INVALID_USER || result == FileUtility.INVALID_FILE || result == FileUtility.INVALID_OPERATION ){
					crouton("Cannot Open<br>Please Redownload the item.", Style.ALERT);
				}else if(result == FileUtility.INVALID_SIZE ){
					crouton("Downloaded file is corrupt.<br>Please try to re-download", Style.ALERT);
				}
				super.onPostExecute(result);
				ViewerActivityPrepare.this.finish(); 
			}catch (Exception e) {
				e.printStackTrace();
				ViewerActivityPrepare.this.finish();
			}finally{
				if(dialog != null)
					if(dialog.isShowing())
					dialog.dismiss();
			}
			// This dismisses the dialog again after the finally block, even when it is no longer
			// showing.
			if(dialog != null)
				dialog.dismiss();
		}

	}
}
