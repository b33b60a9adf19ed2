/*
 * Shows and updates a status-bar notification for one book download and reacts to the result codes
 * the download service sends. The constructor clears any earlier notification under the same tag
 * and id, then prepares an ongoing "Downloading..." notification. Each onReceiveResult call edits
 * the shared builder and posts it again, passes progress to the IUpdate when that implements
 * IDownloadProgress, and on completion or failure updates theApp's downloadList and reports
 * through theApp.
 */
package com.norvelix.wayangforce.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.MyBookShelfActivity_newrack;
import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.library.IUpdate;
import com.norvelix.wayangforce.listener.IDownloadProgress;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.services.DownloadIntentService;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class DownloadResultReceiver extends ResultReceiver {
    NotificationManager notificationManager = null;
    /**
     * Kept for the receiver's life, so text and flags set by one result stay in place for the next
     * notify call.
     */
    NotificationCompat.Builder builder = null;
    Notification notif = null;
    Context mContext = null;
    final String br_exclude = "<br>";
    long bid = 0;
    String title = "";
    MainApplication theApp;
    IUpdate iupdate;

    public DownloadResultReceiver(IUpdate iupdate, long bid, String title,
                                  Context context, Handler handler, MainApplication theApp) {
        super(handler);
        this.mContext = context;
        // The next statement trims the title: for "Book<br>Part 2", lastIndexOf gives 4, plus the
        // 4 characters of the tag gives 8, leaving "Part 2".
        this.bid = bid;
        // keep only the text after the last line break
        this.title = title.substring(title.lastIndexOf(br_exclude)
                + br_exclude.length());
        this.theApp = theApp;
        this.iupdate = iupdate;
        // An empty Intent serves as the content intent until a completed download replaces it with
        // one that opens the shelf.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                new Intent(), 0);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The trimmed title is the notification tag and the id narrowed to int is its number, so
        // this clears an earlier notification for the same book.
        notificationManager.cancel(this.title, (int) bid);
        builder = new NotificationCompat.Builder(mContext);
        builder.setContentIntent(contentIntent)
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon))
                .setSmallIcon(R.drawable.ic_stat_icon_notif)
                .setTicker(Html.fromHtml(this.title)).setOngoing(true)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(Html.fromHtml(this.title))
                .setContentText("Downloading... ");
        notif = builder.build();
    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("NewApi")
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // The result codes are DownloadIntentService's, which sends to this receiver.
        if (resultCode == DownloadIntentService.UPDATE_PROGRESS) {
            // progress update
            int progress = resultData.getInt("progress");
            // This branch posts under the id from the bundle, while the other branches use the id
            // given to the constructor.
            long bid = resultData.getLong("bid");
            // For a progress of 42 the text reads "Downloading... 42% ".
            builder.setContentText("Downloading... " + progress + "% ");
            notificationManager.notify(this.title, (int) bid, builder.build());
            // a screen that asked for the download may show its progress
            if (iupdate instanceof IDownloadProgress)
                ((IDownloadProgress) iupdate).setProgress(progress, "" + bid);
        } else if (resultCode == DownloadIntentService.DONE) {
            // download finished
            Boolean stat = resultData.getBoolean("iscomplete");
            // An incomplete result leads to another download attempt instead of an error
            // notification.
            if (!stat) {
                // retry with the first queued download
                Long list[] = theApp.downloadList.snapshot().keySet()
                        .toArray(new Long[]{});
                String title = "";
                // Runs once, with ii at 0, so the title becomes "JUDUL " followed by the first
                // key, for example "JUDUL 17".
                for (int ii = 0; ii < 1; ii++) {
                    title += "JUDUL " + list[ii];
                }
                // the book leaves the list so that download() starts it again, and is queued again
                DefaultResult queued = theApp.downloadList.remove(this.bid);
                // The entry is put back only when download returns true and something was removed
                // above.
                if (theApp.download(theApp, this.bid, "" + title) && queued != null)
                    theApp.downloadList.put(this.bid, queued);
            } else {
                builder.setContentText("Download Complete");
                // No longer ongoing, so the user can dismiss it, and auto-cancel dismisses it when
                // tapped.
                builder.setOngoing(false);
                Intent notifIntent = new Intent(theApp,
                        MyBookShelfActivity_newrack.class);
                // The extra key is the package name followed by "id", and the value is the book id
                // as a string.
                notifIntent.putExtra(MainApplication.context.getPackageName()
                        + "id", "" + this.bid);
                notifIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // the new extras take effect.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        theApp, 0, notifIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(contentIntent);
                notificationManager.notify(this.title, (int) this.bid,
                        builder.build());
                // Removes the entry under the id from the bundle and then reports completion with
                // the trimmed title.
                if (theApp.downloadList != null) {
                    theApp.downloadList.remove(resultData
                            .getLong("bid"));
                    theApp.update("Download Complete<br>" + this.title);
                }
            }
        } else if (resultCode == DownloadIntentService.ERROR_404) {
            // download failed
            theApp.downloadList
                    .remove(resultData.getLong("bid"));
            builder.setOngoing(false);
            builder.setContentTitle(this.title);
            builder.setContentText("Error, download is not complete.");
            notificationManager.notify(this.title, (int) this.bid,
                    builder.build());
            // The message differs depending on whether theApp reports a network connection.
            if (theApp.isOnline()) {
                theApp.onError("Error, download is not complete<br>"
                        + "Cannot connect to Server");
            } else {
                theApp.onError("No Internet Connection");
            }
        } else if (resultCode == DownloadIntentService.CANCEL_ALL) {
            // Clears every notification this app has posted, not just this download's.
            notificationManager.cancelAll();
        }
    }

}
