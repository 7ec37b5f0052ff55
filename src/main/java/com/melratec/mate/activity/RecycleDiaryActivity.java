/*
 * Shows deleted diaries one per page as rendered images in a swipeable pager, starting at the
 * diary the caller picked, and lets the user delete the current diary or restore it into a diary
 * book. The diary list and the start index come from the launching intent. mCurrentPosition
 * follows the selected page, and every action uses it to choose the diary. A restore first needs a
 * list of diary books, read from the local database or, when that is empty, fetched from the
 * server and saved locally, and then a dialog where the user picks one. Both actions call one
 * server endpoint and close the screen on success.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShiftMyDiaryBookAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBookTable;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.network.entity.MyDiaryEntity;
import com.melratec.mate.network.entity.RecycleBinEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecycleDiaryActivity extends SwipeBackActivity implements View.OnClickListener{

    ViewPager viewPager;
    ImageView back;
    ImageView preView;//上一篇日记
    ImageView nextView;//下一篇日记
    LinearLayout del;
    LinearLayout recovery;

    ViewAdapter adapter;
    /**
     * Deleted diaries passed in through the intent; an index in this list matches the same page
     * index in the pager.
     */
    private volatile List<RecycleBinEntity.DataBean.DiaryListBean> beanList;
    private Context mContext;
    private int position;
    /**
     * Index of the diary on screen; onPageSelected updates it, and the arrows and both server
     * actions read it.
     */
    private volatile int mCurrentPosition;
    private MyDiaryEntity.DataBean mDiaryBean;
    private String mDiaryBookId;
    private DiaryBookTable mSelectDiaryBook;//选中的日记本
    /**
     * Books offered as restore targets; checkData fills it from the database or from the network.
     */
    private List<DiaryBookTable> mListDiaryBook = new ArrayList<>();//日记本的数据库数据
    /**
     * One ImageView per diary, in beanList order, which the pager adapter shows as pages.
     */
    private List<View> imageList=new ArrayList<View>();
    private static final String RECOVER_DIARY="recover";
    private static final String DELETE_DIARY="delete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycle_diary);

        ButterKnife.bind(this);

        mContext=this;

        // The caller must put a serializable list under the beanList key; position falls back to 0
        // when it is not supplied.
        beanList=(List<RecycleBinEntity.DataBean.DiaryListBean>) getIntent().getSerializableExtra("beanList");
        position=getIntent().getIntExtra("position",0);
        mCurrentPosition=position;
        // Runs before the pager is set up so the arrows already match the start page; for example,
        // a start of 0 hides the previous arrow.
        judgePosition();

        initView();

        // Keeps mCurrentPosition and the arrow visibility in step whenever a swipe or an arrow tap
        // selects a new page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                judgePosition();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        for (int i=0;i<beanList.size();i++){

                ImageView image=new ImageView(this);
                String imgPath=beanList.get(i).getRenderimg();
                // Relative image paths get Constants.LEKU_REFERER and a slash in front; addresses
                // starting with http, which includes https, and empty or null paths are used as
                // they are.
                if(!TextUtils.isEmpty(imgPath) && !imgPath.startsWith("http"))
                    imgPath= Constants.LEKU_REFERER+"/"+ imgPath;
                // Glide loads each image in the background, so a page can appear before its image
                // arrives.
                Glide.with(this).load(imgPath).into(image);
                imageList.add(image);

        }
        adapter=new ViewAdapter(imageList);
        viewPager.setAdapter(adapter);
        // true asks the pager to draw pages from last to first while the transformer rotates them.
        viewPager.setPageTransformer(true, new RotatePageTransformer());
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.pre_img://上一篇日记
                // judgePosition hides the previous arrow on the first page, so this moves back one
                // page from a valid index.
                viewPager.setCurrentItem( mCurrentPosition - 1, true);

                break;
            case R.id.next_img://下一篇日记
                viewPager.setCurrentItem( mCurrentPosition + 1, true);
                break;
            case R.id.del_layout://删除
                showConfirmDialog();
                break;
            case R.id.recovery_layout://恢复日记
                checkData();
                break;
        }
    }

    private void judgePosition() {
     // With a single diary both checks match, so both arrows are hidden.
     if(mCurrentPosition==0){
         preView.setVisibility(View.GONE);
     }else {
         preView.setVisibility(View.VISIBLE);
     }
     if(beanList.size()-1==mCurrentPosition){
            nextView.setVisibility(View.GONE);
        }else {
         nextView.setVisibility(View.VISIBLE);
     }

    }

    private void showConfirmDialog(){
        final BottomConfirmDialog confirmDialog=new BottomConfirmDialog(mContext,getString(R.string.delete_info),getString(R.string.cancel),getString(R.string.delete_confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dealDiary(DELETE_DIARY,"");
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    private void checkData() {
        // mDiaryBookId holds the current diary's id; the network branch leaves out any book whose
        // albumId equals it.
        mDiaryBookId=beanList.get(mCurrentPosition).getDiaryId();
        mListDiaryBook = DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
        // When the database already has books, they are offered as they are.
        if (mListDiaryBook.size() == 0) {//数据库本地没有日记本的数据就从网络查询数据
            Map<String, String> params = new HashMap<>();
            params.put("queryuser", SPUtils.getUserId());

            RetrofitHelper.getDiaryApi()
                    .getDiaryBook(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                                // Only reCode "0" counts as success; for any other code no dialog
                                // opens.
                                if (("0").equals(entity.reCode)) {
                                    for (DiaryBookEntity.DataBean data : entity.data) {
                                        DiaryBookTable diaryBook = new DiaryBookTable(data);
                                        // Each book is saved locally, keyed by albumId, so a later
                                        // restore can read the books from the database instead of
                                        // making this request.
                                        DatabaseBusiness.updateOrCreateDiaryBook(diaryBook, "albumId", diaryBook.albumId);
                                        if (!diaryBook.albumId.equals(mDiaryBookId)) {
                                            mListDiaryBook.add(diaryBook);
                                        }
                                    }
                                    showShiftDialog();
                                }
                            }, throwable -> {
                                // A network error shows the no-network toast, and no dialog opens.
                                CustomToask.showNotNetworkToast();
                                throwable.printStackTrace();
                            }
                    );
        } else {
            showShiftDialog();
        }
    }

    /**
     * 显示日记本选择对话框
     */
    private void showShiftDialog() {
        // With no target book there is nothing to choose, so no dialog opens.
        if (mListDiaryBook.isEmpty()) {
            return;
        }
        // Preselects the first book, so confirming without tapping a book restores into it.
        mSelectDiaryBook = mListDiaryBook.get(0);
        final Dialog finalDialog = new Dialog(mContext, R.style.myDialog);
        View shiftView = View.inflate(mContext, R.layout.dialog_shift_diary, null);
        shiftView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        shiftView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                // The dialog closes before the request starts; the result arrives later in
                // dealDiary's subscriber.
                dealDiary(RECOVER_DIARY,mSelectDiaryBook.albumId);
            }
        });

        XRecyclerView recyclerView = (XRecyclerView) shiftView.findViewById(R.id.recyclerView);
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // With more than four books, that is more than two rows of two, the list is held at 301dp
        // high instead of growing the dialog.
        if (mListDiaryBook.size() > 4) {
            para.height = DensityUtil.dip2px(301);
            recyclerView.setLayoutParams(para);
        }
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15)));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        ShiftMyDiaryBookAdapter adapter = new ShiftMyDiaryBookAdapter((Activity) mContext, mListDiaryBook, new ShiftMyDiaryBookAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(int position) {
                // Tapping a book only changes the selection; the restore waits for the confirm
                // button.
                mSelectDiaryBook = mListDiaryBook.get(position);
            }
        });
        finalDialog.setContentView(shiftView);
        recyclerView.setAdapter(adapter);
        // 设置点击外围消失
        finalDialog.setCanceledOnTouchOutside(true);
        finalDialog.show();
    }

    //回收站日记进行删除或恢复
    private void dealDiary(String deal, String blankId){
        // deal picks the action, recover or delete, and blankId the target book, which is empty
        // for a delete; the diary id is read from mCurrentPosition at the moment of the call.
        RetrofitHelper.getDiaryApi().dealRecyccleDiary(SPUtils.getUserId(),blankId,deal,beanList.get(mCurrentPosition).getDiaryId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recycleEntity -> {
                            if ("0".equals(recycleEntity.getReCode())) {
                                CustomToask.showToast(getString(R.string.operation_success));
                                // On success the screen closes, whichever action ran.
                                finish();
                                viewPager.setCurrentItem(mCurrentPosition, true);
                            } else {
                                CustomToask.showToast(getString(R.string.operation_fail));
                            }
                        }, throwable -> {
                            CustomToask.showToast(getString(R.string.net_tip1));
                        }
                );
    }


    /**
     * Pager adapter over a fixed list of prebuilt views: the key for each page is the View itself,
     * which is why isViewFromObject compares identity.
     */
    class ViewAdapter extends PagerAdapter {
        private List<View> datas;

        public ViewAdapter(List<View> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return this.datas.size();
        }

        /**
         * Replacing the list does not tell the pager; notifyDataSetChanged has to follow.
         */
        public void setDatas(List<View> datas){
            this.datas = datas;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are not built on demand: the prebuilt view at this index is added to the
            // container and returned as the page key.
            View v = datas.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in datas, so it can be added again
            // when the page comes back into range.
            container.removeView(datas.get(position));
        }
    }

    //定义轮换效果
    class RotatePageTransformer implements ViewPager.PageTransformer{

        /**
         * Largest tilt in degrees, reached by pages one full page width or more away from the
         * center.
         */
        private static final float MAX_ROTATION = 20.0f;

        @Override
        public void transformPage(View page, float position) {

            // position is the page's offset from the center in page widths: 0.5 gives 10 degrees
            // clockwise, -0.5 gives -10, and anything beyond -1 or 1 stays at the 20-degree limit.
            if (position < -1) {
                // 不在屏幕中时，逆时针旋转
                rotate(page, -MAX_ROTATION);
            }else if(position <= 1){
                // 旋转角度随着移动而变化
                rotate(page, position * MAX_ROTATION);
            }else {
                // 不在屏幕中时，顺时针旋转
                rotate(page, MAX_ROTATION);
            }

        }

        private void rotate(View view, float rotation) {
            // 以图片底部中点为旋转中心
            view.setPivotX(view.getWidth() * 0.5f);
            // With this pivot the top of the page swings sideways while the bottom edge stays
            // roughly in place.
            view.setPivotY(view.getHeight());
            view.setRotation(rotation);
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the image views and the diary list read from the intent before the parent's
        // teardown runs.
        imageList.clear();
        beanList.clear();
        super.onDestroy();
    }

}
