/*
 * Lets the user pick a picture from the device's images, or take one with the camera, then crops
 * it and returns it to the caller. At startup the screen asks for storage permission. A worker
 * thread then queries MediaStore for JPEG, PNG and GIF images and builds a newest-first grid list
 * plus a folder list whose first entry stands for all pictures. The grid list is swapped in on the
 * UI thread through mHandler. Picking a picture, or finishing a camera shot, opens
 * PhotoCutNewActivity. With type 0 the cropped file is combined with the book_cover drawable,
 * uploaded, and the returned URL is sent back; otherwise the crop path is returned directly, under
 * result code 2 in both cases.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ChooseCoverAdapter;
import com.melratec.mate.adapter.ChooseImageAdapter;
import com.melratec.mate.adapter.ImageItem;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.permissions.PermissionsUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener: back and cancel close the screen, while the folder title and the
 * arrow both toggle the folder list.
 */
public class ChooseCoverActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "ChooseCoverActivity";
    /**
     * These six views are assigned by ChooseCoverActivity$$ViewBinder when ButterKnife.bind(this)
     * runs. They are package-visible so that binder can set them.
     */
    ImageView mBack;
    TextView mChooseFile;
    ImageView mArrow;
    GridView mPictureGridView;
    ListView mFileListView;
    TextView mCancel;

    private ImageFileAdapter mImageFileAdapter;
    private Context mContext;
    private Activity mActivity;
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Keyed by parent directory path, not by folder name. getImages() uses containsKey to add a
     * folder row only the first time a directory is seen, and appends every later path to that
     * directory's list.
     */
    private HashMap<String, List<String>> mGroupMap = new HashMap<>(); // 所有文件夹的名字和里面图片的列表
    /**
     * Shared by both getImages overloads. The startup scan appends every queried file, while the
     * folder loader clears the list and refills it with one directory's images.
     */
    private ArrayList<File> fileArrayList = new ArrayList<>(); // 当前文件夹中照片的名字和图片
    /**
     * ChooseCoverAdapter receives this same instance. It is updated in place by clear and addAll,
     * followed by notifyDataSetChanged, and the field is never reassigned.
     */
    private ArrayList<ImageItem> mAllPicList = new ArrayList<>(); // 最近的所有照片
    /**
     * Index 0 is the all-pictures entry that getImages() adds before any folder. Folder-list
     * positions map directly to indexes here.
     */
    private ArrayList<ImageFile> mImageFilelists = new ArrayList<>(); // 显示到标题中的文件夹信息
    private ArrayList<String> mSelectImgList = new ArrayList<>();
    private ChooseCoverAdapter mCoverAdapter;
    /**
     * True while the folder list is visible. showFileList flips it, and picking a folder resets it
     * to false.
     */
    private boolean mIsShow = false;
    /**
     * Index into mImageFilelists of the chosen folder, where 0 means all pictures.
     * onActivityResult uses it to reload the same view after a camera shot.
     */
    private int mCurrentFilePosition = 0; // 选择文件夹的position
    private String imageUri;

    /**
     * mCameraFile wraps mCameraTempUrl, so the path handed to the camera is the same one later
     * scanned and cropped. Both are set once in initView, so every shot in one activity instance
     * targets the same path.
     */
    File mCameraFile;
    private String mCameraTempUrl; // 相机拍照时的原图

    private static final int CROP_PIC = 293;// 图片裁剪标记
    private String mCropUrl; // 裁剪后的图片地址
    /**
     * Passed as is to UploadPicManager.getToken. It defaults to 9 when the intent has no
     * upload_pic_type extra.
     */
    private int mUploadPicType;
    private int mType; // 0 封面转化，1 分页

    /**
     * These hold the crop size in dp when mType is not 0; cropImageUri converts them to pixels.
     * Both default to 0 when the extras are missing.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Requested together under code 11 at startup and code 12 before the camera.
     * onRequestPermissionsResult checks only grantResults[0], which is the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cover);
        mContext = this;
        mActivity = this;
        // Binding must come before initView, because initView sets listeners and an adapter on
        // these fields.
        ButterKnife.bind(this);
        initView();
        // Loading starts only after the grid adapter exists, since every load ends by notifying
        // mCoverAdapter.
        getPermission();
    }

    private void initView() {

        mUploadPicType = getIntent().getIntExtra("upload_pic_type", 9);

        // Type 0 takes the crop size from the book_cover drawable and then combines the result
        // with that drawable and uploads it. Any other value crops to the width and height extras
        // and returns the local file.
        mType = getIntent().getIntExtra("type", 0);
        mHeight = getIntent().getIntExtra("height", 0);
        mWidth = getIntent().getIntExtra("width", 0);
        imageUri = FileUtils.getDiaryAlbumPath() + System.currentTimeMillis() + ".jpg";
        Log.d(TAG, "imageUri: " + "length:" + new File(imageUri.toString()).length());
        // new File creates nothing on disk; it is only the output path given to the camera. The
        // timestamp gives each activity instance its own name.
        mCameraTempUrl = FileUtils.getDiaryAlbumPath() + System.currentTimeMillis() + ".jpg";
        mCameraFile = new File(mCameraTempUrl);
        // The grid starts empty and is filled later by the loaders.
        mCoverAdapter = new ChooseCoverAdapter(mContext, mAllPicList);
        mPictureGridView.setAdapter(mCoverAdapter);
        mCoverAdapter.setOnClickListener(new ChooseImageAdapter.OnClickListener() {
            @Override
            public void onClick(String filePath) {
                // Tapping a picture goes straight to the crop screen, whose result returns to
                // onActivityResult under CROP_PIC.
                cropImageUri(filePath,CROP_PIC);
            }

            @Override
            public void goCamera() {
                // Only write permission is checked, but both storage permissions are requested
                // under code 12. camera() then checks CAMERA separately.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 12);
                } else {
                    camera();
                }

            }
        });

        mBack.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 11 comes from getPermission at startup. If it is denied, nothing loads and the grid
        // stays empty.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImages();
            }
        }

        // Code 12 comes from the goCamera callback; on grant, the camera flow continues as if the
        // permission had already been held.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void getPermission() {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        } else {
            getImages();
        }
    }

    private void getImages() {
        // The MediaStore query and the per-folder listFiles calls run off the UI thread. The
        // grid's list is touched only inside showPics.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                // 获取所有图片
                Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                // With no cursor, no folder entries are built and the grid stays empty, so
                // showFileList keeps showing the loading toast.
                if (cursor == null) {
                    return;
                }

                // 所有照片目录
                mImageFilelists.add(new ImageFile("all", getString(R.string.all_pic), "all", 0, true));
                // The all-pictures entry added just before this loop starts with a placeholder
                // cover and a count of 0. Both are replaced after the loop, once the sorted list
                // is known.
                while (cursor.moveToNext()) {
                    // 获取图片的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Every row goes into fileArrayList for the all-pictures grid, whatever its
                    // folder.
                    File file = new File(path);
                    fileArrayList.add(file);
                    // The row title is only the last path segment, so two directories with the
                    // same name appear as two rows with identical titles.
                    String name = new File(path).getParentFile().getName();

                    // 图片目录
                    String filePath = new File(path).getParentFile().getPath();
                    // The first image seen from a directory creates its folder row; later images
                    // from it only join its group list.
                    if (!mGroupMap.containsKey(filePath)) {
                        List<String> chileList = new ArrayList<>();
                        chileList.add(path);
                        mGroupMap.put(filePath, chileList);
                        boolean isFirst = false;
                        int firstIndex = 0;
                        int total = 0;

                        // The cover and count come from the directory listing, filtered by file
                        // suffix, not from the query's MIME filter. The count can therefore differ
                        // from the number of paths grouped in mGroupMap.
                        File[] files = new File(filePath).listFiles();
                        // A directory that lists as empty, or whose listing returns null, still
                        // gets a row, with count 0.
                        if (files == null || files.length <= 0) {
                            mImageFilelists.add(new ImageFile("", name, filePath, 0, false));
                            continue;
                        } else {
                            // The folder is walked from its last entry down, so the cover is the
                            // highest-index image in listFiles order, and the platform does not
                            // define that order. If no name matches, firstIndex stays 0, files[0]
                            // becomes the cover and the total is 0. The suffix test ignores case.
                            for (int j = files.length - 1; j >= 0; j--) {
                                if (files[j].getPath().toLowerCase(Locale.ROOT).endsWith(".jpg")
                                        || files[j].getPath().toLowerCase(Locale.ROOT).endsWith(".jpeg")
                                        || files[j].getPath().toLowerCase(Locale.ROOT).endsWith(".png")
                                        || files[j].getPath().toLowerCase(Locale.ROOT).endsWith(".gif")) {
                                    // 该文件夹有图片
                                    if (!isFirst) {
                                        firstIndex = j;
                                        isFirst = true;
                                    }
                                    total++;
                                }
                            }
                            // Example: listing [a.txt, b.jpg, c.png] gives firstIndex 2 (c.png)
                            // and total 2.
                            mImageFilelists.add(new ImageFile(files[firstIndex].getPath(), name, filePath, total, false));
                        }
                    } else {
                        mGroupMap.get(filePath).add(path);
                    }
                }

                // This runs only when the query returned rows, so with no images the grid is never
                // refreshed.
                if (fileArrayList != null && fileArrayList.size() > 0) {
                    try {
                        // The catch stops a failing sort from ending the thread; the list is then
                        // used in whatever order it has.
                        Collections.sort(fileArrayList, new FileComparator());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // A fresh list is built here, so the worker never writes into the adapter's
                    // mAllPicList.
                    final ArrayList<ImageItem> picList = new ArrayList<>();
                    for (File file : fileArrayList) {
                        picList.add(new ImageItem(file.getPath(), false));
                    }
                    if (mImageFilelists.size() > 0 && fileArrayList.size() > 0) {
                        // After sorting, index 0 is the file with the latest lastModified. The
                        // all-pictures row therefore shows the most recent image as its cover,
                        // together with the full count.
                        mImageFilelists.get(0).firstImage = fileArrayList.get(0).getPath();
                        mImageFilelists.get(0).totalSize = fileArrayList.size();
                        // The lists are filled on this worker thread; the UI thread swaps them
                        // into the grid's list and refreshes the grid.
                        showPics(picList);
                    }
                }
                cursor.close();
            }
        }).start();
    }

    private void showPics(final List<ImageItem> picList) {
        // mHandler is created while the activity is constructed on the UI thread, so the posted
        // swap runs there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clear and addAll keep the same list instance that the adapter holds.
                mAllPicList.clear();
                mAllPicList.addAll(picList);
                mCoverAdapter.notifyDataSetChanged();
            }
        });
    }

    private void camera() {
        // PermissionsUtils checks the CAMERA permission, and the capture intent is built only
        // inside getSucceed.
        PermissionsUtils.checkPermissions(this,new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    //低于7.0系统
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    //7.0及以上系统，通过媒体库获取输出地址
                    ContentValues contentValues = new ContentValues(1);
                    // The new row's DATA column holds mCameraFile's absolute path, which is the
                    // path onActivityResult later scans and crops.
                    contentValues.put(MediaStore.Images.Media.DATA, mCameraFile.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a successful camera return is handled here. A cancelled shot also fails the
        // CROP_PIC check below and is ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The media-scan broadcast asks the system to index the new photo, so later MediaStore
            // queries can include it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(mCameraTempUrl);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            // After 200 ms the current view reloads: all pictures from MediaStore, or the chosen
            // folder from its directory listing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFilePosition == 0) {
                        getAllImages();
                    } else {
                        getImages(mImageFilelists.get(mCurrentFilePosition).filepath);
                    }
                }
            }, 200);
            // Cropping starts at once, without waiting for the reload.
            cropImageUri(mCameraTempUrl,CROP_PIC);
        } else if (requestCode == CROP_PIC) {
            onResultCrop(result);
        }
    }

    private void onResultCrop(Intent intent) {
        if (intent != null) {
            // The cropped file's path comes back under pic, the same key cropImageUri uses for the
            // input path.
            mCropUrl = intent.getStringExtra("pic");
            if (TextUtils.isEmpty(mCropUrl)) {
                return;
            }
            // Cover mode rewrites the cropped file in place and uploads it. The screen closes only
            // when the upload succeeds.
            if (mType == 0) {
                //将水印放到图片上
                Bitmap numberBitmap = BitmapFactory.decodeFile(mCropUrl);
                Resources r = mActivity.getResources();
                Bitmap maskBitmap = BitmapFactory.decodeResource(r, R.drawable.book_cover);
                // The drawable is scaled to exactly the cropped bitmap's width and height, then
                // placed at offset 0,0.
                maskBitmap = BitmapUtils.zoomBitmap(maskBitmap, numberBitmap.getWidth(), numberBitmap.getHeight());
                numberBitmap = BitmapUtils.createWaterMaskBitmap(numberBitmap, maskBitmap, 0, 0);
                // Saved at quality 100. If saving reports failure, nothing is uploaded and the
                // screen stays open.
                boolean isOk = BitmapUtils.saveBitmap(mCropUrl, numberBitmap, 100);
                if (isOk) {
                    uoLoadPic();
                }
            } else {
                Intent it = new Intent();
                it.putExtra("imageurl", mCropUrl);
                // Here imageurl carries a local file path, whereas cover mode sends the uploaded
                // URL under the same key and result code.
                setResult(2, it);
                finish();
            }
        }
    }

    /**
     * The list is rebuilt from MediaStore on a worker thread, then swapped in on the UI thread.
     * An item is marked selected only if its path is in mSelectImgList.
     */
    private void getAllImages() {
        // Unlike getImages(), this builds no folder entries and leaves fileArrayList alone, so
        // folder rows and counts stay as first loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                // 获取所有图片
                Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (cursor == null) {
                    return;
                }

                final ArrayList<File> fileList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // 获取图片的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    fileList.add(file);
                }

                final ArrayList<ImageItem> picList = new ArrayList<>();
                if (fileList != null && fileList.size() > 0) {
                    try {
                        Collections.sort(fileList, new FileComparator());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    for (File file : fileList) {
                        boolean isSelected = false;
                        // Each path is compared with every entry of mSelectImgList, so the work
                        // grows with images times selections.
                        for (int i = 0; i < mSelectImgList.size(); i++) {
                            if (!TextUtils.isEmpty(file.getPath())) {
                                if (file.getPath().equals(mSelectImgList.get(i))) {
                                    isSelected = true;
                                }
                            }
                        }
                        picList.add(new ImageItem(file.getPath(), isSelected));
                    }
                }
                // This is called even when the query returned no rows, so an empty result clears
                // the grid.
                showPics(picList);
                cursor.close();
            }
        }).start();
    }

    /**
     * Unlike the other loaders, this runs on the calling thread. It lists the directory directly
     * rather than querying MediaStore, with the same case-insensitive suffix filter.
     */
    private void getImages(final String filepath) {
        // This clears the adapter's list in place. Its callers, the folder click and the delayed
        // handler post, both run on the UI thread.
        mAllPicList.clear();
        fileArrayList.clear();
        // listFiles returns null when the path is not a readable directory; the grid then ends up
        // empty.
        File[] files = new File(filepath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getPath().toLowerCase(Locale.ROOT).endsWith(".jpg") ||
                        file.getPath().toLowerCase(Locale.ROOT).endsWith(".jpeg") ||
                        file.getPath().toLowerCase(Locale.ROOT).endsWith(".png") ||
                        file.getPath().toLowerCase(Locale.ROOT).endsWith(".gif")) {
                    fileArrayList.add(file);
                }
            }
        }

        if (fileArrayList != null && fileArrayList.size() > 0) {
            try {
                // Same newest-first order as the all-pictures view.
                Collections.sort(fileArrayList, new FileComparator());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            for (File file : fileArrayList) {

                boolean isSelected = false;
                for (int i = 0; i < mSelectImgList.size(); i++) {
                    if (!TextUtils.isEmpty(file.getPath())) {
                        if (file.getPath().equals(mSelectImgList.get(i))) {
                            isSelected = true;
                        }
                    }
                }
                mAllPicList.add(new ImageItem(file.getPath(), isSelected));
            }
        }
        // The adapter is notified even when no file matched, so an empty folder shows an empty
        // grid.
        mCoverAdapter.notifyDataSetChanged();
    }

    /**
     * Only message 0 is handled, by refreshing the grid. The shown code posts Runnables to this
     * handler rather than sending it messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mCoverAdapter != null) {
                        mCoverAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One row of the folder list. firstImage is the cover path, filepath is the directory to
     * reload, and totalSize is the shown count. isSelected is set true for the clicked row and
     * false for every other row.
     */
    class ImageFile {
        String firstImage;
        String fileName;
        String filepath;
        int totalSize;
        Boolean isSelected;

        public ImageFile(String firstImage, String fileName, String filepath, int totalSize, Boolean isSelected) {
            this.firstImage = firstImage;
            this.fileName = fileName;
            this.filepath = filepath;
            this.totalSize = totalSize;
            this.isSelected = isSelected;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_file:
            case R.id.arrow:
                showFileList();
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void showFileList() {
        // Visibility and the arrow icon are flipped together, so they stay in step.
        mIsShow = !mIsShow;
        mFileListView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
        mArrow.setImageDrawable(mIsShow ? getResources().getDrawable(R.mipmap.book_up_arrow) : getResources().getDrawable(R.mipmap.book_down_arrow));
        // Folder rows are offered only once the grid has pictures; until then a loading toast is
        // shown.
        if (mAllPicList.size() > 0) {
            // A new adapter and a new listener are made on each open, both reading the shared
            // mImageFilelists.
            mImageFileAdapter = new ImageFileAdapter(mContext, mImageFilelists);
            mFileListView.setAdapter(mImageFileAdapter);
            mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position equals the index in mImageFilelists, so 0 is the
                    // all-pictures entry.
                    mCurrentFilePosition = position;
                    if (position == 0) {
                        // All pictures reload asynchronously from MediaStore, while a folder
                        // reloads synchronously from its directory.
                        getAllImages();
                    } else {
                        getImages(mImageFilelists.get(position).filepath);
                    }

                    for (int i = 0; i < mImageFilelists.size(); i++) {
                        if (i == position) {
                            mImageFilelists.get(i).isSelected = true;
                        } else {
                            mImageFilelists.get(i).isSelected = false;
                        }

                    }
                    mImageFileAdapter.notifyDataSetChanged();
                    mChooseFile.setText(mImageFilelists.get(position).fileName);
                    // Picking a row closes the list and resets the arrow and mIsShow, matching the
                    // state after a second toggle.
                    mFileListView.setVisibility(View.GONE);
                    mIsShow = false;
                    mArrow.setImageDrawable(getResources().getDrawable(R.mipmap.book_down_arrow));
                }
            });
        } else {
            CustomToask.showToast(getString(R.string.loading));
        }
    }

    public class ImageFileAdapter extends BaseAdapter {

        Context mContext;
        ArrayList<ImageFile> imageFiles;

        public ImageFileAdapter(Context context, ArrayList<ImageFile> imageFiles) {
            mContext = context;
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflating with a null parent means the row root's XML layout parameters are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.multi_image_file_item, null);
                // A new row binds its three views once, and recycled rows fetch that holder from
                // the tag.
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(imageFiles.get(position).fileName);
            // The count is followed directly by the zhang string resource, for example 12 and then
            // that text.
            holder.num.setText(imageFiles.get(position).totalSize + getString(R.string.zhang));
            ImageUtils.showSquareStatic(mContext, "file://" + imageFiles.get(position).firstImage, holder.imageView);
            return convertView;
        }

        class ViewHolder {

            ImageView imageView;
            TextView name;
            TextView num;

            public ViewHolder(View view) {
                // This fills imageView, name and num from the given row view.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 跳转到图片剪切页面
     *
     * @param imagePath 图片本地路径
     */
    private void cropImageUri(String imagePath,int NormalModeRequest) {
        // Extras: the source path under pic, is_show_scale set to false, and a target size under
        // custom_width and custom_height.
        Intent intent = new Intent(this, PhotoCutNewActivity.class);
        intent.putExtra("pic", imagePath);
        intent.putExtra("is_show_scale",false);
        //如果为封面裁剪
        if (mType == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the drawable's dimensions are read and no pixels
            // are decoded, so book_cover's size is measured without allocating a bitmap.
            options.inJustDecodeBounds = true;
            Resources r = mActivity.getResources();
            BitmapFactory.decodeResource(r, R.drawable.book_cover,options);
            intent.putExtra("custom_width",options.outWidth);
            intent.putExtra("custom_height",options.outHeight);
        } else {
            // For other types, the caller's width and height extras, given in dp, are converted to
            // pixels.
            intent.putExtra("custom_width", DensityUtil.dip2px(mWidth));
            intent.putExtra("custom_height", DensityUtil.dip2px(mHeight));
        }
        // Both callers pass CROP_PIC, which onActivityResult routes to onResultCrop.
        startActivityForResult(intent, NormalModeRequest);

    }


    /**
     * 作为封面时图片上传
     */
    private void uoLoadPic() {
        // This uploads the file at mCropUrl. Only onSuccess ends the screen, sending back the
        // uploaded URL.
        UploadPicManager.getToken(mUploadPicType, "", mCropUrl, new UploadPicManager.UploadPicListener() {
            @Override
            public void onSuccess(String url) {
                Intent intent = new Intent();
                intent.putExtra("imageurl", url);
                setResult(2, intent);
                finish();
            }

            @Override
            public void onFail() {
            }
        });
    }

    private class FileComparator implements Comparator<File> {
        /**
         * Example: files modified at 100 and 200 compare as 1, so the file at 200 sorts first and
         * equal timestamps keep a tie.
         */
        public int compare(File f1, File f2) {
            // 降序排列
            if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else if (f1.lastModified() > f2.lastModified()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Finds the MediaStore _ID whose DATA equals the file's absolute path and appends it to the
     * external images base URI. If no row matches and the file exists, a new row is inserted and
     * its URI returned; otherwise the result is null. The cursor is closed on each branch that
     * opened one.
     */
    public static Uri getImageContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page-start here and page-end in onPause are paired, both keyed by this
        // class's name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
