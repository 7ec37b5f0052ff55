/*
 * Extracts a downloaded zip archive into an output folder on an AsyncTask background thread and
 * reports the outcome on the main thread. doInBackground returns unzip's total of extracted bytes,
 * or -1 on an I/O error. onPostExecute then either signals failure to the listener or sends the
 * completion broadcast, notifies the listener and deletes the archive. Progress flows through
 * publishProgress from ProgressReportingOutputStream, which counts bytes written across all
 * entries in the shared mProgress field, though onProgressUpdate shows nothing.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.melratec.mate.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
    private final String TAG = "ZipExtractorTask";
    private final File mInput;
    private final File mOutput;
    private Context mContext;
    private boolean mReplaceAll;
    private int mProgress = 0;
    private DownLoaderTask.OnDownloadCompleteListener mOnDownloadCompleteListener;

    /**
     * A failed mkdirs is only logged, and unzip later tries again to create each entry's parent
     * folder.
     */
    public ZipExtractorTask(String in, String out, Context context, boolean replaceAll,
                            DownLoaderTask.OnDownloadCompleteListener l) {
        this.mInput = new File(in);
        this.mOutput = new File(out);
        if (!mOutput.exists()) {
            if (!mOutput.mkdirs())
                Log.e(TAG, "Failed to make directories:"
                        + mOutput.getAbsolutePath());
        }
        this.mContext = context;
        this.mReplaceAll = replaceAll;
        this.mOnDownloadCompleteListener = l;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Long doInBackground(Void... params) {
        return unzip();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Long result) {
        // A cancelled task neither calls the listener nor deletes the archive.
        if (isCancelled()) {
            return;
        }
        // A failed extraction reports the error like a failed download and keeps the archive.
        if (result < 0) {
            mOnDownloadCompleteListener.onError();
            CustomToask.showToast(mContext.getString(R.string.download_fail));
            return;
        }
        // The broadcast goes out before the listener runs, and the archive is deleted only after
        // both.
        Intent intent = new Intent();
        intent.setAction("com.melratec.mate.download.completion.action");
        mContext.sendBroadcast(intent);
        mOnDownloadCompleteListener.onComplete();
        if (mInput.exists()) {
            mInput.delete();
        }
    }

    private long unzip() {
        long extractedSize = 0L;
        Enumeration<ZipEntry> entries;
        ZipFile zip = null;
        try {
            // Entry names are decoded as GBK. ZipException is a subclass of IOException, so both
            // catches below set the result to -1.
            zip = new ZipFile(mInput,"GBK");
            long uncompressedSize = getOriginalSize(zip);
            // The first report carries 0 and the total uncompressed size; later reports carry only
            // the running byte count. A total above Integer.MAX_VALUE wraps in the int cast.
            publishProgress(0, (int) uncompressedSize);

            // The trailing separator keeps sibling folders out. With output /data/out, an entry
            // ../out2/a resolves to /data/out2/a, which does not start with /data/out/ and is
            // skipped.
            String outputRoot = mOutput.getCanonicalPath() + File.separator;
            entries = zip.getEntries();
            ZipEntry entry;
            // The first IOException ends the whole loop; files already written whole stay on disk.
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                // Directory entries are skipped; folders are instead created below from each
                // file's parent path.
                if (entry.isDirectory()) {
                    continue;
                }
                File destination = new File(mOutput, entry.getName());
                // skip entries that would be written outside the output directory
                if (!destination.getCanonicalPath().startsWith(outputRoot)) {
                    continue;
                }
                if (!destination.getParentFile().exists()) {
                    Log.e(TAG, "make=" + destination.getParentFile().getAbsolutePath());
                    destination.getParentFile().mkdirs();
                }
                ProgressReportingOutputStream outStream = new ProgressReportingOutputStream(
                        destination);
                try {
                    extractedSize += copy(zip.getInputStream(entry),
                            outStream);
                } catch (IOException e) {
                    // A partly written file is not left behind as if it were whole.
                    destination.delete();
                    throw e;
                }
                // copy has already closed this stream through its buffered wrapper; closing a
                // FileOutputStream a second time has no effect.
                outStream.close();
            }
        } catch (ZipException e) {
            e.printStackTrace();
            extractedSize = -1;
        } catch (IOException e) {
            e.printStackTrace();
            extractedSize = -1;
        } finally {
            try {
                zip.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extractedSize;
    }

    /**
     * Sums the declared uncompressed sizes. Entries of unknown size report -1 and are left out, so
     * the total can come in below the bytes actually written.
     */
    private long getOriginalSize(ZipFile file) {
        Enumeration<ZipEntry> entries = file.getEntries();
        long originalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
                long size = entry.getSize();
            if (size >= 0) {
                originalSize += size;
            }
        }
        return originalSize;
    }

    /**
     * Only the array form of write is overridden, which is the form BufferedOutputStream calls.
     * Progress therefore advances by at most 8 KiB per write here.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int offset, int length)
                throws IOException {
            super.write(buffer, offset, length);
            mProgress += length;
            publishProgress(mProgress);
        }
    }

    /**
     * Closing out also closes the destination file. A read or write error is thrown on once both
     * streams are closed.
     */
    private int copy(InputStream input, OutputStream output) throws IOException {
        // Example: a 20,000-byte entry is read in pieces of at most 8192 bytes and copy returns
        // 20000. The int count limits one entry to Integer.MAX_VALUE bytes.
        byte[] buffer = new byte[1024 * 8];
        BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 8);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 1024 * 8)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // Flushing before close lets a flush failure be thrown as the copy error instead of
            // being caught only by the close handler below.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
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
        return count;
    }
}
