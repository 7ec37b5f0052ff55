/*
 * Lets the user browse device images listed by MediaStore and pick one, or several in type 4. The
 * picked path is then handed back to the caller, sent to a crop screen, or split into pieces that
 * are saved, uploaded and downloaded again before a background description is returned. A worker
 * thread fills mGroupMap, mImageFilelists and mAllPicList and then signals mHandler, which builds
 * the grid adapter on the UI thread; the adapter reports the chosen path back through the same
 * handler. The upload chain runs cropBg, savePic, transformData, an optional getToken, uploadPic,
 * realUploadImg and downloadPic. The last download posts a SaveArtistCustomBgEvent, which
 * initRxBus turns into setOnlineBean and convertBean, ending with a "diarybg" result.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.ImageItem;
import com.melratec.mate.adapter.SelectPictureAdapter;
import com.melratec.mate.db.CustomBgTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.entity.ArtistDiaryCustomBgEntity;
import com.melratec.mate.network.entity.ArtistDiaryCustomBgEntity.DataBean;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.ImagePiece;
import com.melratec.mate.utils.ImageSplitter;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveArtistCustomBgEvent;
import com.melratec.mate.widget.dialog.DialogShower;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Picks a local image from MediaStore, groups images by parent folder and acts on confirm
 * according to the "type" extra: 1 returns the path, 2 opens PhotoCutNewActivity, 3 splits and uploads,
 * 4 returns at least three paths. With "art" set, results from the cut step are split and uploaded
 * too.
 */
