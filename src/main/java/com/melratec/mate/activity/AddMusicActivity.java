/*
 * Shows a paged list of music tracks from the server, plays a track for preview when it is tapped,
 * and returns the chosen track's URL to the caller. onCreate binds the views, wires the list and
 * then starts the first page load. Scrolling to the bottom loads the next page when mHasMore
 * allows it. One MediaPlayer is shared by every row: tapping a new row resets it and streams that
 * track, and tapping the playing row pauses or resumes it. On confirm, the selection is also sent
 * to the server for the album passed in the intent.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MusicListAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MusicListEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专辑相关音乐列表页
 */
public class AddMusicActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "AddMusicActivity";
    // Views are bound by AddMusicActivity$$ViewBinder
    ImageView mBack;
    TextView mTitle;
    TextView mConfirm;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    /**
     * One-based page number for the next request; it rises by one each time the list reaches its
     * end.
     */
    private int page = 1;
    /**
     * Page size; getData also uses it to tell whether the server has more rows.
     */
    private final int COUNT = 20;
    private MusicListAdapter mMusicListAdapter;
    /**
     * Backing list shared with the adapter: it holds every page loaded so far, so item positions
     * index into it directly.
     */
    private ArrayList<MusicListEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Counts failed requests; retries happen only while the count is below 3.
     */
    private int mRetryTimes=0;
    /**
     * Only true after a page reports more rows; the scroll listener clears it before asking for
     * the next page, so only one load starts at a time.
     */
    private boolean mHasMore=false;
    /**
     * Single player reused for every preview; onDestroy releases it.
     */
    private MediaPlayer mMediaPlayer=new MediaPlayer();
    private String mAlbumid;
    /**
     * URL of a track that was already chosen; once getData finds a matching row it marks that row
     * selected and then clears this value.
     */
    private String mUrl;
    /**
     * Remembers whether audio was playing at onPause, so onResume restarts it only in that case.
     */
    private boolean mWasPlaying=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);
        // Must run after setContentView so the binder can find the layout's views before initView
        // uses them.
        ButterKnife.bind(this);
        mContext=this;
        initView();
        getData();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.add_music));

        mConfirm.setText(getString(R.string.confirm));
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setOnClickListener(this);

        // Album id used by addMusic, and the URL that getData uses to preselect a row.
        mAlbumid = getIntent().getStringExtra("albumid");
        mUrl=getIntent().getStringExtra("url");


        mMusicListAdapter=new MusicListAdapter(mContext,mDatas);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mMusicListAdapter);
        // Loads the next page when the last row is visible; for example, with 21 items, last
        // visible index 20 plus 1 equals 21, so it loads.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mMusicListAdapter.getItemCount();
                if (lastVisibleItem + 1 == totalItemCount) {
                    // The flag is cleared at once because onScrolled keeps firing; without that,
                    // each scroll event at the bottom would request another page.
                    if (mHasMore){
                        // 滑动到底了
                        mHasMore=false;
                        page++;
                        getData();
                    }
                }
            }
        });
        // Row taps control preview playback only; the confirm button reads the selection from the
        // adapter's getSelectedPosition.
        mMusicListAdapter.setOnItemClickListener(new MusicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                if (null==mMediaPlayer) {
                    return;
                }

                // isPlay marks the row last started; tapping it again toggles the shared player
                // instead of reloading it.
                if (mDatas.get(position).isPlay){//两次点击同一个，暂停或播放
                    if (mMediaPlayer.isPlaying()){
                        mMediaPlayer.pause();
                        mMusicListAdapter.setPauseStatue(true);
                    }else {
                        mMediaPlayer.start();
                        mMusicListAdapter.setPauseStatue(false);
                    }
                }else {//点击不同的，全部置为false，然后点击的设置为true
                    // Only the tapped row keeps isPlay, so exactly one row shows as playing.
                    for (int i=0;i<mDatas.size();i++){
                        if (i==position){
                            mDatas.get(i).isPlay=true;
                        }else {
                            mDatas.get(i).isPlay=false;
                        }
                    }
                    //播放音乐
                    CustomToask.showToast("《" +mDatas.get(position).name+"》"+ getString(R.string.buffering));
                    playQiniuMusic(position);
                    mMusicListAdapter.setPauseStatue(false);
                }

                // Redraws every row so that play flags and pause state changed above show up.
                mMusicListAdapter.notifyDataSetChanged();
            }
        });
        // Shows the loading state until the first response decides between list, empty and error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Tapping the error or empty view retries the current page, but only if the network is up.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isNetworkAvailable(mContext)){
                    CustomToask.showToast(getString(R.string.net_useless));
                }else
                    getData();
            }
        });
    }
    //七牛url音乐播放
    private void playQiniuMusic(final int position) {
        // A row without a music URL cannot be played, so its play flag is cleared and the player
        // is reset instead.
        if (TextUtils.isEmpty(mDatas.get(position).musicres)) {
            CustomToask.showToast(getString(R.string.play_fail));
            mDatas.get(position).isPlay=false;
            mMediaPlayer.reset();
            return;
        }
        try {
            // The player must be reset to its idle state before it accepts a new data source.
            mMediaPlayer.reset();
            HashMap<String, String> headers=new HashMap();
            // The stream request carries a Referer header, using a value from Constants.
            headers.put("Referer", Constants.LEKU_REFERER);
            Log.d(TAG, "playQiniuMusic: mDatas.get(position).musicres:"+mDatas.get(position).musicres);
            mMediaPlayer.setDataSource(mContext, Uri.parse(mDatas.get(position).musicres),headers);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Prepares in the background; playback begins in onPrepared, so the tap handler does
            // not wait for buffering.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // Loops the preview until the user pauses it or taps another row.
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    CustomToask.showToast(getString(R.string.play_fail));
                    mDatas.get(position).isPlay=false;
                    // Returning true marks the error as handled, so the player does not also call
                    // its completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current page on an IO thread and handles the result on the main thread,
     * appending rows and updating the footer, the empty layout and the preselected row.
     */
    private void getData(){
        RetrofitHelper.getDiaryApi().getMusicList(page,COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(musicListEntity -> {
                    // Any result code other than "0" counts as a server error, and none of the
                    // returned data is used.
                    if (!"0".equals(musicListEntity.reCode)){
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        return;
                    }
                    if (musicListEntity.data!=null && musicListEntity.data.size()>0){
                        // The first page gets an extra leading row built from the no_music string
                        // and empty values, so choosing no music is a selectable option.
                        if (page==1){
                            mDatas.add(new MusicListEntity.DataBean("","",getString(R.string.no_music),"",false));
                        }
                        mDatas.addAll(musicListEntity.data);
                        mMusicListAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                        // Compares the server's total with the rows fetched so far; for example,
                        // total 45 on page 2 gives 45 <= 40, which is false, so more rows remain,
                        // and on page 3 45 <= 60 ends paging and shows the footer.
                        if (musicListEntity.total<=page*COUNT){
                            mHasMore=false;
                            mMusicListAdapter.setFootViewVisiable(true);
                        }else {
                            mHasMore=true;
                            mMusicListAdapter.setFootViewVisiable(false);
                        }
                    }else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                    }

                    // Scans the loaded rows for the caller's current track; clearing mUrl after a
                    // match stops later pages from matching again.
                    for (int i=0;i<mDatas.size();i++){
                        if (mUrl != null && TextUtils.equals(mDatas.get(i).musicres,mUrl)){
                            mMusicListAdapter.setmSelectedPosition(i);
                            mMusicListAdapter.notifyDataSetChanged();
                            mUrl = null;
                        }
                    }
                },throwable -> {
                    // Retries right away with the same page; the first and second failures retry,
                    // and the third shows the network error view.
                    mRetryTimes++;
                    if (mRetryTimes<3 ){
                        getData();
                    }else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.right_text://保存
                // -1 from the adapter means no row is selected, so confirming is blocked.
                if (mMusicListAdapter.getSelectedPosition() == -1) {
                    CustomToask.showToast(getString(R.string.please_choose_music));
                    return;
                }
                MobclickAgent.onEvent(mContext, "music_selected",mDatas.get(mMusicListAdapter.getSelectedPosition()).name);
                addMusic(mDatas.get(mMusicListAdapter.getSelectedPosition()).id);
                // The selected track's URL goes back to the caller under "qiniuurl", with result
                // code 1, on the launching intent.
                getIntent().putExtra("qiniuurl", mDatas.get(mMusicListAdapter.getSelectedPosition()).musicres);
                setResult(1, getIntent());
                finish();
                break;
        }
    }

    //给专辑相册添加音乐
    private void addMusic(String musicId) {
        // Sends the album and music ids to the server; both the success and the error handler are
        // empty, so the result does not affect this screen.
        RetrofitHelper.getDiaryApi().addMusic(mAlbumid,musicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(brtResponseEntity -> {

                },throwable -> {

                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if ( null!=mMediaPlayer){
                // Records the play state before pausing, because after pause isPlaying is false.
                mWasPlaying = mMediaPlayer.isPlaying();
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes only a track that was playing at onPause, so a track the user paused stays
            // paused.
            if ( null!=mMediaPlayer && mWasPlaying ){
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != mMediaPlayer){
                try {
                    // stop is wrapped on its own so that an exception there still lets release
                    // run.
                    mMediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
