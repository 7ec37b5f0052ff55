/*
 * Shows the user's own diary templates in a three-column grid and lets them pick or download one.
 * onCreateView builds the views, then getData fills mDiaryTemplateItemList from one of three
 * places: the local cache, the downloaded-template table when offline or signed out, or the server
 * through getOnLineData. Tapping a downloaded template hands its name and id back to the hosting
 * activity. Tapping one not yet downloaded runs downloadTemp, getTemplateData and addDownloadFile,
 * then downFile and download in turn, one file at a time. The end of a download posts an
 * UpdateResEvent, which this fragment's own RxBus subscription receives in updateData to mark the
 * item downloaded and store it.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryLocalTemplateAdapter;
import com.melratec.mate.adapter.DownloadMessage;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.db.cache.page.DiaryResRequestCache;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.api.DiaryService;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateResEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTemplateFragment extends Fragment {
	
	private static final String TAG = "MyTemplateFragment";
	private View mView;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Backing list shared with the adapter by reference. Every change is followed by
	 * notifyDataSetChanged, and new or server items are inserted at index 0 so they appear first.
	 */
	private ArrayList<DiaryTemplateCache> mDiaryTemplateItemList = new ArrayList<>();
	private DiaryLocalTemplateAdapter mDiaryTemplateAdapter;
	/**
	 * No method here changes it, so every getMyTempList request asks for page 1 with count items.
	 */
	private int page = 1;
	/*每页加载数*/
	private int count = 24;
	private EmptyLayout mEmptyLayout;
	private SmartRefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	/*0:使用/下载模式 2:编辑模式*/
	private int mType = -1;
	/**
	 * Subscription to UpdateResEvent made in initRxBus; onDestroy ends it so updateData stops
	 * running after the fragment is destroyed.
	 */
	private Subscription mSubscription;
	/**
	 * Id of the last template handled by updateData. An event carrying the same id again in a row
	 * is ignored, while a different id in between lets that id through again.
	 */
	private String mTempId = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initView must run before getData, because getData uses the adapter and the empty layout
		// that initView creates.
		mContext = getContext();
		mInflater = LayoutInflater.from(mContext);
		mView = mInflater.inflate(R.layout.my_template_fragment, container, false);
		initView();
		getData();
		initRxBus();
		return mView;
	}

	private void initView() {
		mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
		mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refresh_layout);
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);


		// The adapter receives the mode at construction, so mType is set first. Nothing in this
		// class changes it afterwards, and the click listener reads it on every tap.
		mType = 0;
		mDiaryTemplateAdapter = new DiaryLocalTemplateAdapter(R.layout.diary_item, mDiaryTemplateItemList, mType);
		mRecyclerView.setAdapter(mDiaryTemplateAdapter);
		// Three columns, with a 4dp gap between cells that DensityUtil converts to pixels.
		mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(4)));

		mDiaryTemplateAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
			DiaryTemplateCache item = (DiaryTemplateCache) baseQuickAdapter.getItem(i);
			// Only taps on the pic child view are handled; other child clicks and null items fall
			// through.
			if (item != null && view.getId() == R.id.pic) {
				if (mType == 0) {
					// A downloaded template is returned to the caller. The activity's own intent
					// gets name and template_id extras and is set as the result before the
					// activity finishes.
					if (item.isDownload) {
						StatisticsUtils.StatisticsFour("tempuse", item.id, 0);
						Intent result = ((Activity)mContext).getIntent();
						result.putExtra("name",item.name);
						result.putExtra("template_id",item.id);
						((Activity) mContext).setResult(Activity.RESULT_CANCELED, result);
						((Activity) mContext).finish();
					} else {
						StatisticsUtils.StatisticsFour("tempdown", item.id, 0);
						// The download icon and progress bar are looked up in the bound row at
						// position i. If either is not found, for example because the row is not
						// currently laid out, no download starts.
						if (baseQuickAdapter.getViewByPosition(mRecyclerView, i, R.id.download) != null
								&& baseQuickAdapter.getViewByPosition(mRecyclerView, i, R.id.progressbar) != null) {
							downloadTemp(item, (ImageView) baseQuickAdapter.getViewByPosition(mRecyclerView, i, R.id.download), (ProgressBar) baseQuickAdapter.getViewByPosition(mRecyclerView, i, R.id.progressbar));

						}
					}
				} else if (mType == 2) {
					// Edit mode toggles selection in place and updates the check mark and overlay
					// of the bound row directly, instead of rebinding through the adapter.
					item.isChecked = !item.isChecked;
					if (baseQuickAdapter.getViewByPosition(mRecyclerView, i, R.id.choose) != null) {
						((ImageView) baseQuickAdapter.getViewByPosition(mRecyclerView, i, R.id.choose)).setImageResource(item.isChecked ? R.mipmap.pic_selected : R.mipmap.pic_no_selected);
					}
					if (baseQuickAdapter.getViewByPosition(mRecyclerView, i, R.id.transparent) != null) {
						baseQuickAdapter.getViewByPosition(mRecyclerView, i, R.id.transparent).setVisibility(item.isChecked ? View.VISIBLE : View.GONE);


					}
				}

			}
		});
	}

	private void initRxBus() {
		// Events are delivered on the main thread because updateData changes the list and calls
		// notifyDataSetChanged.
		mSubscription = RxBus.getInstance().toObserverable(UpdateResEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::updateData);
	}

	private void updateData(UpdateResEvent updateResEvent) {
		// Only template events ("temp") are handled. download() in this class posts such an event
		// when it finishes, so this method also runs for the fragment's own downloads.
		if ("temp".equals(updateResEvent.type) && updateResEvent.diaryTemplateCache != null && !updateResEvent.diaryTemplateCache.id.equals(mTempId)) {
			mTempId = updateResEvent.diaryTemplateCache.id;
			boolean isContains = false;
			// Every list entry with a matching id is marked downloaded and saved, so duplicates in
			// the list are all updated.
			for (DiaryTemplateCache diaryTemplateCache : mDiaryTemplateItemList) {
				if (updateResEvent.diaryTemplateCache.id.equals(diaryTemplateCache.id)) {
					diaryTemplateCache.isDownload = true;
					DatabaseBusiness.updateDiaryTemplateCache(diaryTemplateCache);
					isContains = true;
				}
			}

			if (!isContains) {
				// An unknown template is copied with its type forced to "my", so getData's cache
				// lookup for "my" finds it on the next load. The copy is shown first and saved as
				// a one-item list.
				DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache(
						updateResEvent.diaryTemplateCache.id,
						updateResEvent.diaryTemplateCache.onlyId,
						updateResEvent.diaryTemplateCache.sort,
						updateResEvent.diaryTemplateCache.name,
						updateResEvent.diaryTemplateCache.imageSign,
						updateResEvent.diaryTemplateCache.diaryWidth,
						updateResEvent.diaryTemplateCache.diaryHeight,
						updateResEvent.diaryTemplateCache.contentSign,
						updateResEvent.diaryTemplateCache.intro,
						updateResEvent.diaryTemplateCache.unlockType,
						updateResEvent.diaryTemplateCache.price,
						updateResEvent.diaryTemplateCache.userimg,
						updateResEvent.diaryTemplateCache.zan,
						updateResEvent.diaryTemplateCache.download,
						updateResEvent.diaryTemplateCache.author,
						updateResEvent.diaryTemplateCache.size,
						updateResEvent.diaryTemplateCache.isNew,
						updateResEvent.diaryTemplateCache.musicName,
						updateResEvent.diaryTemplateCache.musicDownload,
						"my",
						updateResEvent.diaryTemplateCache.contentJson,
						updateResEvent.diaryTemplateCache.fontList,
						updateResEvent.diaryTemplateCache.category,
						updateResEvent.diaryTemplateCache.isDownload,
						updateResEvent.diaryTemplateCache.isChecked,
						updateResEvent.diaryTemplateCache.tempid);

				mDiaryTemplateItemList.add(0, diaryTemplateCache);
				List<DiaryTemplateCache> diaryTemplateList = new ArrayList<>();
				diaryTemplateList.add(diaryTemplateCache);
				DatabaseBusiness.insertDiaryTemplateCacheList(diaryTemplateList, true);
			}

			mDiaryTemplateAdapter.notifyDataSetChanged();
		}
	}

	private void getData() {
		// The online path needs both a network and a stored user id; otherwise only templates in
		// the local table are shown.
		if (Utils.isNetworkAvailable(mContext) && !TextUtils.isEmpty(SPUtils.getUserId())) {
			mDiaryTemplateAdapter.setIsOnline(true);
			// A non-empty cached list is shown without contacting the server; only an empty or
			// null cache triggers getOnLineData.
			List<DiaryTemplateCache> diaryTemplateCacheList = DatabaseBusiness.getDiaryTemplateCacheList("my", true);

			if (diaryTemplateCacheList != null && diaryTemplateCacheList.size() > 0) {
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				mDiaryTemplateItemList.clear();
				mDiaryTemplateItemList.addAll(diaryTemplateCacheList);
				mDiaryTemplateAdapter.notifyDataSetChanged();
			} else {
				getOnLineData();
			}
		} else {
			mDiaryTemplateItemList.clear();
			List<DiaryTemplateTable> diaryTemplateList = DatabaseBusiness.getMyTemplateList();
			if (diaryTemplateList.size() == 0) {
				mEmptyLayout.setErrorType(EmptyLayout.NODATA);
				mEmptyLayout.setErorText(mContext.getString(R.string.template_tip));
			} else {
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}
			// The table list is walked from its end, so the last row returned appears first; for
			// example, rows A, B, C display as C, B, A. Every row built here is marked downloaded
			// and not selected.
			for (int i = diaryTemplateList.size() - 1; i >= 0; i--) {
				DiaryTemplateTable diaryTemplateTable = diaryTemplateList.get(i);
				DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache(
						diaryTemplateTable.id,
						diaryTemplateTable.onlyId,
						diaryTemplateTable.sort,
						diaryTemplateTable.name,
						diaryTemplateTable.imageSign,
						diaryTemplateTable.diaryWidth,
						diaryTemplateTable.diaryHeight,
						diaryTemplateTable.contentSign,
						diaryTemplateTable.intro,
						diaryTemplateTable.unlockType,
						diaryTemplateTable.price,
						diaryTemplateTable.userimg,
						diaryTemplateTable.zan,
						diaryTemplateTable.download,
						diaryTemplateTable.author,
						diaryTemplateTable.size,
						diaryTemplateTable.isNew,
						diaryTemplateTable.musicName,
						diaryTemplateTable.musicDownload,
						diaryTemplateTable.type,
						diaryTemplateTable.contentJson,
						diaryTemplateTable.fontList,
						diaryTemplateTable.category,
						true,
						false,
						diaryTemplateTable.tempid
				);
				mDiaryTemplateItemList.add(diaryTemplateCache);
			}
			mDiaryTemplateAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the whole local template table on each call, so getOnLineData performs one table read
	 * per server item. An empty id never matches.
	 */
	private boolean isContainsTemp(String id) {
		List<DiaryTemplateTable> diaryTemplateList = DatabaseBusiness.getMyTemplateList();
		for (DiaryTemplateTable diaryTemplateTable : diaryTemplateList) {
			if (!TextUtils.isEmpty(id) && id.equals(diaryTemplateTable.id)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Resolves both the download directory and the directory plus name to canonical paths, and
	 * accepts the name only if the result stays inside the directory. The added trailing separator
	 * keeps a sibling directory whose name starts with the same text from matching. Example: a
	 * name "../x.png" resolves to the parent folder and returns false, and any IOException also
	 * returns false. Callers skip names that fail, so such files are never fetched or written.
	 */
	private static boolean isInDownloadDir(String name) {
		try {
			String basePath = new File(Constants.DIARY_SD_DOWNLOAD).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			String targetPath = new File(Constants.DIARY_SD_DOWNLOAD + name).getCanonicalPath();
			return targetPath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}


	private void getOnLineData() {
		DiaryResRequestCache diaryResRequestCache = DatabaseBusiness.getDiaryResRequestCache("template");

		boolean isRequestFull = false;
		long lastRequestTime = 0;
		if (diaryResRequestCache != null) {
			isRequestFull = diaryResRequestCache.isRequestFull;
			lastRequestTime = diaryResRequestCache.lastRequestTime;
		}

		String requestType = "";
		String requestTime = "";
		// After one full request has been recorded, later calls ask only for changes since
		// lastRequestTime. The time is saved only after a full response is parsed, so a failed full
		// request is retried as full.
		if (isRequestFull) {
			requestType = "";
			requestTime = String.valueOf(lastRequestTime);
		} else {
			requestType = "full";
			requestTime = "";
		}
		String finalRequestType = requestType;
		// Captured before the request, so the saved time marks when this full fetch started; the
		// next incremental request passes it as requestTime.
		long requestStartTime = System.currentTimeMillis();
		RetrofitHelper.getStringApi(DiaryService.class)
				.getMyTempList(page,count, requestType, requestTime)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(data -> {
					try {
						// A response without a "data" object makes getJSONObject throw, which the
						// outer catch turns into the no-data view.
						JSONObject result = com.melratec.mate.utils.Utils.getJSONObject(new JSONObject(data));
						JSONObject jsonData = result.getJSONObject("data");
						if (jsonData != null) {
							mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

							JSONArray tempObjects = new JSONArray();

							try {
								// A missing "tempList" leaves tempObjects empty and shows no-data;
								// on a full request the branch below then also adds the tip text.
								tempObjects = jsonData.getJSONArray("tempList");
							} catch (JSONException e) {
								e.printStackTrace();
								mEmptyLayout.setErrorType(EmptyLayout.NODATA);
							}
							if (tempObjects != null && tempObjects.length() > 0) {
								List<DiaryTemplateCache> diaryTemplateItemList = new ArrayList<>();
								for (int i = 0; i < tempObjects.length(); i++) {
									JSONObject jsonObject = tempObjects.getJSONObject(i);
									String id = JSONUtils.getString(jsonObject, "id", "");
									String imageSign = JSONUtils.getString(jsonObject, "imageSign", "");
									String name = JSONUtils.getString(jsonObject, "name", "");
									String tempId = JSONUtils.getString(jsonObject, "tempId", "");
									// Server items carry only id, name, imageSign and tempId, and
									// everything else is left empty or zero. isDownload comes from
									// the local table via isContainsTemp, and tempid falls back to
									// id when tempId is empty; for example,
									// {"id":"12","tempId":""} gives tempid "12".
									DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache(id, id, "",
											name, imageSign, 0, 0, "", "", "", "", "", 0, "", "",
											"", "", "", "", "my","", null,"", isContainsTemp(id), false,
											 TextUtils.isEmpty(tempId)?id:tempId);

									diaryTemplateItemList.add(diaryTemplateCache);
								}

								// New items go to the front in server order and are also written
								// to the cache under "my", so getData reads them locally next
								// time.
								mDiaryTemplateItemList.addAll(0, diaryTemplateItemList);
								DatabaseBusiness.insertDiaryTemplateCacheList(diaryTemplateItemList, true);

							} else if ("full".equals(finalRequestType)) {
								mEmptyLayout.setErrorType(EmptyLayout.NODATA);
								mEmptyLayout.setErorText(mContext.getString(R.string.template_tip));
							}
							// Only a full request is recorded, which sets isRequestFull so later
							// calls become incremental. An incremental response with no items
							// leaves the display as it was.
							if ("full".equals(finalRequestType)) {
								DatabaseBusiness.updateDiaryResRequestCache(new DiaryResRequestCache("template", true, requestStartTime));
							}
						} else {
							mEmptyLayout.setErrorType(EmptyLayout.NODATA);
						}
						mDiaryTemplateAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						mEmptyLayout.setErrorType(EmptyLayout.NODATA);
					}
				}, throwable -> {
					throwable.printStackTrace();
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
				});
	}

	private void downloadTemp(DiaryTemplateCache diaryTemplateCache, ImageView ivDownLoad, ProgressBar progressBar) {
		// First step of a download. This server call must answer reCode "0" before the template
		// data is fetched; any other code or an error leaves the row unchanged apart from a
		// printed stack trace.
		RetrofitHelper.getDiaryApi()
				.downloadRes("temp", diaryTemplateCache.id, "template")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(downRes -> {
					if ("0".equals(downRes.reCode)) {
						getTemplateData(diaryTemplateCache, ivDownLoad, progressBar);
					}
				}, throwable -> {
					throwable.printStackTrace();
				});
	}
	/**
	 * 获取模板数据
	 *
	 * @param diaryTemplateItem
	 */
	private void getTemplateData(DiaryTemplateCache diaryTemplateItem, ImageView ivDownLoad, ProgressBar progressBar) {
		RetrofitHelper.getDiaryApi().downTemp(diaryTemplateItem.id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(tempDataEntity -> {
					// Both codes must be "0" and data must be non-null. The template JSON is
					// stored in contentJson, which addDownloadFile parses next.
					if ("0".equals(tempDataEntity.reCode) && tempDataEntity.data != null && "0".equals(tempDataEntity.data.busCode)) {
						diaryTemplateItem.contentJson = tempDataEntity.data.tempData.data;
						addDownloadFile(com.melratec.mate.utils.Utils.getImage(diaryTemplateItem.imageSign), diaryTemplateItem, ivDownLoad, progressBar);
					}
				}, throwable -> {
					throwable.printStackTrace();
				});
	}

	/**
	 * 准备下载
	 *
	 * @param imageSign
	 * @param diaryTemplateItem
	 */
	private void addDownloadFile(String imageSign, DiaryTemplateCache diaryTemplateItem, ImageView ivDownLoad, ProgressBar progressBar) {

		// needDownloadList holds URLs and nameList holds the local file names at the same indexes.
		// downFile and download read both by currentDownloadIndex, so entries must always be added
		// in pairs. lengthList stays empty here.
		ArrayList<Integer> lengthList = new ArrayList<>();
		ArrayList<String> needDownloadList = new ArrayList<>();
		ArrayList<String> nameList = new ArrayList<>();
		try {
			// The cover image is queued only when missing; unlike the background images below, an
			// existing empty file is kept.
			if (!TextUtils.isEmpty(imageSign) && isInDownloadDir(imageSign)) {
				if (!com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + imageSign)) {
					needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(imageSign));
					nameList.add(imageSign);
				}
			}
			String contentJson = diaryTemplateItem.contentJson;
			JSONObject contentJSONObject = new JSONObject(contentJson);

			/* 设置背景 */
			JSONObject diaryBg = JSONUtils.getJSONObject(contentJSONObject, "diaryBg",
					null);
			String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
			String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
			String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
			// A background image that exists with a size of zero is deleted and queued again, and
			// a missing one is queued directly. Names containing ".jpeg" first pass through
			// StringUtils.getFileNameNoEx, and that shortened name is used for both the URL and
			// the saved file. The foot and head images below follow the same steps.
			if (!TextUtils.isEmpty(bodyImageSign) && isInDownloadDir(bodyImageSign)) {
				if (com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
					if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + bodyImageSign, 1) == 0) {
						new File(Constants.DIARY_SD_DOWNLOAD + bodyImageSign).delete();
						if (bodyImageSign.contains(".jpeg")) {
							bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
						}
						needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(bodyImageSign));
						nameList.add(bodyImageSign);
					}
				} else {
					if (bodyImageSign.contains(".jpeg")) {
						bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
					}
					needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(bodyImageSign));
					nameList.add(bodyImageSign);
				}
			}
			if (!TextUtils.isEmpty(footImageSign) && isInDownloadDir(footImageSign)) {
				if (com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + footImageSign)) {
					if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + footImageSign, 1) == 0) {
						new File(Constants.DIARY_SD_DOWNLOAD + footImageSign).delete();
						if (footImageSign.contains(".jpeg")) {
							footImageSign = StringUtils.getFileNameNoEx(footImageSign);
						}
						needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(footImageSign));
						nameList.add(footImageSign);
					}
				} else {
					if (footImageSign.contains(".jpeg")) {
						footImageSign = StringUtils.getFileNameNoEx(footImageSign);
					}
					needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(footImageSign));
					nameList.add(footImageSign);
				}
			}
			if (!TextUtils.isEmpty(headImageSign) && isInDownloadDir(headImageSign)) {
				if (com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + headImageSign)) {
					if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + headImageSign, 1) == 0) {
						new File(Constants.DIARY_SD_DOWNLOAD + headImageSign).delete();
						if (headImageSign.contains(".jpeg")) {
							headImageSign = StringUtils.getFileNameNoEx(headImageSign);
						}
						needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(headImageSign));
						nameList.add(headImageSign);
					}
				} else {
					if (headImageSign.contains(".jpeg")) {
						headImageSign = StringUtils.getFileNameNoEx(headImageSign);
					}
					needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(headImageSign));
					nameList.add(headImageSign);
				}
			}

			JSONArray contentData = JSONUtils.getJSONArray(contentJSONObject, "data",
					null);
			// Each content element queues its own resource. A photo uses its image value as the
			// URL as given and Utils.getImage of it as the file name, a sticker's URL is made by
			// getAbsoluteUrl, and a text element needs the font file fontType plus ".ttf".
			for (int i = 0; i < contentData.length(); i++) {
				JSONObject contentDataObject = contentData.getJSONObject(i);
				String type = JSONUtils.getString(contentDataObject, "type", "");
				String image = JSONUtils.getString(contentDataObject, "image", "");
				String fontType = JSONUtils.getString(contentDataObject, "fontType", "");
				if ("photo".equals(type)) {
					if (isInDownloadDir(com.melratec.mate.utils.Utils.getImage(image))
							&& !com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + com.melratec.mate.utils.Utils.getImage(image))) {
						needDownloadList.add(image);
						nameList.add(com.melratec.mate.utils.Utils.getImage(image));
					}
				} else if ("sticker".equals(type)) {
					if (isInDownloadDir(image) && !com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + image)) {
						needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(image));
						nameList.add(image);
					}
				} else if ("text".equals(type)) {
					if (isInDownloadDir(fontType + ".ttf") && !com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD
							+ fontType + ".ttf")) {
						// The font named by the default_font string is not downloaded. Other fonts
						// are fetched from DiaryApplication.referer; for example, fontType "abc"
						// gives referer + "/abc.ttf", saved as "abc.ttf".
						if (!mContext.getString(R.string.default_font).equals(fontType)) {
							needDownloadList.add(DiaryApplication.referer + "/" + fontType + ".ttf");
							nameList.add(fontType + ".ttf");
						}
					}
				}
			}

			JSONArray lacesData = JSONUtils.getJSONArray(contentJSONObject, "laces",
					null);
			// Each lace entry lists several image signs, and each one inside the download
			// directory and not yet on disk is queued.
			for (int i = 0; i < lacesData.length(); i++) {
				JSONObject contentDataObject = lacesData.getJSONObject(i);
				JSONArray signs = JSONUtils.getJSONArray(contentDataObject, "signs",
						null);
				for (int j = 0; j < signs.length(); j++) {
					if (isInDownloadDir(signs.getString(j)) && !com.melratec.mate.utils.Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + signs.getString(j))) {
						needDownloadList.add(com.melratec.mate.utils.Utils.getAbsoluteUrl(signs.getString(j)));
						nameList.add(signs.getString(j));
					}
				}
			}

			// The progress bar's maximum is the file count, and downFile sets its progress to the
			// index of the file in flight, so with three files it shows 0, 1 and 2 while they
			// load.
			if (needDownloadList.size() > 0) {
				DownloadItem downloadItem = new DownloadItem(diaryTemplateItem.id, lengthList,
						needDownloadList, nameList, 0, needDownloadList.size());
				downFile(downloadItem, diaryTemplateItem, ivDownLoad, progressBar);
				ivDownLoad.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setMax(needDownloadList.size());
			} else {
				// With nothing to fetch, the template is finished at once: it is marked
				// downloaded, its resources and table row are recorded, and a DownloadMessage is
				// posted. This branch also calls Utils.downloadRes but posts no UpdateResEvent, so
				// updateData does not run for it.
				ivDownLoad.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				diaryTemplateItem.isDownload = true;
				com.melratec.mate.utils.Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
				com.melratec.mate.utils.Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
				com.melratec.mate.utils.Utils.downloadRes("temp", diaryTemplateItem.id, "template");
				DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
				EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
			}

		} catch (Exception e) {
			// Any exception while reading the template JSON ends the method here; no download has
			// started at that point, and the row's views are unchanged.
			e.printStackTrace();
		}
	}
	/**
	 * Progress state for one template's downloads, shared by downFile and download. It holds the
	 * parallel URL and name lists, the index of the current file, and length, the number of queued
	 * files.
	 */
	class DownloadItem {
		String id;
		int currentDownloadIndex;
		int length;
		ArrayList<Integer> lengthList;
		ArrayList<String> needDownloadList;
		ArrayList<String> nameList;

		public DownloadItem(String id, ArrayList<Integer> lengthList,
							ArrayList<String> needDownloadList, ArrayList<String> nameList,
							int currentDownloadIndex, int length) {
			super();
			this.id = id;
			this.lengthList = lengthList;
			this.needDownloadList = needDownloadList;
			this.nameList = nameList;
			this.currentDownloadIndex = currentDownloadIndex;
			this.length = length;
		}
	}
	/**
	 * 下载资源文件
	 *
	 * @param downloadItem
	 */
	private void downFile(DownloadItem downloadItem,
						  DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
		// The index is copied into a final local because the listener below reads it later, after
		// download may already have advanced currentDownloadIndex.
		final int currentIndex = downloadItem.currentDownloadIndex;
		// An empty URL is skipped by advancing the index and recursing to the next entry.
		if (TextUtils.isEmpty(downloadItem.needDownloadList.get(currentIndex))) {
			downloadItem.currentDownloadIndex++;
			if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList
					.size()) {
				downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
			}
			return;
		}
		DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(downloadItem.needDownloadList.get(currentIndex),
				mContext, downloadItem.nameList.get(currentIndex));
		// Files are fetched one after another, because the next downFile call happens only from
		// onComplete through download. onError restores the download icon and hides the progress
		// bar, which ends the chain for this tap.
		downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {

			@Override
			public void setProgress(int progress) {
				progressBar.setProgress(currentIndex);
			}

			@Override
			public void setMaxProgress(int maxProgress) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete() {
				download(downloadItem, diaryTemplateItem, ivDownload, progressBar);
			}

			@Override
			public void onError() {
				ivDownload.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}

		});
		// Each file gets its own single-thread executor. shutdown lets the submitted task finish
		// while refusing new ones, so the thread ends after this one download.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		downLoaderFileTask.executeOnExecutor(executorService);
		executorService.shutdown();
	}
	/**
	 * 下载成功
	 *
	 * @param downloadItem
	 * @param ivDownload
	 */
	private void download(DownloadItem downloadItem,
						  DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
		// Advances past the file just finished. If the next file already exists on disk, it is
		// skipped by recursing here instead of starting a task.
		downloadItem.currentDownloadIndex++;
		if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList
				.size()) {
			File file = new File(Constants.DIARY_SD_DOWNLOAD + downloadItem.nameList.get(downloadItem.currentDownloadIndex));
			if (file.exists()) {
				download(downloadItem, diaryTemplateItem, ivDownload, progressBar);
			} else {
				downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
			}
		} else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
			// When the last file is done, the finishing work is posted through
			// DiaryApplication.mApplication. It marks the item downloaded, records its resources
			// and table row, posts a DownloadMessage, and posts the UpdateResEvent that updateData
			// receives.
			DiaryApplication.mApplication.post(new Runnable() {
				@Override
				public void run() {
					ivDownload.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					diaryTemplateItem.isDownload = true;
					com.melratec.mate.utils.Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
					com.melratec.mate.utils.Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
					DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
					EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
					RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
				}
			});
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded so that a subscription that was never created, or has already ended, is not
		// touched.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
	private void getLocalData() {
	}
}
