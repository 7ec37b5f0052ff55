/*
 * Downloads one zip archive for a template, background, lace, sticker tab or font item into a
 * shared download folder on a background thread, reports byte progress to a listener, and on
 * success unpacks it with ZipExtractorTask. Each constructor rewrites the item's download URL,
 * takes the zip name from the URL path, creates the save directory and sets mType, which later
 * picks the onPostExecute branch. For types 0 to 3 a successful download also upserts the item
 * into its database table and posts a DownloadMessage on EventBus before extraction starts; fonts
 * (type 4) are only extracted. The listener must be set before execute(), because onPreExecute,
 * download() and the progress and error paths call it without a null check.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.DiaryStickerTabItem;
import com.melratec.mate.adapter.DiaryTemplateItem;
import com.melratec.mate.adapter.DownloadMessage;
import com.melratec.mate.adapter.FontItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.ArtistBgTable;
import com.melratec.mate.db.ArtistLaceTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.db.DiaryLaceTable;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.db.cache.common.DiaryLaceCache;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
	private final String TAG = "DownLoaderTask";

	private URL mUrl;
	/**
	 * mSavePath is both the folder the zip is written to and the target folder handed to
	 * ZipExtractorTask.
	 */
	private String url,mSavePath = Constants.DIARY_SD_DOWNLOAD;
	/**
	 * mType: 0 template, 1 background, 2 sticker tab, 3 lace, 4 font; mDownloadType is passed
	 * unchanged into the table constructors.
	 */
	private int mType,mDownloadType,mLength;
	/**
	 * Only read for types 1 and 3, where true selects the artist tables instead of the diary
	 * tables.
	 */
	private boolean mIsArtist;
	private File mFile;
	private ProgressReportingOutputStream mOutputStream;
	private Context mContext ;
	private String mZipName;

	// 要下载的内容
	private DiaryTemplateItem mDiaryTemplateItem;
	private DiaryBgItem mDiaryBgItem;
	private DiaryBgCache mDiaryBgCache;
	private DiaryLaceItem mDiaryLaceItem;
	private DiaryLaceCache mDiaryLaceCache;
	private DiaryStickerTabItem mDiaryStickerTabItem;

	// 当前已下载的字节数
	private int mProgress = 0;
	private OnDownloadCompleteListener mOnDownloadCompleteListener;
	/**
	 * onStart and setProgress run on the UI thread, setMaxProgress runs on the background thread
	 * inside download(), and onError runs on the UI thread after a failure; onComplete is not
	 * called here, the listener is handed to ZipExtractorTask instead.
	 */
	public interface OnDownloadCompleteListener {
		void onComplete();
		void onStart();
		void onError();
		void setProgress(int progress);
		void setMaxProgress(int progress);
	}

	/**
	 * With a null context no field is set, so url stays null before encoding.
	 */
	public DownLoaderTask(DiaryTemplateItem item, Context context, int type) {
		if (context != null) {
			mContext = context;
			mDiaryTemplateItem = item;
			url = item.download;
			// 设置待下载文件的url
			mType = 0 ;
			mDownloadType = type;
		}
		try {
            // The whole URL is percent-encoded and then %3A and %2F are turned back into ':' and
            // '/', so the scheme and path separators survive while other reserved characters stay
            // escaped.
            url = StringUtils.encode(url).replaceAll("%3A",":").replaceAll("%2F","/");
			mUrl = new URL(url);
			// The zip name is the last segment of the URL's file part, e.g. "/res/tpl01.zip" gives
			// "tpl01.zip"; getFile also keeps any query, so "/res/a.zip?v=2" gives "a.zip?v=2".
			mZipName = new File(mUrl.getFile()).getName();
			File dir = new File(mSavePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			//  文件保存路径和文件名
			mFile = new File(mSavePath,mZipName);
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 1 from a list item; onPostExecute checks mDiaryBgItem before mDiaryBgCache, so only one
	 * of them should be set.
	 */
	public DownLoaderTask(DiaryBgItem item, Context context, int type, boolean isArtist) {
		if (context != null) {
			mContext = context;
			mDiaryBgItem = item;
			url = item.download;
			// 设置待下载文件的url
			mType = 1 ;
			mDownloadType = type;
			mIsArtist = isArtist;
		}
		try {
            url = StringUtils.encode(url).replaceAll("%3A",":").replaceAll("%2F","/");
			mUrl = new URL(url);
			mZipName = new File(mUrl.getFile()).getName();
			File dir = new File(mSavePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mFile = new File(mSavePath,mZipName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public DownLoaderTask(DiaryLaceItem item, Context context, int type, boolean isArtist) {
		if (context != null) {
			mContext = context;
			mDiaryLaceItem = item ;
			url = item.download;
			// 设置待下载文件的url
			mType = 3 ;
			mDownloadType = type;
			mIsArtist = isArtist;
		}
		try {
            url = StringUtils.encode(url).replaceAll("%3A",":").replaceAll("%2F","/");
			mUrl = new URL(url);
			mZipName = new File(mUrl.getFile()).getName();
			File dir = new File(mSavePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mFile = new File(mSavePath,mZipName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same type 1 path as the DiaryBgItem constructor, but the record and event are built from the
	 * cache entry.
	 */
	public DownLoaderTask(DiaryBgCache item, Context context, int type, boolean isArtist) {
		if (context != null) {
			mContext = context;
			mDiaryBgCache = item;
			url = item.download;
			// 设置待下载文件的url
			mType = 1 ;
			mDownloadType = type;
			mIsArtist = isArtist;
		}
		try {
            url = StringUtils.encode(url).replaceAll("%3A",":").replaceAll("%2F","/");
			mUrl = new URL(url);
			mZipName = new File(mUrl.getFile()).getName();
			File dir = new File(mSavePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mFile = new File(mSavePath,mZipName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public DownLoaderTask(DiaryLaceCache item, Context context, int type, boolean isArtist) {
		if (context != null) {
			mContext = context;
			mDiaryLaceCache = item ;
			url = item.download;
			// 设置待下载文件的url
			mType = 3 ;
			mDownloadType = type;
			mIsArtist = isArtist;
		}
		try {
            url = StringUtils.encode(url).replaceAll("%3A",":").replaceAll("%2F","/");
			mUrl = new URL(url);
			mZipName = new File(mUrl.getFile()).getName();
			File dir = new File(mSavePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mFile = new File(mSavePath,mZipName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public DownLoaderTask(DiaryStickerTabItem item, Context context, int type) {
		if (context != null) {
			mContext = context;
			mDiaryStickerTabItem = item ;
			url = item.download;
			// 设置待下载文件的url
			mType = 2 ;
			mDownloadType = type;
		}
		try {
            url = StringUtils.encode(url).replaceAll("%3A",":").replaceAll("%2F","/");
			mUrl = new URL(url);
			mZipName = new File(mUrl.getFile()).getName();
			File dir = new File(mSavePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mFile = new File(mSavePath,mZipName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fonts leave mDownloadType at 0 and get no database record or event, only extraction.
	 */
	public DownLoaderTask(FontItem fontItem, Context context) {
		if (context != null) {
			mContext = context;
			url = fontItem.download;
			// 设置待下载文件的url
			mType = 4 ;
		}
		try {
            url = StringUtils.encode(url).replaceAll("%3A",":").replaceAll("%2F","/");
			mUrl = new URL(url);
			mZipName = new File(mUrl.getFile()).getName();
			File dir = new File(mSavePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mFile = new File(mSavePath,mZipName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void setOnDownloadCompleteListener(OnDownloadCompleteListener l){
		mOnDownloadCompleteListener = l;
	}
	
	// 该函数在执行DoInBackground()函数之前被调用，用于界面的初始化，如在界面上显示进度条等
	@Override
	protected void onPreExecute() {
		if(isCancelled()==true){
			return;
		}
		mOnDownloadCompleteListener.onStart();
	}

	// 后台运行的方法，可以运行非UI线程，可以执行的操作，调用publishProgress()方法完成后台到前台的信息更新等
	@Override
	protected Long doInBackground(Void... arg0) {
		// If the task is cancelled, AsyncTask calls onCancelled rather than onPostExecute, so this
		// null result is never unboxed there.
		if(isCancelled()==true){
			return null;
		}
		return download();
	}

	// 在调用publishProgress()之后被调用，在UI线程中执行，通常是处理ui上的事件
	@Override
	protected void onProgressUpdate(Integer... progress) {
		if(isCancelled()==true){
			return;
		}
		// Only the first value is read; the two-value publish in download() therefore reports 0.
		mOnDownloadCompleteListener.setProgress(progress[0]);
		super.onProgressUpdate(progress);
	}

	// 执行完doInBackground(Params...)后调用该方法 ，该方法在ui线程中被执行，可以通过返回值来更新用户界面。
	@Override
	protected void onPostExecute(Long result) {
		if(isCancelled()==true){
			return;
		}
		
		// A positive result means either a full copy or an existing file of matching size; for
		// example, a content length of 1000 with 900 bytes copied arrives here as 0 and takes the
		// error branch.
		if(result > 0) {
			if (mType == 0) {
				DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(mDiaryTemplateItem, mDownloadType), "id", mDiaryTemplateItem.id);
				EventBus.getDefault().post(new DownloadMessage(mDiaryTemplateItem.id,true,0));
			} else if (mType == 1) {
				if (mIsArtist) {
					if (mDiaryBgItem != null) {
						DatabaseBusiness.updateOrCreateArtistBgItem(new ArtistBgTable(mDiaryBgItem, mDownloadType), "id", mDiaryBgItem.id);
					} else if (mDiaryBgCache != null) {
						DatabaseBusiness.updateOrCreateArtistBgItem(new ArtistBgTable(mDiaryBgCache, mDownloadType), "id", mDiaryBgCache.id);
					}
				} else {
					if (mDiaryBgItem != null) {
						DatabaseBusiness.updateOrCreateDiaryBgItem(new DiaryBgTable(mDiaryBgItem, mDownloadType), "id", mDiaryBgItem.id);
					} else if (mDiaryBgCache != null) {
						DatabaseBusiness.updateOrCreateDiaryBgItem(new DiaryBgTable(mDiaryBgCache, mDownloadType), "id", mDiaryBgCache.id);
					}
				}
				if (mDiaryBgItem != null) {
					EventBus.getDefault().post(new DownloadMessage(mDiaryBgItem.id,true,1));
				} else if (mDiaryBgCache != null) {
					EventBus.getDefault().post(new DownloadMessage(mDiaryBgCache.id,true,1));
				}
			} else if (mType == 2) {
				DatabaseBusiness.updateOrCreateDiaryStickerItem(new DiaryStickerTable(mDiaryStickerTabItem, mDownloadType), "id", mDiaryStickerTabItem.id);
				EventBus.getDefault().post(new DownloadMessage(mDiaryStickerTabItem.id,true,2));
			} else if (mType == 3) {
				if (mIsArtist) {
					if (mDiaryLaceItem != null) {
						DatabaseBusiness.updateOrCreateArtistLaceItem(new ArtistLaceTable(mDiaryLaceItem, mDownloadType), "id", mDiaryLaceItem.id);
					} else if (mDiaryLaceCache != null) {
						DatabaseBusiness.updateOrCreateArtistLaceItem(new ArtistLaceTable(mDiaryLaceCache, mDownloadType), "id", mDiaryLaceCache.id);
					}
				} else {
					if (mDiaryLaceItem != null) {
						DatabaseBusiness.updateOrCreateDiaryLaceItem(new DiaryLaceTable(mDiaryLaceItem, mDownloadType), "id", mDiaryLaceItem.id);
					} else if (mDiaryLaceCache != null) {
						DatabaseBusiness.updateOrCreateDiaryLaceItem(new DiaryLaceTable(mDiaryLaceCache, mDownloadType), "id", mDiaryLaceCache.id);
					}
				}
				if (mDiaryLaceItem != null) {
					EventBus.getDefault().post(new DownloadMessage(mDiaryLaceItem.id,true,3));
				} else if (mDiaryLaceCache != null) {
					EventBus.getDefault().post(new DownloadMessage(mDiaryLaceCache.id,true,3));
				}
			}
			// The extractor gets its own single-thread executor, so it does not wait behind other
			// AsyncTasks on the default serial executor; shutdown() only stops new submissions and
			// lets this task finish.
			ZipExtractorTask task = new ZipExtractorTask(mSavePath+mZipName,
					mSavePath, mContext, true,mOnDownloadCompleteListener);
			ExecutorService executor = Executors.newSingleThreadExecutor();
			task.executeOnExecutor(executor);
			executor.shutdown();
		} else {
			mOnDownloadCompleteListener.onError();
			CustomToask.showToast(mContext.getString(R.string.download_fail));
		}
	}

	private long download() {
		long result = 0;
		try {
		URLConnection conn = mUrl.openConnection();
		// The app-wide referer is sent only if it is non-null, non-empty and contained in the URL;
		// in every other case Constants.LEKU_REFERER is sent.
		conn.setRequestProperty("Referer", DiaryApplication.referer != null && url.contains(DiaryApplication.referer)?
				DiaryApplication.referer.length() > 0?DiaryApplication.referer: Constants.LEKU_REFERER : Constants.LEKU_REFERER);
		// getContentLength returns -1 when the server sends no length, which disables both the
		// reuse check and the completeness check below.
		int fileSize = conn.getContentLength();
        mLength = conn.getContentLength();
		mOnDownloadCompleteListener.setMaxProgress(fileSize);
		// If a file of the same name and exactly the expected size already exists, nothing is
		// fetched and the size is returned as success.
		if (mFile.exists() && fileSize == mFile.length()) {
			Log.d(TAG, "file " + mFile.getName() + " already exits!!");
			return fileSize; // already downloaded
		}
		InputStream input = conn.getInputStream();
		mOutputStream = new ProgressReportingOutputStream(mFile);
		publishProgress(0, fileSize);
		result = copy(input, mOutputStream);		
		// A byte count that differs from the announced length is turned into 0 so onPostExecute
		// reports failure; with an unknown length any copied count is accepted.
		if(result != fileSize && fileSize != -1) {
			Log.e(TAG, "Download incomplete bytesCopied=" + result+ ", length" + fileSize);
			result = 0;
		}
		mOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the number of bytes copied, or 0 after any read or write IOException, and closes
	 * both streams in every case.
	 */
	private int copy(InputStream input, OutputStream output) {
		byte[] buffer = new byte[8192];
		BufferedInputStream in = new BufferedInputStream(input, 8192);
		BufferedOutputStream out = new BufferedOutputStream(output,
				8192);
		int count = 0, n = 0;
		try {
			while ((n = in.read(buffer, 0, 8192)) != -1) {
				// Progress events are raised as chunks reach the file stream through the buffer,
				// not per byte read.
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
		return count;
	}

	// 这是一个内部类，继承自FileOutputStream。用来监测当前下载的内容的比例
	private final class ProgressReportingOutputStream extends FileOutputStream {

		/**
		 * FileOutputStream(File) truncates an existing file, so a partial earlier download is
		 * overwritten from the start.
		 */
		public ProgressReportingOutputStream(File file)
				throws FileNotFoundException {
			super(file);
		}

		/**
		 * Each write adds its byte count to mProgress and publishes the running total from the
		 * background thread; AsyncTask delivers it to onProgressUpdate on the UI thread.
		 */
		@Override
		public void write(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			super.write(buffer, byteOffset, byteCount);
			mProgress += byteCount;
			publishProgress(mProgress);
		}
	}
}
