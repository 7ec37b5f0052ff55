/*
 * Shows one page image of a diary preview, with the URL and page index taken from its arguments
 * and loaded through Glide. Page 0, the cover, also follows cover-selection events on RxBus: it
 * swaps in the selected cover's default image and remembers the event so a rebuilt view shows it
 * again. The subscription is tied to the view, made in onCreateView and ended in onDestroyView.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.PrintDiaryCoverSelectEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DiaryPreviewFragment extends Fragment {

    private String mDiaryUrl;
    private int mDiaryPage;
    private static final String DIARY_URL_KEY = "diary_url_key";
    private static final String DIARY_PAGE_KEY = "diary_page_key";

    private ImageView ivDiary;

    private PrintDiaryCoverSelectEvent mEvent;
    private View mView;
    private Subscription mSubscription;

    /**
     * The two keys written here are read back in onCreateView.
     */
    public static Fragment newInstance(String url, int page) {
        Bundle bundle = new Bundle();
        bundle.putString(DIARY_URL_KEY, url);
        bundle.putInt(DIARY_PAGE_KEY, page);

        Fragment fragment = new DiaryPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The URL is read from the arguments only when none is set yet, so a cover chosen earlier
        // survives view recreation while the fragment instance lives.
        if (TextUtils.isEmpty(mDiaryUrl)) mDiaryUrl = getArguments().getString(DIARY_URL_KEY);
        mDiaryPage = getArguments().getInt(DIARY_PAGE_KEY);
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_diary_preview, null);
        initUI(mView);
        initData();
        initRxBus();
        return mView;
    }

    private void initUI(View root) {
        ivDiary = (ImageView) root.findViewById(R.id.iv_diary);
        // Reapplies a remembered cover selection once the new ImageView exists.
        if (mEvent != null) onCoverSelect(mEvent);
    }

    private void initRxBus() {
        mSubscription = RxBus.getInstance()
                .toObserverable(PrintDiaryCoverSelectEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PrintDiaryCoverSelectEvent>() {
                    @Override
                    public void call(PrintDiaryCoverSelectEvent event) {
                        onCoverSelect(event);
                    }
                });
    }

    private void onCoverSelect(PrintDiaryCoverSelectEvent event) {
        // Only the cover page reacts to a selection; every other page ignores the event.
        if (mDiaryPage == 0) {
            mEvent = event;
            mDiaryUrl = event.coverBean.defaultimg;
            ImageUtils.showSquare(this, mDiaryUrl, ivDiary);
        }
    }

    private void initData() {
        // Loads mDiaryUrl, which for page 0 may already be the selected cover's image.
        Glide.with(getContext()).load(mDiaryUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivDiary);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initRxBus subscribes again on every onCreateView, so each view's subscription is ended
        // here, along with its Glide request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        Glide.clear(ivDiary);
        ((ViewGroup) mView).removeAllViews();
    }
}
