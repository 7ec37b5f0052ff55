/*
 * Downloads one URL on a background thread into a file named by zipName inside
 * Constants.DIARY_SD_DOWNLOAD, reporting start, maximum, progress and the outcome to an
 * OnDownloadCompleteListener. doInBackground calls download, which sets a Referer, skips the
 * transfer when a file of the same length already exists, and otherwise copies the body through a
 * stream that publishes the running byte count. The number of bytes copied, or 0 on any failure,
 * reaches onPostExecute, which chooses onComplete or onError. The listener must be set before
 * execute because every callback uses it without a null check.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melratec.mate.application.DiaryApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownLoaderFileTask extends AsyncTask<Void, Integer, Long> {
    private final String TAG = "DownLoaderFileTask";
    private String mSavePath;
    private URL mUrl;
    private File mFile;
    private String mZipName;
    /**
     * Running total of bytes written to the file, updated inside write on the worker thread and
     * published as progress.
     */
    private int mProgress = 0;
    private ProgressReportingOutputStream mOutputStream;
    private OnDownloadCompleteListener mOnDownloadCompleteListener;
    private Context mContext;
    private String url;

    public DownLoaderFileTask(String path, Context mContext, String zipName) {
        super();
        if (mContext != null) {
            this.mContext = mContext;
            this.url = path;
            mSavePath = Constants.DIARY_SD_DOWNLOAD;
        }
        try {
            // The replaceAll calls turn %3A and %2F back into ':' and '/' and drop spaces, so the
            // scheme and path separators survive the encoding step.
            String urlPath = StringUtils.encode(path).replaceAll("%3A",":").replaceAll("%2F","/").replaceAll(" ","");
            mUrl = new URL(urlPath);
            mZipName = zipName;
            File dir = new File(mSavePath);
            if (!(dir.exists())) {
                dir.mkdirs();
            }
            // The target is the download directory plus zipName; an existing file with that name
            // is overwritten unless its length matches the content length.
            mFile = new File(mSavePath, mZipName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        this.mOnDownloadCompleteListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (isCancelled()) {
            return;
        }
        mOnDownloadCompleteListener.onStart();
    }

    @Override
    protected Long doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }
        return download();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (isCancelled()) {
            return;
        }
        // Only the first value is forwarded: 0 from the initial publish, then the cumulative byte
        // count from each write.
        mOnDownloadCompleteListener.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Long result) {
        if (isCancelled()) {
            return;
        }

        // A result of 0 means the download failed with an exception, stopped short of the length or
        // the body was empty, and it is reported as onError.
        if (result > 0) {
            mOnDownloadCompleteListener.onComplete();
        } else {
            mOnDownloadCompleteListener.onError();
        }
    }

    private long download() {
        int byteSum = 0;
        try {
            URLConnection conn = mUrl.openConnection();
            String referer = DiaryApplication.referer;
            // The application referer is used only when it is non-null, non-empty and contained in
            // the URL; otherwise LEKU_REFERER is sent. An empty referer is contained in every URL,
            // so it reaches the inner else branch and also gets LEKU_REFERER.
            if (referer != null && url.contains(referer)){
                if (referer.length() > 0){
                    conn.setRequestProperty("Referer", referer);
                }else{
                    conn.setRequestProperty("Referer", Constants.LEKU_REFERER);
                }
            }else{
                conn.setRequestProperty("Referer", Constants.LEKU_REFERER);
            }

            // getContentLength gives -1 when the server sends no length, and that value is passed
            // on as the maximum.
            int length = conn.getContentLength();
            mOnDownloadCompleteListener.setMaxProgress(length);

            // Here onComplete runs on the worker thread, and cancel(true) keeps AsyncTask from
            // calling onPostExecute, so it is not reported a second time.
            if (mFile.exists() && length == mFile.length()) {
                // 文件已存在且与待下载文件大小相同
                Log.d(TAG, "file " + mFile.getName() + " already exits!!");
                mOnDownloadCompleteListener.onComplete();
                cancel(true);
                return length;
            }
            // Opening a FileOutputStream truncates any partial file left by an earlier run.
            mOutputStream = new ProgressReportingOutputStream(mFile);
            publishProgress(0, length);
            byteSum = copy(conn.getInputStream(), mOutputStream);

            // A length of -1 accepts any byte count; with a length of 1000 and 800 bytes copied
            // the result becomes 0 and onError follows.
            if (byteSum != length && length != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + byteSum + ", length" + length);
                byteSum = 0;
            }
            mOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return byteSum;
    }

    /**
     * Copies in 8 KiB chunks and returns the byte count as an int.
     */
    private int copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[8 * 1024];
        BufferedInputStream in = new BufferedInputStream(input, 8 * 1024);
        BufferedOutputStream out = new BufferedOutputStream(output, 8 * 1024);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 8 * 1024)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = 0;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On an IOException this returns 0, and both streams are closed either way.
        return count;
    }

    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        /**
         * Each chunk written publishes the new total, so progress advances in steps of up to 8
         * KiB.
         */
        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
            mProgress += byteCount;
            publishProgress(mProgress);
        }

    }

    /**
     * onStart and setProgress run on the main thread, setMaxProgress on the worker thread, and
     * onComplete on either depending on whether the download was skipped.
     */
    public interface OnDownloadCompleteListener {
        public void onComplete();

        public void onError();

        public void onStart();

        public void setMaxProgress(int length);

        public void setProgress(int value);
    }
}
