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
		protected Integer doInBackground(Void... paramArrayOfParams) {
			// The result code drives onPostExecute: 0 or 16 means open the file, 4 means no
			// storage, 1 to 3 means redownload, 6 means corrupt. Other codes finish without any
			// message.
			return FileUtility.kun((MainApplication) getApplication() , idx);
		}
		protected void onPostExecute(Integer paramString) {
			try{
				User user = ((MainApplication) getApplication()).dataHelper.getActiveUser();
				// The folder is the md5 of the lower-cased user name written twice, then
				// MainApplication.nm. A null active user throws here and is caught below, which
				// finishes too.
				String ptii = Environment.getExternalStorageDirectory()+"/.wayangforce/.document/"+CryptoUtility.md5(user.getUname().toLowerCase()+user.getUname().toLowerCase())+"/"+MainApplication.nm;
				System.out.println(ptii);
				if((paramString == 0 || paramString == 16)
						&& (new File(ptii)).exists()){
					
					Uri localUri = Uri.parse("file://"+ptii);
					System.out.println(localUri.toString());
					Intent localIntent = new Intent("android.intent.action.VIEW",
							localUri);
					localIntent.putExtra(
							MainApplication.context.getPackageName() + "id", "" + idx);
					// A result of 16 starts thumbnails at index 0, and a result of 0 starts them
					// at 1.
					localIntent.putExtra("thumbnail_start_index", (paramString == 16 ? 0 : 1));
					localIntent.setClass(ViewerActivityPrepare.this, ViewerActivity.class);
					startActivity(localIntent);

				}else if(paramString == 4){
					crouton("Cannot Open<br>Insufficient storage available!<br>Please go to Settings and move apps to SD Card or Phone ", Style.ALERT);
				}else if(paramString == 2 || paramString == 1 || paramString == 3 ){
					crouton("Cannot Open<br>Please Redownload the item.", Style.ALERT);
				}else if(paramString == 6 ){
					crouton("Downloaded file is corrupt.<br>Please try to re-download", Style.ALERT);
				}
				super.onPostExecute(paramString);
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
