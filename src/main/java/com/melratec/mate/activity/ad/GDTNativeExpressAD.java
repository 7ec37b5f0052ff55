/*
 * Keeps a pool of native express ad views for one Activity, filled in batches through
 * NativeExpressAD and handed out by getNewADView. Each call to getNewADView either cycles through
 * the pool or removes its head. It then calls loadAD when the pool holds fewer than again_num
 * views. onADLoaded appends each delivered batch and notifies the optional ADListener.
 * destroyAllADView destroys the pooled views and drops the Activity; after that, loads are
 * skipped, late batches are destroyed, and exposure and click are not forwarded. A static helper
 * reads one view's image link by reflection.
 */
package com.melratec.mate.activity.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GDTNativeExpressAD implements NativeExpressAD.NativeExpressADListener {

    private Activity activity;
    private String app_id;
    private String pos_id;
    private int ad_num;
    /**
     * Refill threshold: with again_num 2 and one view left, getNewADView requests another batch of
     * ad_num views.
     */
    private int again_num;

    private final List<NativeExpressADView> adViewList = new ArrayList<>();
    /**
     * Next position for cyclic mode. It is not moved when views are removed, so getNewADView wraps
     * it to 0 once it reaches the pool size.
     */
    private int index = 0;

    public GDTNativeExpressAD(Activity activity, String app_id, String pos_id, int ad_num, int again_num) {
        this.activity = activity;
        this.app_id = app_id;
        this.pos_id = pos_id;
        this.ad_num = ad_num;
        this.again_num = again_num;
    }

    /**
     * @param cyclic true: 循环使用已加载的广告; false: 取出后从列表中移除
     */
    public NativeExpressADView getNewADView(Boolean cyclic) {
        // Returns null while the pool is empty. cyclic is unboxed, so passing null throws
        // NullPointerException.
        NativeExpressADView nativeExpressADView = null;
        synchronized (adViewList) {
            if (adViewList.size() > 0) {
                if (cyclic) {
                    // With three pooled views, successive cyclic calls return positions 0, 1, 2,
                    // 0, 1, and so on.
                    if (index >= adViewList.size()) {
                        index = 0;
                    }
                    nativeExpressADView = adViewList.get(index);
                    index++;
                } else {
                    nativeExpressADView = adViewList.get(0);
                    adViewList.remove(0);
                }
            }
        }
        // This also runs after returning null, so a call on an empty pool starts a load. In cyclic
        // mode nothing leaves the pool, so loads stop once it reaches again_num.
        if (adViewList.size() < again_num) {
            loadAD();
        }
        return nativeExpressADView;
    }

    public void destroyAllADView(){
        synchronized (adViewList) {
            for (NativeExpressADView nativeExpressADView : adViewList) {
                if (null != nativeExpressADView) {
                    nativeExpressADView.destroy();
                }
            }
            adViewList.clear();
        }
        // A null Activity marks this instance as destroyed for loadAD and for every callback
        // below.
        activity=null;
    }

    public void loadAD() {
        if (null == activity) {
            return;
        }
        new NativeExpressAD(activity, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                app_id, pos_id, this).loadAD(ad_num);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // A batch that arrives after destroyAllADView is destroyed instead of being pooled.
        if (null == activity) {
            if (null != adList) {
                for (NativeExpressADView adView : adList) {
                    if (null != adView) {
                        adView.destroy();
                    }
                }
            }
            return;
        }
        // The listener hears of a batch only after its views are pooled, so it can call
        // getNewADView at once. Empty or null batches are ignored.
        if (null != adList && !adList.isEmpty()) {
            synchronized (adViewList) {
                adViewList.addAll(adList);
            }
            if (null != listener) {
                listener.onADLoaded();
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        if (null == activity) {
            return;
        }
        if (null != listener) {
            listener.onADExposure();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        if (null == activity) {
            return;
        }
        if (null != listener) {
            listener.onADClicked();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
    }

    /**
     * A failure reaches neither the listener nor a retry; the next getNewADView call below the
     * threshold requests again.
     */
    @Override
    public void onNoAD(AdError error) {
    }

    private ADListener listener;

    public interface ADListener {
        void onADLoaded();

        void onADExposure();

        void onADClicked();
    }

    public void setListener(ADListener listener) {
        this.listener = listener;
    }

    /**
     * 获取广告图片链接（通过反射读取SDK内部的ad_info）
     *
     * @param nativeExpressADView 广告View
     * @return 图片链接，获取失败时返回null
     */
    public static String getADViewImg(NativeExpressADView nativeExpressADView) {
        // Follows three private fields by reflection to reach a string map; the last field is
        // declared on the second object's superclass. It then parses the map's ad_info entry as
        // JSON and returns its img value. A null view, or any failure along the way such as a
        // missing field or bad JSON, yields null.
        if (null != nativeExpressADView) {
            try {
                Class<?> aClass = nativeExpressADView.getClass();
                Field e = aClass.getDeclaredField("e");
                e.setAccessible(true);
                Object o = e.get(nativeExpressADView);
                Field a = o.getClass().getDeclaredField("a");
                a.setAccessible(true);
                Object obj = a.get(o);
                Class<?> superclass = obj.getClass().getSuperclass();
                Field a1 = superclass.getDeclaredField("a");
                a1.setAccessible(true);
                Object o1 = a1.get(obj);
                Map<String, String> map = (Map<String, String>) o1;
                String ad_info = map.get("ad_info");
                JSONObject adInfo = new JSONObject(ad_info);
                return adInfo.getString("img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
