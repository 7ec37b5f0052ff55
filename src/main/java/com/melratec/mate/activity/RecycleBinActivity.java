/*
 * Shows the user's deleted diaries in a list fetched from the diary API, and lets the user enter a
 * selection mode to restore or delete the chosen entries. onResume starts the fetch, and its
 * main-thread result either fills the adapter through showInfo or shows the empty layout through
 * showNOInfo. The right-hand text toggles selection mode by comparing its own label. enterChoose
 * and exitChoose change the list margins, show or hide the bottom bar and reset the adapter's
 * selection state. Restore and delete pass the work to the adapter, and delete first asks for
 * confirmation in a bottom dialog.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.RecyclerListAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.RecycleBinEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.BaseItemDecoration;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecycleBinActivity extends SwipeBackActivity implements View.OnClickListener {
    ImageView mBack;
    TextView title;
    TextView right_text;
    TextView del_message;
    TextView delete_info;
    RecyclerView recy_list;
    LinearLayout infoLayout;
    RelativeLayout bottom;//底部删除布局
    private static final String RECOVER_DIARY="recover";
    private static final String DELETE_DIARY="delete";
    private RecyclerListAdapter adapter;
    private Context mContext;
    private volatile boolean CHOOSE_STATE=false;//是否进入选中模式
    /**
     * Latest fetch result; showInfo copies its diary list into the adapter.
     */
    private volatile RecycleBinEntity binEntity;
    List<RecycleBinEntity.DataBean.DiaryListBean> beanList;
    /**
     * Holds the running fetch so that a new fetch or onPause can unsubscribe it first.
     */
    private Subscription binSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycle_bin);

        mContext=this;

        // Must come after setContentView so the binder can find the views, and before initView,
        // which uses them.
        ButterKnife.bind(this);

        initView();

        // Created after initView has set beanList to a new empty list, so the adapter starts
        // empty; showInfo later gives it the fetched list and attaches it to the RecyclerView.
        adapter=new RecyclerListAdapter(mContext,beanList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text://选择
                // Selection mode is read from the label itself: the view shows the choose string
                // outside selection mode and the cancel string inside it, and any other label does
                // nothing.
                if(getString(R.string.choose).equals(right_text.getText())) {
                    enterChoose();
                }else if(getString(R.string.cancel).equals(right_text.getText())){
                    exitChoose();
                }
                break;
            case R.id.edit_layout://恢复日记
                // The adapter's list of selected ids decides the outcome: with none selected a
                // toast asks for a choice, otherwise the adapter's checkData runs.
                List<String> kindId=adapter.getDeleteList();
                if (kindId.size()==0) {
                    CustomToask.showToast(mContext.getString(R.string.please_choose_diary));
                } else {
                    adapter.checkData();
                }
                break;
            case R.id.del_layout: //删除日记
                List<String> kindId1=adapter.getDeleteList();
                if (kindId1.size()==0) {
                    CustomToask.showToast(mContext.getString(R.string.please_choose_diary));
                } else {
                    // Deletion does not run at once; it waits for the user to confirm in
                    // showConfirmDialog.
                    showConfirmDialog();
            }
                break;

        }
    }

    private void initView() {
        beanList=new ArrayList<RecycleBinEntity.DataBean.DiaryListBean>();
        title.setText(R.string.recycle_bin);
        right_text.setText(R.string.choose);
        WrapContentLinearLayoutManager manager=new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_list.setLayoutManager(manager);
        // Item spacing uses a 2dp value converted to pixels for the screen density; the other
        // three offsets are zero.
        recy_list.addItemDecoration(new BaseItemDecoration(0,0,0,DensityUtil.dip2px(2)));

        //判断是不是vip
        if (SPUtils.getBoolean("is_vip", false)) {
            // The stored is_vip flag picks which retention period the notice states; if the flag
            // was never saved, the default false selects the second text.
            delete_info.setText("*删除的作品可以在回收站中保留60天,之后将永久删除");
        } else {
            delete_info.setText("*删除的作品可以在回收站中保留30天,之后将永久删除");
        }

    }

    //退出选择模式
    public void exitChoose(){
        CHOOSE_STATE=false;

        bottom.setVisibility(View.GONE);

        right_text.setText(getString(R.string.choose));
        // Builds new layout params with a 104dp top margin and no bottom margin, because the
        // bottom bar is hidden again.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(recy_list.getLayoutParams());
        layoutParams.setMargins(0,DensityUtil.dip2px(104),0,0);
        recy_list.setLayoutParams(layoutParams);
        // Resets the adapter's checked flags and selection data before the redraw, so no selection
        // carries over to the next time selection mode is entered.
        adapter.setUnChecked(true);
        adapter.clearDiary();
        adapter.setCheked(false);
        adapter.setIsChoose(false);

        adapter.clearData();
        adapter.clearMap();
        adapter.notifyDataSetChanged();
        // Calling onResume here starts a new fetch, which reloads the list from the server after
        // selection mode ends.
        onResume();
    }

    //进入选择模式
    private void enterChoose() {
        CHOOSE_STATE=true;
        bottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(recy_list.getLayoutParams());
        // The extra 53dp bottom margin keeps the last rows clear of the bottom bar, which is now
        // visible.
        layoutParams.setMargins(0,DensityUtil.dip2px(104),0,DensityUtil.dip2px(53));
        recy_list.setLayoutParams(layoutParams);
        //将标题修改为"取消"
        right_text.setText(getString(R.string.cancel));
        adapter.setCheked(true);
        adapter.setIsChoose(true);
        // initMap prepares the adapter's per-item selection state before the redraw.
        adapter.initMap();
        adapter.notifyDataSetChanged();
    }

    /**
     * Used when the fetch returns no diaries: the empty layout replaces the list, and the choose
     * text, the notice and the bottom bar are hidden.
     */
    private void showNOInfo() {
        infoLayout.setVisibility(View.VISIBLE);
        recy_list.setVisibility(View.GONE);
        right_text.setVisibility(View.GONE);
        delete_info.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);

    }

    public void showInfo() {
        infoLayout.setVisibility(View.GONE);
        recy_list.setVisibility(View.VISIBLE);
         // Copies the fetched diaries into a new list, so the adapter does not hold the entity's
         // own list object.
         List<RecycleBinEntity.DataBean.DiaryListBean> list=new ArrayList<>();
        list.addAll(binEntity.getData().getDiaryList());
        beanList = list;
        adapter.setBeanList(beanList);
        // The adapter is attached here rather than in onCreate, so the RecyclerView has no adapter
        // until the first non-empty result arrives.
        recy_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        right_text.setVisibility(View.VISIBLE);
        delete_info.setVisibility(View.VISIBLE);

    }
    //获取回收站日记列表
    public void getRecycleBinList(){
        // Cancels any earlier fetch so that only the newest response updates the screen.
        if (binSubscription != null) binSubscription.unsubscribe();
        binSubscription = RetrofitHelper.getDiaryApi()
                .getRecycleBinList(SPUtils.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            binEntity=entity;
                            // An empty diary list is handled the same way as a null entity and
                            // shows the empty layout.
                            if (binEntity!=null && binEntity.getData().getDiaryList().size()!=0)
                            {
                                showInfo();
                            }else {
                                showNOInfo();
                            }

                        }, throwable ->{
                        }
                );
    }
    private void showConfirmDialog(){
        final BottomConfirmDialog confirmRecycleDialog=new BottomConfirmDialog(mContext,getString(R.string.delete_info),getString(R.string.cancel),getString(R.string.delete_confirm));
        confirmRecycleDialog.show();
        confirmRecycleDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The adapter acts on its selected diaries; the second argument, the target book
                // id, is empty for a delete.
                adapter.dealDiary(DELETE_DIARY,"");
                confirmRecycleDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmRecycleDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again each time the screen returns to the front, so the list matches the server
        // after coming back here.
        getRecycleBinList();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the fetch when the screen is left keeps a late response from changing the views
        // of a paused activity.
        if (binSubscription != null) binSubscription.unsubscribe();
    }

}
