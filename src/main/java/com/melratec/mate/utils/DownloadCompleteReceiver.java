/*
 * Listens for DownloadManager completion broadcasts and opens the package installer when the
 * finished download is the app's update APK. The expected path is built from the external
 * Downloads folder, the app name and DiaryApplication.mLatestVersionCode, and
 * isCompletedDownloadOf checks that the broadcast's download succeeded and was saved at exactly
 * that path before the installer is started.
 */
package com.melratec.mate.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction()
                .equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            try {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // For version code 12 this gives "<external storage>/Download/<app name>12.apk".
                String filePath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + context.getString(R.string.app_name) + DiaryApplication.mLatestVersionCode + ".apk";
                // Without this check, any other download finishing on the device would also open
                // the installer.
                if (!isCompletedDownloadOf(context, intent, filePath)) {
                    return;
                }
                install.setDataAndType(Uri.parse("file://" + filePath),
                        "application/vnd.android.package-archive");
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false for a missing id, no DownloadManager, no matching row, a status other than
     * successful, or a local URI that is null or not a file: URI.
     */
    private static boolean isCompletedDownloadOf(Context context, Intent intent, String filePath) throws Exception {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == -1) {
            return false;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return false;
        }
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        String localUri;
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status != DownloadManager.STATUS_SUCCESSFUL) {
                return false;
            }
            localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        } finally {
            // The cursor is closed on every path once the query has returned it, including the
            // early returns.
            cursor.close();
        }
        if (localUri == null) {
            return false;
        }
        Uri uri = Uri.parse(localUri);
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        // Comparing canonical paths lets different spellings of the same file, such as ones with
        // "..", still match.
        return new File(uri.getPath()).getCanonicalPath().equals(new File(filePath).getCanonicalPath());
    }
}
