/*
 * Lets the user pick up to four pictures, either from all device images or from one folder, or
 * take a new photo with the camera, and returns the chosen paths to the caller. onCreate binds the
 * views, wires the grid adapter's tap and camera callbacks, then checks storage permission. Once
 * permission is granted, getImages scans the media store on a worker thread to build the folder
 * list and a newest-first picture list. Picking a folder reloads the grid from that folder's
 * directory, or from the media store for the first, all-pictures entry. mSelectImgList is shared
 * with the grid adapter, decides which cells are checked, and is what finish returns.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ChooseMultiPictureAdapter;
import com.melratec.mate.adapter.ImageItem;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.permissions.PermissionsUtils;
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

/**
 * 话题选取图片(只能选取4张)
 */
public class ChooseTopicImgActivity extends SwipeBackActivity implements View.OnClickListener {
    private Context mContext;
    private Activity mActivity;
    ImageView mBack;
    TextView mChooseFile;
    ImageView mArrow;
    TextView mFinish;
    GridView mPictureGridView;
    ListView mFileListView;
    private ChooseMultiPictureAdapter mChooseMultiPictureAdapter;
    /**
     * Maps each folder path to the picture paths seen there during the first scan; it only serves
     * to tell whether a folder already has its entry.
     */
    private HashMap<String, List<String>> mGroupMap = new HashMap<>();
    /**
     * Files shown in the grid, sorted newest first and rebuilt by each load.
     */
    private ArrayList<File> fileArrayList = new ArrayList<>();
    /**
     * Backing list of the grid adapter: an empty-path item first, then one item per file in
     * fileArrayList, in the same order.
     */
    private ArrayList<ImageItem> mAllPicList = new ArrayList<>();
    /**
     * Folder entries for the drop-down list; index 0 is the all-pictures entry, and the rest
     * follow in the order their folders first appear in the scan.
     */
    private ArrayList<ImageFile> mImageFilelists = new ArrayList<>();
    private ImageFileAdapter mImageFileAdapter;
    private Subscription mMultiSub;
    /**
     * The grid adapter receives this list object in onCreate, so later changes are made in place.
     */
    private ArrayList<String> mSelectImgList = new ArrayList<>();
    /**
     * Whether the folder list is visible; flipped by the title text and the arrow.
     */
    private boolean mIsShow = false;
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Path the camera was asked to write to; read back in onActivityResult to scan the file and
     * reload.
     */
    private String mCameraTempUrl;
    private final int MAX_IMGNUM = 4;
    /**
     * Index of the chosen folder entry; 0 means all pictures, and the value decides how the grid
     * reloads after a photo.
     */
    private int mCurrentFilePosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_multi_image);
        mContext = this;
        mActivity = this;
        // Fills the view fields; the listeners set below need them non-null.
        ButterKnife.bind(this);

        // Paths already chosen by the caller; grid items matching them are built as checked.
        mSelectImgList = (ArrayList<String>) getIntent().getSerializableExtra("imgs");

        mChooseMultiPictureAdapter = new ChooseMultiPictureAdapter(mContext, mAllPicList, mSelectImgList);
        mPictureGridView.setAdapter(mChooseMultiPictureAdapter);

        mChooseMultiPictureAdapter.setOnClickListener(new ChooseMultiPictureAdapter.OnClickListener() {
            @Override
            public void onClick(String path) {

                // Handles every grid item whose url equals the tapped path. With four already
                // selected, an unchecked picture is refused with a toast, but a checked one can
                // still be cleared: with 4 selected, tapping a checked picture sets it false and
                // removes it, leaving 3.
                for (int n = 0;n < mAllPicList.size();n ++){
                    if(mAllPicList.get(n).url.equals(path)){
                        if(mSelectImgList.size() >= MAX_IMGNUM && !mAllPicList.get(n).isChecked){
                            CustomToask.showToast(getString(R.string.add_pic_tip));
                        }else{
                            mAllPicList.get(n).isChecked = !mAllPicList.get(n).isChecked;
                            if (mAllPicList.get(n).isChecked) {
                                mSelectImgList.add(path);
                            } else {
                                mSelectImgList.remove(path);
                            }
                        }
                    }
                }


                // The finish label's color follows whether anything is selected, then the grid
                // redraws the new check state.
                setCompleteUI();
                mChooseMultiPictureAdapter.notifyDataSetChanged();
            }

            @Override
            public void goCamera() {
                camera();
            }
        });

        mBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);

        // Loading waits on the storage permission check, while the bus subscription is set up
        // regardless.
        getPermission();
        initRxBus();
    }

    /**
     * Uses the dark label color when at least one picture is selected, and light grey when the
     * selection is empty.
     */
    private void setCompleteUI() {
        if (!CommonUtils.isEmptyCollection(mSelectImgList)) {
            mFinish.setTextColor(getResources().getColor(R.color.item_title_font_color));
        } else {
            mFinish.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * Any MultiDiaryEvent posted on the bus closes this screen; events are delivered on the main
     * thread, and the subscription is dropped in onDestroy.
     */
    private void initRxBus(){
        mMultiSub = RxBus.getInstance().toObserverable(MultiDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    finishMulti(event);
                });
    }

    private void finishMulti(MultiDiaryEvent event) {
        finish();
    }

    //获取权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    //申请权限返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 11 is the request code used in getPermission. Only the first result is checked, which is
        // READ_EXTERNAL_STORAGE because it is listed first; on denial nothing loads and the grid
        // stays empty.
        if (requestCode == 11 && (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            getImages();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void getPermission(){
        // Only the write permission is checked. When it is held the scan starts at once; otherwise
        // the scan waits for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission, so request it
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        }
        else {
            getImages();
        }
    }

    /**
     * Builds the folder list and the full picture list on a worker thread. The pictures are added
     * to the grid's list and the grid refreshed through mHandler, on the main thread.
     */
    private void getImages(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Queries images of the three MIME types ordered by modification date; that order
                // is replaced later by the lastModified sort.
                Cursor cursor = mContext.getContentResolver().query(
                        mImageUri,
                        null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED);

                if (cursor == null) {
                    return;
                }
                else {
                    // The all-pictures entry starts out selected; its cover and count are filled
                    // in after the scan.
                    mImageFilelists.add(new ImageFile("all", getString(R.string.all_pic), "all",0, true));
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File file = new File(path);
                        fileArrayList.add(file);
                        String parentName = new File(path).getParentFile().getName();
                        String parentPath = new File(path).getParentFile().getPath();
                        // The first picture seen in a folder creates that folder's entry; later
                        // pictures are only appended to its path list.
                        if (!mGroupMap.containsKey(parentPath)) {
                            List chileList = new ArrayList<String>();
                            chileList.add(path);
                            mGroupMap.put(parentPath, chileList);

                            // Cover and count come from a directory listing, not the media store.
                            // The loop runs from the last file down, counting names ending in
                            // .jpg, .jpeg, .png or .gif with a case-sensitive test, and keeps the
                            // highest-index match as cover. For [a.txt, b.jpg, c.png] it counts 2
                            // and takes c.png; with no match, first stays 0, so files[0] is used
                            // with count 0.
                            File[] files = new File(parentPath).listFiles();
                            if(files != null && files.length > 0){
                                Boolean findFirst = false;
                                int first = 0;
                                int picNmuber = 0;
                                for(int n = files.length - 1; n >= 0; n --){
                                    if(!files[n].getPath().endsWith(".jpg") && !files[n].getPath().endsWith(".jpeg") && !files[n].getPath().endsWith(".png") && !files[n].getPath().endsWith(".gif")){
                                        continue;
                                    }
                                    picNmuber ++;
                                    if(!findFirst){
                                        findFirst = true;
                                        first = n;
                                    }
                                }

                                mImageFilelists.add(new ImageFile(files[first].getPath(), parentName, parentPath, picNmuber, false));
                            }
                            else{
                                // An empty or unlistable directory still gets an entry, with no
                                // cover and a count of 0.
                                mImageFilelists.add(new ImageFile("", parentName, parentPath,0, false));
                            }
                        }
                        else {
                            List chileList = mGroupMap.get(parentPath);
                            chileList.add(path);
                        }
                    }
                    if(fileArrayList != null && fileArrayList.size() > 0) {
                        try {
                            // Sorts newest first by lastModified; a sort that throws is only
                            // logged.
                            Collections.sort(fileArrayList, new FileComparator());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Items are built in a local list and added to mAllPicList through the
                        // handler, so the adapter's list changes on the main thread only.
                        final ArrayList<ImageItem> items = new ArrayList<>();
                        // An empty-path item always comes first, ahead of the pictures.
                        items.add(new ImageItem("", false));

                        File file;
                        for(int n = 0;n < fileArrayList.size();n ++){
                            file = fileArrayList.get(n);
                            boolean isChecked = false;
                            // A file is checked when its path equals any already selected path.
                            for(int m = 0;m < mSelectImgList.size();m ++){
                                if(file.getPath().equals(mSelectImgList.get(m)))
                                    isChecked = true;
                            }
                            items.add(new ImageItem(file.getPath(), isChecked));
                        }
                        // The pictures are added and the refresh is posted only when at least one
                        // picture was found. With none, the adapter is never notified.
                        if(mImageFilelists.size() > 0 && fileArrayList.size() > 0){
                            // The all-pictures entry takes the newest picture as its cover and the
                            // total number of pictures as its count.
                            mImageFilelists.get(0).firstImage = fileArrayList.get(0).getPath();
                            mImageFilelists.get(0).totalSize = fileArrayList.size();

                            // Both are queued on the main looper in this order, so the refresh
                            // message is handled after the items are added.
                            mHandler.post(() -> mAllPicList.addAll(items));
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }

                // Reached on every path except a null cursor.
                cursor.close();
            }
        }).start();
    }

    //拍照
    private void camera(){
        // Runs only once the camera permission is granted. The output is a timestamped .jpg in the
        // diary album folder. Before Android N a file URI is passed; from N on, a media store row
        // is inserted with that path as DATA and its content URI is passed instead.
        PermissionsUtils.checkPermissions(this, new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                mCameraTempUrl = FileUtils.getDiaryAlbumPath() + System.currentTimeMillis() + ".jpg";
                File captureFile = new File(mCameraTempUrl);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));//指定照片存储位置
                    startActivityForResult(capture, REQUEST_CODE_CAMERA);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, captureFile.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);//指定照片存储位置
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(capture, REQUEST_CODE_CAMERA);
                }
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful capture is handled; any other result leaves the grid as it is.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // Broadcasts a media-scanner request for the new file, then reloads 200 ms later on
            // the main thread: a media store query for the all-pictures entry, or a directory
            // listing of the current folder.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(mCameraTempUrl);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mCurrentFilePosition == 0) {
                        getAllImages();
                    }else{
                        getImages(mImageFilelists.get(mCurrentFilePosition).filepath);
                    }
                }
            }, 200);
        }
    }

    /**
     * Rebuilds only the picture list from the media store. The folder entries, covers and counts
     * are left as they were. Both lists are replaced on the main thread once the worker has
     * finished.
     */
    private void getAllImages(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files are collected on the worker into a local list; the shared lists change
                // only in the posted runnable.
                final ArrayList<File> files = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = mContext.getContentResolver().query(
                        mImageUri,
                        null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED);

                // With a null cursor the worker ends and both lists stay as they were.
                if (cursor == null) {
                    return;
                } else {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File file = new File(path);
                        files.add(file);
                    }
                    if(files.size() > 0) {
                        try {
                            Collections.sort(files, new FileComparator());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                cursor.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are cleared even when no picture was found, which leaves the
                        // grid empty, and the adapter is notified in either case.
                        mAllPicList.clear();
                        fileArrayList.clear();
                        fileArrayList.addAll(files);
                        if(fileArrayList.size() > 0) {
                            mAllPicList.add(new ImageItem("", false));
                            File file;
                            for(int n = 0;n < fileArrayList.size();n ++){
                                file = fileArrayList.get(n);
                                boolean isChecked = false;
                                for(int m = 0;m < mSelectImgList.size();m ++){
                                    // An empty path never counts as selected.
                                    if(!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(mSelectImgList.get(m)))
                                        isChecked = true;
                                }
                                mAllPicList.add(new ImageItem(file.getPath(), isChecked));
                            }
                        }
                        mChooseMultiPictureAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the calling thread, which is the main thread in both callers, and lists the folder
     * directly instead of querying the media store. Names are filtered with the same
     * case-sensitive suffix test as the folder scan. With no pictures, both lists end empty and no
     * refresh message is sent.
     */
    private void getImages(String filePath){
        mAllPicList.clear();
        fileArrayList.clear();
        File[] files = new File(filePath).listFiles();
        if(files != null) {
            for (File f : files) {
                if (!f.getPath().endsWith(".jpg") && !f.getPath().endsWith(".jpeg") && !f.getPath().endsWith(".png") && !f.getPath().endsWith(".gif")) {
                    continue;
                }
                fileArrayList.add(f);
            }
        }
        if(fileArrayList != null && fileArrayList.size() > 0) {
            try {
                Collections.sort(fileArrayList, new FileComparator());
            }catch (Exception e){
                e.printStackTrace();
            }

            mAllPicList.add(new ImageItem("", false));
            File file;
            for(int n = 0;n < fileArrayList.size();n ++){
                file = fileArrayList.get(n);
                boolean isChecked = false;
                for(int m = 0;m < mSelectImgList.size();m ++){
                    if(!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(mSelectImgList.get(m)))
                        isChecked = true;
                }
                mAllPicList.add(new ImageItem(file.getPath(), isChecked));
            }
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so posts and messages run
     * there; message 0 refreshes the grid adapter if it exists.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                if(mChooseMultiPictureAdapter != null){
                    mChooseMultiPictureAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_file:
            case R.id.arrow:
                // The title text and the arrow both toggle the folder list and flip the arrow
                // icon.
                mIsShow = !mIsShow;
                mFileListView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
                mArrow.setImageDrawable(mIsShow ? getResources().getDrawable(R.mipmap.black_up_arrow) : getResources().getDrawable(R.mipmap.black_down_arrow));
                // The folder list is set up only once the grid has items; otherwise a loading
                // toast shows. A new adapter and click listener are set on every toggle.
                if(mAllPicList.size() > 0){
                    mImageFileAdapter = new ImageFileAdapter(mContext, mImageFilelists);
                    mFileListView.setAdapter(mImageFileAdapter);
                    mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Remembered so that a camera result reloads the same source. Position
                            // 0 reloads all pictures from the media store; other positions list
                            // that folder's directory.
                            mCurrentFilePosition = position;
                            if(position == 0){
                                getAllImages();
                            }else {
                                getImages(mImageFilelists.get(position).filepath);
                            }
                            // Only the tapped entry is marked selected; then the title shows its
                            // folder name and the list closes.
                            for (int n = 0;n < mImageFilelists.size();n ++) {
                                if (n == position)
                                    mImageFilelists.get(n).isSelected = true;
                                else
                                    mImageFilelists.get(n).isSelected = false;
                            }
                            mImageFileAdapter.notifyDataSetChanged();
                            mChooseFile.setText(mImageFilelists.get(position).fileName);
                            mFileListView.setVisibility(View.GONE);
                            mIsShow = false;
                            mArrow.setImageDrawable(getResources().getDrawable(R.mipmap.black_down_arrow));
                        }
                    });
                }else{
                    CustomToask.showToast(getString(R.string.loading));
                }
                break;
            case R.id.finish:
                // An empty selection is refused with a toast. Otherwise the paths go back under
                // "img" on the intent that started this screen, with result code 0.
                if(mSelectImgList.size() > 0) {
                    getIntent().putExtra("img", mSelectImgList);
                    setResult(0, getIntent());
                    finish();
                }else{
                    CustomToask.showToast(getString(R.string.please_choose_image));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Orders files newest first by lastModified: a file modified at 200 compared with one at 100
     * returns -1, so it sorts first, and equal times return 0.
     */
    private class FileComparator implements Comparator<File> {
        public int compare(File file, File newFile) {
            if (file.lastModified() < newFile.lastModified()) {
                return 1;
            } else if (file.lastModified() == newFile.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Drop-down adapter that reads the shared folder list directly, so changed entries show after
     * notifyDataSetChanged.
     */
    public class ImageFileAdapter extends BaseAdapter{
        Context mContext;
        ArrayList<ImageFile> imageFiles;
        public ImageFileAdapter(Context context, ArrayList<ImageFile> imageFiles){
            this.mContext = context;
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder itemHolder;
            // Rows are reused; a row is inflated and its holder stored as the tag only when no
            // view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.multi_image_file_item, null);
                itemHolder = new ViewHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }

            itemHolder.name.setText(imageFiles.get(position).fileName);
            // The count is followed by the string resource zhang.
            itemHolder.num.setText(imageFiles.get(position).totalSize + getString(R.string.zhang));
            ImageUtils.showSquareStatic(mContext, "file://" + imageFiles.get(position).firstImage, itemHolder.imageView);

            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            TextView name;
            TextView num;

            public ViewHolder(View view){
                // Binds imageView, name and num from the row view.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * One folder row: cover path, display name, directory path, picture count and whether it is
     * the current choice.
     */
    class ImageFile{
        String firstImage;
        String fileName;
        String filepath;
        int totalSize;
        Boolean isSelected;
        public ImageFile(String firstImage, String fileName, String filepath, int totalSize, Boolean isSelected){
            this.firstImage = firstImage;
            this.fileName = fileName;
            this.filepath = filepath;
            this.totalSize = totalSize;
            this.isSelected = isSelected;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the bus subscription so that an event arriving after destroy cannot call finish on
        // this screen.
        if(mMultiSub != null && !mMultiSub.isUnsubscribed())
            mMultiSub.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts under the class name here and ends under the same name in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
