/*
 * Lets the user pick images from the device gallery, either by folder or all at once, or take a
 * new photo, then passes the chosen paths to the photo editor. Once storage permission is granted,
 * a background thread queries the media store for JPEG, PNG and GIF files and groups them by
 * parent folder into the folder list. The newest-first picture list reaches the grid through the
 * main-thread handler. Grid taps toggle entries in mSelectImgList, capped by CURRENT_MAXNUM.
 * Choosing a folder reloads the grid and keeps existing check marks, and bus events close the
 * screen.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ChooseImageAdapter;
import com.melratec.mate.adapter.ImageItem;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.permissions.PermissionsUtils;
import com.melratec.mate.utils.rx.ChooseImgEvent;
import com.melratec.mate.utils.rx.MultiDiaryEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChooseImgActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Request code for the camera capture; onActivityResult only reacts to results that carry it.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    ImageView mBack;

    TextView mChooseFile;

    ImageView mArrow;

    GridView mPictureGridView;

    ListView mFileListView;

    RelativeLayout mBottomLayout;

    TextView mFinish;

    private Context mContext;

    private Activity mActivity;

    /**
     * Both storage permissions are requested together under request code 11, from startup and from
     * the camera tile, and the grant is handled in onRequestPermissionsResult.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Maps a folder path to the image paths found in it, in query order; it decides whether a
     * folder was already seen, so a folder gets its list entry on its first image only.
     */
    private HashMap<String, List<String>> mGroupMap = new HashMap<String, List<String>>();

    /**
     * Files backing the grid currently shown, sorted newest first and rebuilt whenever a folder is
     * chosen.
     */
    private ArrayList<File> fileArrayList = new ArrayList<>();
    /**
     * Grid items for the current source; the grid adapter is built over this same list, so it is
     * changed in place and followed by a refresh rather than replaced.
     */
    private ArrayList<ImageItem> mAllPicList = new ArrayList<>();
    /**
     * Folder list entries; index 0 is the all-pictures entry added first by getImages(), later
     * indices are folders, and each position matches the list row of the same position.
     */
    private ArrayList<ImageFile> mImageFilelists = new ArrayList<ImageFile>();
    private ArrayList<String> mSelectImgList = new ArrayList<>(); //当前选中的照片，图片路径
    /**
     * May be null when the incoming intent carries no such extra.
     */
    private ArrayList<String> mAllSelectImgList = new ArrayList<>();//现在所有选中的图片路径

    /**
     * True while the folder list is showing in place of the bottom bar.
     */
    private boolean mIsShow = false;
    private ChooseImageAdapter mChooseImageAdapter;
    private ImageFileAdapter mImageFileAdapter;

    private final int MAX_IMGNUM = 6;//一次最多六张

    /**
     * How many more images may be checked now: 6 at first, and after onNewIntent it is 6 minus the
     * count passed in, e.g. 2 passed in leaves 4.
     */
    private int CURRENT_MAXNUM = MAX_IMGNUM;

    /**
     * Path the camera writes the new photo to; saved in the instance state so the result can still
     * be scanned after recreation.
     */
    private String mCameraTempUrl;

    /**
     * Position in the folder list whose images the grid shows; 0 means all pictures, and the
     * camera result reloads this same source.
     */
    private int mCurrentFilePosition = 0; //当前选中文件

    /**
     * Bound to the thread that created the activity, so loader threads send message 0 here to
     * refresh the grid on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0://初始化图片数据
                    if (mChooseImageAdapter != null) {
                        mChooseImageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private Subscription mMultiSub; //多页finish
    private Subscription mFinishSub;//finish

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraTempUrl = savedInstanceState.getString("camera_temp_url");
        }
        setContentView(R.layout.choose_image);
        mContext = this;
        mActivity = this;
        // Binding comes before initView, which uses the bound views; loading comes after, since
        // its results feed the adapter created in initView.
        ButterKnife.bind(this);
        initView();
        getPermission();
        initRxBus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_temp_url", mCameraTempUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the already-chosen list with the one in the new intent and clears all current
        // checks, so the limit and the count start over from what was passed in.
        mAllSelectImgList = intent.getStringArrayListExtra("img");
        if (mAllSelectImgList != null) {
            CURRENT_MAXNUM = MAX_IMGNUM - mAllSelectImgList.size();
        }
        mSelectImgList.clear();
        for (ImageItem item : mAllPicList) {
            item.isChecked = false;
        }
        mChooseImageAdapter.notifyDataSetChanged();
        setNextText(0);
    }

    private void initView() {
        setNextText(0);
        mChooseImageAdapter = new ChooseImageAdapter(mContext, mAllPicList, mSelectImgList);
        mPictureGridView.setAdapter(mChooseImageAdapter);
        // A tap scans every item for a matching path. An unchecked picture is refused with a toast
        // once the selection has reached CURRENT_MAXNUM, while a checked one can always be
        // unchecked. A match toggles isChecked, adds or removes the path, and updates the count on
        // the finish button.
        mChooseImageAdapter.setOnClickListener(new ChooseImageAdapter.OnClickListener() {
            @Override
            public void onClick(String imgPath) {
                for (int i = 0; i < mAllPicList.size(); i++) {
                    if (mAllPicList.get(i).url.equals(imgPath)) {
                        if (mSelectImgList.size() >= CURRENT_MAXNUM && (!mAllPicList.get(i).isChecked)) {
                            CustomToask.showToast(String.format(mContext.getString(R.string.choose_max_pic_tips), CURRENT_MAXNUM));
                        } else {
                            mAllPicList.get(i).isChecked = !mAllPicList.get(i).isChecked;
                            if (mAllPicList.get(i).isChecked) {
                                mSelectImgList.add(imgPath);
                            } else {
                                mSelectImgList.remove(imgPath);
                            }
                            setNextText(mSelectImgList.size());
                        }
                    }
                }

                mChooseImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void goCamera() {
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
                } else {
                    camera();
                }
            }
        });
        mBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);
    }

    /**
     * The finish button shows the number chosen, on a pink background when at least one is chosen
     * and gray at zero.
     */
    private void setNextText(int num) {
        if (num > 0) {
            mFinish.setBackgroundResource(R.drawable.round_5_pink_bg);
        } else {
            mFinish.setBackgroundResource(R.drawable.round_5_gray_bg);
        }
        mFinish.setText(String.format(getString(R.string.choose_num), num));
    }

    /**
     * Either a multi-page event or a choose-image event closes this screen; both are observed on
     * the main thread and unsubscribed in onDestroy.
     */
    private void initRxBus() {
        mMultiSub = RxBus.getInstance().toObserverable(MultiDiaryEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finishMulti(o));
        mFinishSub = RxBus.getInstance().toObserverable(ChooseImgEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finishActivity(o));
    }

    private void finishActivity(ChooseImgEvent event) {
        finish();
    }

    private void finishMulti(MultiDiaryEvent event) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 11 comes both from getPermission and from the camera tile; in either case a grant
        // of the first listed permission starts the full image load.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImages();// 权限被用户同意,加载图片
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void getPermission() {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        } else {
            getImages();
        }
    }

    /**
     * 获取所有图片文件路径
     */
    private void getImages() {
        // The media query and folder scans run off the main thread; their results reach the grid
        // only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                //只查询jpeg,png和gif格式的图片
                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (cursor == null) {
                    return;
                }
                // Entry standing for all pictures; its cover and count are filled in after the
                // sort below.
                ImageFile all = new ImageFile("all", getString(R.string.all_pic), "all", 0, true);
                mImageFilelists.add(all);
                while (cursor.moveToNext()) {
                    //获取图片的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File f = new File(path);
                    fileArrayList.add(f);
                    //获取该图片的父路径名
                    String parentName = new File(path).getParentFile().getName();
                    String parentPath = new File(path).getParentFile().getPath();

                    //根据父路径将图片放入到mGroupMap中
                    if (!mGroupMap.containsKey(parentPath)) {
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        mGroupMap.put(parentPath, chileList);
                        //统计该文件夹中的图片
                        File subFile = new File(parentPath);
                        // The folder is listed from disk and its files with an image extension are
                        // counted, so the shown count comes from file names on disk, not from the
                        // query.
                        File[] files = subFile.listFiles();
                        if (files != null && files.length > 0) {
                            int totaCount = 0;
                            Boolean isFirst = false;
                            int firstIndex = 0;
                            // Walks the listing backwards, so the cover is the matching file with
                            // the highest index in listing order; if none matches, the count is 0
                            // and files[0] is the cover.
                            for (int i = files.length - 1; i >= 0; i--) {
                                if (files[i].getPath().endsWith(".jpg") || files[i].getPath().endsWith(".jpeg") || files[i].getPath().endsWith(".png") || files[i].getPath().endsWith(".gif")) {
                                    if (!isFirst) {
                                        isFirst = true;
                                        firstIndex = i;
                                    }
                                    totaCount++;
                                }
                            }

                            ImageFile mImageFile = new ImageFile(files[firstIndex].getPath(), parentName, parentPath, totaCount, false);
                            mImageFilelists.add(mImageFile);
                        } else {
                            ImageFile mImageFile = new ImageFile("", parentName, parentPath, 0, false);
                            mImageFilelists.add(mImageFile);
                        }
                    } else {
                        List<String> chileList = mGroupMap.get(parentPath);
                        chileList.add(path);
                    }
                }
                // Sorts newest first, builds unchecked grid items, and points the all-pictures
                // entry at the newest file with the total count, e.g. 120 found images give a
                // count of 120.
                if (fileArrayList != null && fileArrayList.size() > 0) {
                    try {
                        Collections.sort(fileArrayList, new FileComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final ArrayList<ImageItem> items = new ArrayList<>();
                    for (File file : fileArrayList) {
                        items.add(new ImageItem(file.getPath(), false));
                    }
                    if (mImageFilelists.size() > 0 && fileArrayList.size() > 0) {
                        mImageFilelists.get(0).firstImage = fileArrayList.get(0).getPath();
                        mImageFilelists.get(0).totalSize = fileArrayList.size();
                        // The post and message 0 enter the same main-thread queue in this order,
                        // so the items are added before the grid is refreshed.
                        mHandler.post(() -> mAllPicList.addAll(items));
                        mHandler.sendEmptyMessage(0);
                    }
                }
                cursor.close();
            }
        }).start();
    }

    private void camera() {
        PermissionsUtils.checkPermissions(this, new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                // The photo gets a time-stamped name inside the diary album folder.
                mCameraTempUrl = FileUtils.getDiaryAlbumPath() + System.currentTimeMillis()
                        + ".jpg";
                File file = new File(mCameraTempUrl);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N a file Uri cannot be handed to another app, so the path is
                // registered in the media store and that content Uri is passed instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(file));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // 通知系统相册刷新
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(mCameraTempUrl)));
                sendBroadcast(scanIntent);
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
            }
        }
    }

    /**
     * Re-queries all images and rebuilds the grid items newest first, checking any item whose path
     * is in mSelectImgList, so a selection survives switching back to all pictures.
     */
    private void getAllImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                //只查询jpeg,png和gif格式的图片
                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                if (cursor == null) {
                    return;
                }
                final ArrayList<File> files = new ArrayList<>();
                while (cursor.moveToNext()) {
                    //获取图片的路径
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    File f = new File(path);
                    files.add(f);

                }
                final ArrayList<ImageItem> items = new ArrayList<>();
                if (files.size() > 0) {
                    try {
                        Collections.sort(files, new FileComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (File file : files) {
                        boolean isChecked = false;
                        for (int i = 0; i < mSelectImgList.size(); i++) {
                            if (!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(mSelectImgList.get(i))) {
                                isChecked = true;
                            }
                        }
                        items.add(new ImageItem(file.getPath(), isChecked));
                    }
                }
                // The lists are swapped on the UI thread, then the grid is refreshed.
                mHandler.post(() -> {
                    fileArrayList.clear();
                    fileArrayList.addAll(files);
                    mAllPicList.clear();
                    mAllPicList.addAll(items);
                });
                mHandler.sendEmptyMessage(0);
                cursor.close();
            }
        }).start();
    }

    /**
     * Lists one folder directly from disk on the calling thread, keeping names that end in an
     * image extension, and rebuilds the grid items newest first with their check marks. Both lists
     * are cleared first, even when the folder yields no images.
     */
    private void getImages(String path) {
        //重置
        mAllPicList.clear();
        fileArrayList.clear();
        File subFile = new File(path);
        File[] files = subFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getPath().endsWith(".jpg") || file.getPath().endsWith(".jpeg") || file.getPath().endsWith(".png") || file.getPath().endsWith(".gif")) {
                    fileArrayList.add(file);
                }
            }
        }
        if (fileArrayList != null && fileArrayList.size() > 0) {
            //按时间排序
            try {
                Collections.sort(fileArrayList, new FileComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (File file : fileArrayList) {
                boolean isChecked = false;
                for (int i = 0; i < mSelectImgList.size(); i++) {
                    if (!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(mSelectImgList.get(i))) {
                        isChecked = true;
                    }
                }
                mAllPicList.add(new ImageItem(file.getPath(), isChecked));
            }
            // Sent only when images were found, so an empty folder sends no refresh message.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.finish:
                // Previously chosen images come first, in their order, followed by the new ones;
                // e.g. [a, b] before and [c] now gives [a, b, c].
                ArrayList<String> imgList = new ArrayList<>(mSelectImgList);
                if (mAllSelectImgList != null) {
                    for (int i = 0; i < mAllSelectImgList.size(); i++) {
                        imgList.add(i, mAllSelectImgList.get(i));
                    }
                }
                // With nothing chosen at all, a toast is shown instead of opening the editor.
                if (imgList.size() > 0) {
                    Intent intent = new Intent(mContext, PhotoEditActivity.class);
                    intent.putExtra("img", imgList);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    CustomToask.showToast(getString(R.string.please_choose_image));
                }
                break;
            case R.id.choose_file:
            case R.id.arrow:
                showFileList();
                break;
        }
    }

    /**
     * Toggles the folder list against the bottom bar and flips the arrow. The list is only filled
     * once pictures have loaded; otherwise a loading toast is shown.
     */
    private void showFileList() {
        mIsShow = !mIsShow;
        mFileListView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
        mArrow.setImageDrawable(mIsShow ? getResources().getDrawable(R.mipmap.book_up_arrow) : getResources().getDrawable(R.mipmap.book_down_arrow));
        mBottomLayout.setVisibility(mIsShow ? View.GONE : View.VISIBLE);
        if (mAllPicList.size() > 0) {
            mImageFileAdapter = new ImageFileAdapter(mContext, mImageFilelists);
            mFileListView.setAdapter(mImageFileAdapter);
            mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    //获得文件夹中所有图片
                    mCurrentFilePosition = position;
                    // Position 0 reloads all pictures on a background thread; any other position
                    // lists its folder at once.
                    if (position == 0) {//全部图片
                        getAllImages();
                    } else {
                        getImages(mImageFilelists.get(position).filepath);
                    }
                    // Only the tapped entry is marked selected, which the folder adapter refreshes
                    // next.
                    for (int i = 0; i < mImageFilelists.size(); i++) {
                        if (i == position) {
                            mImageFilelists.get(i).isSelected = true;
                        } else {
                            mImageFilelists.get(i).isSelected = false;
                        }
                    }
                    mImageFileAdapter.notifyDataSetChanged();
                    // The header shows the chosen folder's name, and the list closes with the same
                    // state as toggling it off.
                    mChooseFile.setText(mImageFilelists.get(position).fileName);
                    mFileListView.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);

                    mIsShow = false;
                    mArrow.setImageDrawable(getResources().getDrawable(R.mipmap.book_down_arrow));

                }
            });
        } else {
            CustomToask.showToast(getString(R.string.loading));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from reaching the destroyed activity.
        if (mMultiSub != null && !mMultiSub.isUnsubscribed()) {
            mMultiSub.unsubscribe();
        }
        if (mFinishSub != null && !mFinishSub.isUnsubscribed()) {
            mFinishSub.unsubscribe();
        }
    }

    /**
     * Folder list adapter over the shared folder entries. Each row shows the folder name, its
     * image count followed by a unit string, and its cover loaded through a file Uri.
     */
    public class ImageFileAdapter extends BaseAdapter {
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row stores its holder as the tag, and a recycled row reuses
            // that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.multi_image_file_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(imageFiles.get(position).fileName);
            holder.num.setText(imageFiles.get(position).totalSize + getString(R.string.zhang));
            ImageUtils.showSquareStatic(mContext, "file://" + imageFiles.get(position).firstImage, holder.imageView);
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            TextView name;
            TextView num;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * One folder list row: cover image path, display name, the folder path used to list it, its
     * image count, and whether it is the chosen folder.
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

    /**
     * 按照时间排序
     */
    private class FileComparator implements Comparator<File> {

        @Override
        public int compare(File file, File newFile) {
            if (file.lastModified() < newFile.lastModified()) {
                return 1;
            } else if (file.lastModified() > newFile.lastModified()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired across resume and pause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