public class ChooseImageActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "ChooseImageActivity";
    /**
     * What codes handled by mHandler: 0 carries the chosen path in msg.obj, and 1 asks for the
     * grid adapter to be rebuilt from mAllPicList.
     */
    public static final int MSG_SHOW_SELECTED_NUM = 0;
    public static final int MSG_SHOW_ALL_PIC = 1;
    private Context mContext;
    /**
     * Filled only by getImages(): each key is a parent directory path. A key being present marks a
     * folder whose ImageFile entry already exists, so later images from it are only appended to
     * its list.
     */
    private HashMap<String, List<String>> mGroupMap = new HashMap<>();// 拥有照片的文件夹map
    /**
     * Files currently shown, sorted newest first by FileComparator; every loader rebuilds it
     * together with mAllPicList, keeping the two in step.
     */
    private ArrayList<File> fileArrayList = new ArrayList<>();
    /**
     * The same list object is handed to each SelectPictureAdapter, so loaders clear and refill
     * this list rather than replacing it.
     */
    private ArrayList<ImageItem> mAllPicList = new ArrayList<>();// 所有的照片
    private SelectPictureAdapter mSelectPictureAdapter;
    private Activity mActivity;
    @Bind(R.id.cancel)
    TextView mCancel;  // 取消
    @Bind(R.id.choose_file)
    TextView mChooseFile;   // 选择文件
    @Bind(R.id.arrow)
    ImageView mArrow;   // 三角箭头
    @Bind(R.id.picture_list)
    GridView mPictureGridView;    // 图片的Gridview
    @Bind(R.id.confirm)
    RelativeLayout mConfirm;    // 确定选择
    private PopupWindow mPopupWindow;
    /**
     * Path last reported by the adapter through MSG_SHOW_SELECTED_NUM. Empty or null means no
     * single pick, which onClick treats as the multi-select case or as "please choose".
     */
    private String mSelectedPic;
    private ListView mImageFilesListView;
    private ImageFileAdapter mImageFileAdapter;
    /**
     * Value of the "type" extra, 0 when absent. It decides the adapter mode in mHandler and the
     * action taken on confirm.
     */
    private int mType;
    private boolean mIsArtist = false;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Pixels per dp, used to place the folder popup below the tapped view.
     */
    private float density;
    /**
     * Created on the first cropBg call and reused afterwards. Each failure path only dismisses it,
     * and convertBean dismisses it on success.
     */
    private AlertDialog mLoadDialog = null;
    /**
     * Number of successful downloads. Together with mTempIndex it must reach 4 before the result
     * event is posted.
     */
    private int mDownloadCount = 0;
    /**
     * Target of the crop intent's EXTRA_OUTPUT, and the file read back when a CROP_PIC result
     * arrives.
     */
    private File mCropFile;
    /**
     * Index 0 is the synthetic "all" entry added before scanning. Later entries follow the order
     * in which folders are first met, one per parent directory.
     */
    private ArrayList<ImageFile> mImageFilelists = new ArrayList<>(); // 一个ImageFile对象记录一个相册的相关信息
    /**
     * Upload token cached after the first successful getToken, so later uploads skip the request.
     */
    private String mToken = null;
    /**
     * Remote urls for the whole image and its head, body and foot pieces. realUploadImg callbacks
     * fill them, and setOnlineBean reads them.
     */
    private String mOnlineImg = null;
    private String mOnlineHeadImg = null;
    private String mOnlineBodyImg = null;
    private String mOnlineFootImg = null;
    /**
     * Number of successful uploads so far; one is counted for each of the four types.
     */
    private int mTempIndex = 0;
    private String mCropUrl;
    private Subscription mArtistCustomBg;
    private ArtistDiaryCustomBgEntity.DataBean mData = null;
    private static final int CROP_PIC = 293;
    /**
     * Requested together with request code 11, which onRequestPermissionsResult matches.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Built during field initialisation on the UI thread, so messages sent from the loader threads
     * are handled on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_SELECTED_NUM:  // 记录当前选中的图片
                    // Keeps only the latest single pick; for type 4 the adapter holds its own
                    // fileList.
                    mSelectedPic = msg.obj.toString();
                    break;
                case MSG_SHOW_ALL_PIC: // 显示所有的图片
                    // A new adapter is built on every MSG_SHOW_ALL_PIC, so selection state held by
                    // the previous adapter is dropped.
                    mSelectPictureAdapter = new SelectPictureAdapter(mContext, mAllPicList, mHandler);
                    mPictureGridView.setAdapter(mSelectPictureAdapter);
                    // Type 1 switches on the adapter's artist-apply mode through its setter. Type
                    // 4 sets the material flag directly and then refreshes the grid with
                    // notifyDataSetChanged.
                    if (mType == 1) {
                        mSelectPictureAdapter.setIS_ARTISTAPPLY(true);
                    } else if (mType == 4) {
                        mSelectPictureAdapter.IS_ARTISTMATERIAL = true;
                        mSelectPictureAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is set, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_picture);

        // Both point at this activity; worker threads use mContext to reach the ContentResolver.
        mContext = this;
        mActivity = this;

        mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;

        // Extras are read before loading starts, because mHandler consults mType once the images
        // arrive.
        mType = getIntent().getIntExtra("type", 0);
        mIsArtist = getIntent().getBooleanExtra("art", false);
        // Views must be bound before getPermission, since the loader's message sets the adapter on
        // mPictureGridView and the listeners below need the views.
        ButterKnife.bind(this);

        getPermission();

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);

        initRxBus();


    }

    private void initRxBus() {
        // Receives SaveArtistCustomBgEvent on the main thread. downloadPic posts it once all four
        // files are uploaded and copied, and setOnlineBean then finishes the activity with the
        // result. The subscription is released in onDestroy.
        mArtistCustomBg = RxBus.getInstance().toObserverable(SaveArtistCustomBgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            setOnlineBean();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 11 comes from getPermission. Only grantResults[0] is checked, which is
        // READ_EXTERNAL_STORAGE in the order of PERMISSIONS_STORAGE. On denial nothing loads, so
        // the grid stays empty and the folder button only shows the loading toast.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImages();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 获取存储权限
     */
    private void getPermission() {
        // Only the write permission is checked, but both permissions are requested. When it is
        // already granted, images load at once without any callback.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 还没有获取权限
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        } else {
            // 已经获取权限
            getImages();
        }
    }

    /**
     * 获取本地所有的图片
     */
    private void getImages() {
        // The worker writes fileArrayList, mImageFilelists, mGroupMap and mAllPicList directly and
        // sends MSG_SHOW_ALL_PIC only at the end, so the adapter is created after the lists are
        // full.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();

                // Keeps JPEG, PNG and GIF rows ordered by DATE_MODIFIED ascending; the sort below
                // then puts them into newest-first file order.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                // A null cursor ends the load with no message, so no adapter is set and
                // mAllPicList stays empty.
                if (mCursor == null) {
                    return;
                }
                // Added first so that popup index 0 always means every image; its cover and count
                // are filled in after the scan.
                mImageFilelists.add(new ImageFile("all", getString(R.string.all_image), "all", 0, true));
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File result = new File(path);
                    fileArrayList.add(result);// 所有图片
                    String parentName = new File(path).getParentFile().getName();
                    String parentPath = new File(path).getParentFile().getPath();
                    // 根据父路径名将图片放入到mGruopMap中
                    if (!mGroupMap.containsKey(parentPath)) {
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        mGroupMap.put(parentPath, chileList);

                        File file = new File(parentPath);
                        File[] array = file.listFiles();
                        // An empty or unlistable folder still gets an entry, with an empty cover
                        // and a count of 0.
                        if (null == array || array.length <= 0) {
                            mImageFilelists.add(new ImageFile("", parentName, parentPath, 0, false));
                            continue;
                        }


                        Boolean isFound = false;
                        int firstIndex = 0;  // 取第一张图片存放

                        int num = 0;
                        // Scans from the end of the listing, so the cover is the last matching
                        // file in listFiles order. num counts files by extension on disk, so it
                        // can differ from the number of MediaStore paths kept in mGroupMap.
                        for (int i = array.length - 1; i >= 0; i--) {
                            if (array[i].getPath().toLowerCase().endsWith(".jpg") || array[i].getPath().toLowerCase().endsWith(".jpeg") || array[i].getPath().toLowerCase().endsWith(".png") || array[i].getPath().toLowerCase().endsWith(".gif")) {// 只显示图片

                                if (!isFound) {
                                    firstIndex = i;
                                    isFound = true;
                                }
                                num++;
                            }
                        }

                        // If no file has an image extension, firstIndex stays 0 and array[0]
                        // becomes the cover with num 0. For example, a listing of [a.txt] gives
                        // cover a.txt and count 0.
                        ImageFile mTemp = new ImageFile(array[firstIndex].getPath(), parentName, parentPath, num, false);
                        mImageFilelists.add(mTemp);
                    } else {
                        // Later images from a folder already seen only join its path list; the
                        // folder entry is not recounted.
                        mGroupMap.get(parentPath).add(path);
                    }
                }

                if (fileArrayList != null) {

                    try {
                        // Sorts newest first by lastModified. Any exception is reported through
                        // MobclickAgent, and the list is left in cursor order.
                        Collections.sort(fileArrayList, new FileComparator());
                    } catch (Exception e) {
                        MobclickAgent.reportError(mContext, e);
                        e.printStackTrace();
                    }

                    for (File file : fileArrayList) { // 将所有的图片添加进去
                        mAllPicList.add(new ImageItem(file.getPath(), false));
                    }

                    // 第一项设置为全部相册，控制第一项的信息
                    if (mImageFilelists.size() > 0 && fileArrayList.size() > 0) {
                        mImageFilelists.get(0).firstImage = fileArrayList.get(0).getPath();
                        mImageFilelists.get(0).totalSize = fileArrayList.size();
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_SHOW_ALL_PIC));
                    }
                }

                mCursor.close();
            }
        }).start();
    }

    /**
     * Reloads every image without rebuilding the folder list. The worker builds new lists, and
     * the UI thread swaps them in before showing them.
     */
    private void getAllImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();

                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (mCursor == null) {
                    return;
                }
                // Local lists are built here so that the shared lists change only inside the
                // UI-thread block below.
                ArrayList<File> files = new ArrayList<>();
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File result = new File(path);
                    files.add(result);// 所有图片
                }

                if (fileArrayList != null) {

                    try {
                        Collections.sort(files, new FileComparator());
                    } catch (Exception e) {
                        MobclickAgent.reportError(mContext, e);
                        e.printStackTrace();
                    }

                    ArrayList<ImageItem> items = new ArrayList<>();
                    for (File file : files) { // 将所有的图片添加进去
                        items.add(new ImageItem(file.getPath(), false));
                    }
                    // Runs on the main looper. The shared lists are refilled in place and then a
                    // message rebuilds the adapter, which also clears any earlier selection in the
                    // grid.
                    mHandler.post(() -> {
                        fileArrayList.clear();
                        fileArrayList.addAll(files);
                        mAllPicList.clear();
                        mAllPicList.addAll(items);
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_SHOW_ALL_PIC));
                    });
                }

                mCursor.close();
            }
        }).start();

    }

    /**
     * Loads one folder on the calling UI thread by listing it on disk and keeping names that end
     * in an image extension, case-insensitive, sorted newest first. Unlike the worker loaders, it
     * refreshes the existing adapter in place. If listFiles returns null, both lists end up empty.
     */
    private void getImages(String path) {
        mAllPicList.clear();
        fileArrayList.clear();

        File file = new File(path);
        File[] array = file.listFiles();

        if (null != array) {
            for (int i = 0; i < array.length; i++) {
                if (array[i].getPath().toLowerCase().endsWith(".jpg") || array[i].getPath().toLowerCase().endsWith(".jpeg") ||
                        array[i].getPath().toLowerCase().endsWith(".png") || array[i].getPath().toLowerCase().endsWith(".gif")) {// 只显示图片
                    File afile = array[i];
                    fileArrayList.add(afile);// 所有对应文件夹下的图片
                }
            }
        }

        if (fileArrayList != null) {

            Collections.sort(fileArrayList, new FileComparator());


            for (File f : fileArrayList) {// 所有对应文件夹下的图片全部添加进mAllPicList
                mAllPicList.add(new ImageItem(f.getPath(), false));
            }

            if (null != mSelectPictureAdapter)
                mSelectPictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mostly dispatches on the result code. Only the crop branch also checks the request code.
     * PhotoCutNewActivity replies with code 0 and a "pic" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // A crop result is used only in artist mode, where the file at mCropFile is split
                // and uploaded.
                if (requestCode == CROP_PIC && mIsArtist) {
                    Log.d("ChooseImg", "croped url is :" + mCropFile.getAbsolutePath());
                    cropBg(mCropFile.getAbsolutePath());
                }
                break;
            case RESULT_CANCELED:
                // Code 0 is RESULT_CANCELED, so a plain back-out lands here too; without a
                // non-empty "pic" extra nothing happens.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("pic"))) {
                    String pic = data.getStringExtra("pic");
                    if (mIsArtist) {
                        cropBg(pic);
                    } else {
                        // Non-artist path: the picture is stored as a custom background for the
                        // current user, then returned on the launching intent with result code 0.
                        DatabaseBusiness.addCustomBg(new CustomBgTable(pic, SPUtils.getUserId()));
                        Intent intent = getIntent();
                        intent.putExtra("pic", pic);
                        this.setResult(0, intent);
                        this.finish();
                    }
                }
                break;
            case RESULT_FIRST_USER:
                break;
            default:
                break;
        }
    }


    /**
     * Packs the four urls into a DiaryBgItem, with every other string argument empty and the two
     * flags true and false. It then finishes with result code 0 and the item under "diarybg".
     */
    private void convertBean(ArtistDiaryCustomBgEntity.DataBean data) {
        DiaryBgItem item = new DiaryBgItem("", "", data.bodyimage, "", "", data.footimage, "", data.headimage, "", "", data.img, "", "", "", "", "", "", "", "", "", "", true, false);

        // The pending dialog is closed before finishing; this is the success end of the cropBg
        // chain.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }

        Intent intent = getIntent();
        intent.putExtra("diarybg", item);
        setResult(0, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel:
                finish();
                break;
            case R.id.arrow:
            case R.id.choose_file:
                // The popup opens only once a loader has produced images; until then a loading
                // toast is shown.
                if (mAllPicList.size() > 0) {

                    View view = LayoutInflater.from(mContext).inflate(R.layout.choose_image_source, null);

                    mImageFilesListView = (ListView) view.findViewById(R.id.pop_menu_list);


                    // A fresh ListView and adapter are inflated on every open, but both use
                    // mImageFilelists, so the selection flags carry over between openings.
                    mImageFileAdapter = new ImageFileAdapter(mContext, mImageFilelists);
                    mImageFilesListView.setAdapter(mImageFileAdapter);
                    mImageFilesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Position 0 is the "all" entry, which reloads everything on a worker
                            // thread. Any other entry lists its folder at once.
                            if (position == 0) {
                                getAllImages();
                            } else {
                                getImages(mImageFilelists.get(position).filepath);
                            }

                            // Exactly one entry ends up selected; ImageFileAdapter draws the tick
                            // from this flag.
                            for (int i = 0; i < mImageFilelists.size(); i++) {
                                if (i == position) {
                                    mImageFilelists.get(i).isSelected = true;
                                } else {
                                    mImageFilelists.get(i).isSelected = false;
                                }
                            }
                            mImageFileAdapter.notifyDataSetChanged();

                            mChooseFile.setText(mImageFilelists.get(position).fileName);
                            mPopupWindow.dismiss();
                        }

                    });


                    mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.setTouchable(true);
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Full-width popup placed 31 dp below the top of the tapped view, with the dp
                    // value turned into pixels through density.
                    mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, (int) (location[1] + 31 * density));
                    // Dims the activity window to half opacity while the popup shows; the dismiss
                    // listener restores full opacity.
                    backgroundAlpha(0.5f);

                    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(1);
                        }
                    });

                    // These flags are set after the popup is shown, and update() applies them to
                    // it.
                    mPopupWindow.setFocusable(true);
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.update();
                } else {
                    CustomToask.showToast(getString(R.string.loading));
                }
                break;

            case R.id.confirm:
                // No single pick: type 4 uses the adapter's own fileList, and any other type just
                // asks the user to choose.
                if (TextUtils.isEmpty(mSelectedPic)) {
                    if (mType == 4) {
                        // Needs at least three picks. Two ticked images give size 2 < 3, so a
                        // toast shows and the activity stays; three return RESULT_OK with
                        // "selectlist".
                        if (null == mSelectPictureAdapter || mSelectPictureAdapter.fileList.size() < 3) {
                            CustomToask.showToast(mContext.getResources().getString(R.string.please_select_three));
                            return;
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("selectlist", (Serializable) mSelectPictureAdapter.fileList);
                            Log.d(TAG, "onClick: " + mSelectPictureAdapter.fileList.size());
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                    }

                    CustomToask.showToast(getString(R.string.please_choose_image));
                } else {
                    // Type 1 returns the path on the launching intent with code 0, type 2 opens
                    // the cut screen, and type 3 splits and uploads here. Every other type, 4
                    // included, does nothing in this branch.
                    if (mType == 1) {
                        Intent intent = getIntent();
                        intent.putExtra("pic", mSelectedPic);
                        setResult(0, intent);
                        finish();
                    } else if (mType == 2) {
                        // 跳转到具体的剪裁照片的Activity

                        Intent intent = new Intent(mContext, PhotoCutNewActivity.class);
                        intent.putExtra("pic", mSelectedPic);
                        // PhotoCutNewActivity's answer arrives in onActivityResult with result code 0
                        // and a "pic" extra.
                        mActivity.startActivityForResult(intent, 0); //将照片传入PhotoCutNewActivity，并开启选择专属背景界面
                    } else if (mType == 3) {
                        cropBg(mSelectedPic);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a camera crop intent with the same 750:1182 aspect and output size. It writes a JPEG
     * to mCropFile instead of returning bitmap data, and the result comes back to onActivityResult
     * under the given code.
     */
    private void cropImageUri(Uri uri, int code) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 750);
        intent.putExtra("aspectY", 1182);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 1182);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, code);
    }

    /**
     * Decodes the picture, limits its height, splits it and passes the pieces on. Everything up to
     * the upload requests runs on the calling thread.
     */
    private void cropBg(String pic) {

        // 显示loading动画
        if (null == mLoadDialog) {
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary), false);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the decoded pixels at the file's own size, with no density scaling.
        options.inScaled = false;
        // 获取剪切的照片
        Bitmap cropbitmap = BitmapFactory.decodeFile(pic, options);
        // A file that cannot be decoded, for example one that is missing or not an image, ends
        // here with the broken-picture toast.
        if (null == cropbitmap) {
            if (null != mLoadDialog && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
            CustomToask.showToast(getString(R.string.pic_destroyed));
            return;
        }
        Log.d("IMgae", "width:" + cropbitmap.getWidth() + ",height:" + cropbitmap.getHeight());

        // Pictures taller than 1100 px pass through ImageSplitter.scaleToMaxHeight before being split.
        if (cropbitmap.getHeight() > 1100) {
            cropbitmap = ImageSplitter.scaleToMaxHeight(cropbitmap);
        }
        List<ImagePiece> list = ImageSplitter.splitDiaryBg(cropbitmap);
        // An empty or null split result is treated the same way as an undecodable file.
        if (null == list || list.size() == 0) {
            if (null != mLoadDialog && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
            CustomToask.showToast(getString(R.string.pic_destroyed));
            return;
        }

        // Collects the local paths of the saved pieces and of the full image for the upload step.
        DataBean data = new DataBean();

        savePic(list, data, pic);

    }

    /**
     * 切割后的图片保存到SD卡
     *
     * @param list
     * @param data bean
     */
    private void savePic(List<ImagePiece> list, DataBean data, String pic) {
        // Both directories are created even when nothing ends up saved. Files go to the temp path,
        // and downloads later go to DIARY_SD_DOWNLOAD.
        File tempDir = new File(Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        File saveDir = new File(Constants.DIARY_SD_DOWNLOAD);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        if (list.size() == 0)
            return;

        for (int i = 0; i < list.size(); i++) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = format.format(new Date(System.currentTimeMillis()));
            // The name is a yyyyMMddHHmmss timestamp followed by a number from 100000 to 999999
            // and ".png". For example, Math.random() = 0.5 gives (4.5 + 1) × 100000 = 550000.
            int random = (int) ((Math.random() * 9 + 1) * 100000);
            String filename = date + random + ".png";

            if (BitmapUtils.saveBitmap(Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + filename, list.get(i).bitmap, 100)) {
                // Pieces map by index: 0 is head, 1 is body, 2 is foot. Further pieces are saved
                // but not recorded, and a failed save leaves its field null, which realUploadImg
                // skips.
                if (i == 0) {
                    data.headimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + filename;
                } else if (i == 1) {
                    data.bodyimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + filename;

                } else if (i == 2) {
                    data.footimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + filename;
                }
            }
        }
        try {
            // The original file, not the resized bitmap, is decoded again and saved as a PNG copy
            // in data.img. An I/O exception leaves img null.
            FileInputStream in = new FileInputStream(pic);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            String imgUrl = tempDir.getPath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(imgUrl, bitmap, 100)) {
                data.img = imgUrl;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Continues even when some fields are null; each upload checks its own path.
        transformData(data);
    }

    private void transformData(DataBean data) {
        // Reuses the cached token when present; otherwise the upload starts from getToken's
        // success callback.
        if (TextUtils.isEmpty(mToken)) {
            getToken(data);
        } else {
            uploadPic(mToken, data.img, data.headimage, data.bodyimage, data.footimage);
        }
    }

    private void getToken(DataBean bean) {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                mToken = token;
                uploadPic(token, bean.img, bean.headimage, bean.bodyimage, bean.footimage);
            }

            @Override
            public void onFail() {
                if (null != mLoadDialog && mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }

                // The toast tells "no network" apart from "token request failed".
                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    CustomToask.showToast(getString(R.string.get_token_fail));
                }

            }
        });
    }

    private void uploadPic(String token, String img, String headimg, String bodyimg, String footimg) {
        // Starts four uploads: 0 is the whole image, 1 head, 2 body, 3 foot. Callbacks may arrive
        // in any order, and the type index decides which url field each one fills.
        realUploadImg(token, 0, img);
        realUploadImg(token, 1, headimg);
        realUploadImg(token, 2, bodyimg);
        realUploadImg(token, 3, footimg);
    }

    private void realUploadImg(String token, int type, String img) {
        // A null path or a missing file is skipped without a callback, so it adds to neither
        // mTempIndex nor the download count.
        if (null == img)
            return;
        File file = new File(img);
        if (!file.exists())
            return;

        // The remote key is the MD5 of the local path plus ".png", so the same local path always
        // maps to the same key.
        QiniuUtils.uploadPic(file, MD5Utils.encode(img) + ".png", token, new QiniuUtils.UploadPicListener() {
            @Override
            public void onSuccess(String url) {
                switch (type) {
                    case 0:
                        mOnlineImg = url;
                        mTempIndex++;
                        downloadPic(url);
                        break;
                    case 1:
                        mOnlineHeadImg = url;
                        mTempIndex++;
                        downloadPic(url);
                        break;
                    case 2:
                        mOnlineBodyImg = url;
                        mTempIndex++;
                        downloadPic(url);
                        break;
                    case 3:
                        mOnlineFootImg = url;
                        mTempIndex++;
                        downloadPic(url);
                        break;
                }
            }

            @Override
            public void onFail(ResponseInfo info) {
                // Any failed upload closes the dialog and shows the network toast; uploads already
                // started keep running.
                if (null != mLoadDialog && mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }
                CustomToask.showNotNetworkToast();
            }
        });
    }

    /**
     * Runs on the main thread from the RxBus subscription. It builds a fresh bean from the four
     * stored urls and the current user id.
     */
    private void setOnlineBean() {
        mData = new ArtistDiaryCustomBgEntity.DataBean();
        mData.userid = SPUtils.getUserId();
        mData.img = mOnlineImg;
        mData.headimage = mOnlineHeadImg;
        mData.bodyimage = mOnlineBodyImg;
        mData.footimage = mOnlineFootImg;

        convertBean(mData);
    }

    private void downloadPic(String url) {
        new AsyncTask<Void, Integer, File>() {

            @Override
            protected File doInBackground(Void... voids) {
                File file = null;
                try {
                    //做一个磁盘缓存
                    file = Glide.with(mContext).load(com.melratec.mate.utils.Utils.getAbsoluteUrl(url)).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // The copy's path is DIARY_SD_DOWNLOAD with the url appended, the same
                    // expression onPostExecute checks.
                    FileUtils.copy(file, new File(Constants.DIARY_SD_DOWNLOAD + url));
                    mDownloadCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // An interrupted or failed get leaves file null, which onPostExecute reports as a
                // network error.
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                if (null == file) {
                    if (null != mLoadDialog && mLoadDialog.isShowing()) {
                        mLoadDialog.dismiss();
                    }
                    CustomToask.showNotNetworkToast();
                    return;
                }
                // Posts only when this copy exists and four uploads and four downloads have
                // completed. After the third download the count is 3, so nothing happens; the
                // fourth sees 4 and 4 and posts the event.
                if (new File(Constants.DIARY_SD_DOWNLOAD + url).exists() && mTempIndex == 4 && mDownloadCount == 4) {
                    // Only the whole-image url is made absolute before the bean is built; the
                    // piece urls stay as the upload returned them.
                    mOnlineImg = com.melratec.mate.utils.Utils.getAbsoluteUrl(mOnlineImg);

                    RxBus.getInstance().post(new SaveArtistCustomBgEvent());
                }
            }
        }.execute();
    }

    /**
     * Changes the alpha of the whole activity window; used to dim the screen behind the folder
     * popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the RxBus listener so that a late event does not act on a destroyed
        // activity.
        if (null != mArtistCustomBg && !mArtistCustomBg.isUnsubscribed()) {
            mArtistCustomBg.unsubscribe();
        }
    }

    // 照片适配器
    public class ImageFileAdapter extends BaseAdapter {
        /**
         * Holds the activity's mImageFilelists itself, so selection changes made there show after
         * notifyDataSetChanged.
         */
        Context mContext;
        ArrayList<ImageFile> imageFiles;

        public ImageFileAdapter(Context mContext, ArrayList<ImageFile> imageFiles) {
            super();
            this.mContext = mContext;
            this.imageFiles = imageFiles;
        }

        @Override
        public int getCount() {
            return imageFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return imageFiles.get(position);
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            final ViewHolder holder;
            if (null == contentView) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.image_file_item, null);
                holder = new ViewHolder(contentView);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }


            holder.name.setText(imageFiles.get(position).fileName);
            holder.num.setText(imageFiles.get(position).totalSize + getString(R.string.zhang));
            ImageUtils.showSquareStatic(mContext, "file://" + imageFiles.get(position).firstImage, holder.imageView);

            // GONE rather than INVISIBLE, so the tick view takes no layout space on unselected
            // rows.
            if (imageFiles.get(position).isSelected) {
                holder.isSelected.setVisibility(View.VISIBLE);
            } else {
                holder.isSelected.setVisibility(View.GONE);
            }


            return contentView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The generated binder fills these fields through ButterKnife.bind(this, view), so they
         * must not be private.
         */
        class ViewHolder {
            @Bind(R.id.image)
            ImageView imageView;
            @Bind(R.id.name)
            TextView name;
            @Bind(R.id.num)
            TextView num;
            @Bind(R.id.isSelected)
            ImageView isSelected;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    // ImageFile类，用来描述相册的相关信息
    class ImageFile {
        /**
         * firstImage is the cover path, filepath is the folder handed to getImages(String),
         * totalSize is the count shown in the row, and isSelected is the tick state.
         */
        String firstImage;
        String fileName;
        String filepath;
        int totalSize;
        Boolean isSelected;


        public ImageFile(String firstImage, String fileName, String filepath, int totalSize, Boolean isSelected) {
            super();
            this.firstImage = firstImage;
            this.fileName = fileName;
            this.filepath = filepath;
            this.totalSize = totalSize;
            this.isSelected = isSelected;
        }
    }

    // 文件排序比较器
    private class FileComparator implements Comparator<File> {
        /**
         * Orders by lastModified, newest first. For times 5 and 9 it returns 1, so the file with
         * time 9 comes first. Equal times compare as 0 and keep their order under
         * Collections.sort, and a missing file reports 0, so it sorts last.
         */
        @Override
        public int compare(File lhs, File rhs) {

            if (lhs.lastModified() < rhs.lastModified()) {
                return 1;
            } else if (lhs.lastModified() == rhs.lastModified()) {
                return 0;
            } else {
                // lhs.lastModified() > rhs.lastModified()
                return -1;
            }
        }

    }

}
