/*
 * Builds Retrofit service proxies for the /diary/ path of the API host over a second OkHttp
 * client, built when the class loads. Signing and device data go out as request headers rather
 * than query parameters. A signature is computed only when the body is a HeaderRequestBody, from
 * the body's JSON "data" string, a millisecond timestamp and a random nonce. The offline cache
 * rules match RetrofitHelper's. The last interceptor calls RetrofitHelper.toApiServer, so the
 * first request here also loads RetrofitHelper and runs its static initializer.
 */
package com.melratec.mate.network;

import android.os.Build;
import android.text.TextUtils;

import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.api.ADStatService;
import com.melratec.mate.network.api.CenterService;
import com.melratec.mate.network.api.CommonService;
import com.melratec.mate.network.api.DiaryResNewService;
import com.melratec.mate.network.api.DiaryService;
import com.melratec.mate.network.api.HomeService;
import com.melratec.mate.network.api.UserService;
import com.melratec.mate.network.api.VipService;
import com.melratec.mate.network.converter.EncryptConverterFactoryNew;
import com.melratec.mate.network.converter.HeaderRequestBody;
import com.melratec.mate.network.converter.StringConverterFactory;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitHelperNew {
    private static OkHttpClient mOkHttpClient;
    private static String DEFAULT_USER_AGENT;

    static {
        // Builds the same User-Agent string as in RetrofitHelper. Only ParameterInterceptor here
        // reads it.
        DEFAULT_USER_AGENT = Utils.getVersionCode(DiaryApplication.getContext()) + Utils.getPhoneInfo(DiaryApplication.getContext()) + " Android " + Build.VERSION.SDK_INT;
        initOkHttpClient();
    }

    /**
     * Builds a new Retrofit instance per call over the shared client, converting bodies with
     * EncryptConverterFactoryNew.
     */
    private static <T> T createApi(Class<T> clazz, String url) {

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(EncryptConverterFactoryNew.create())
                .build()
                .create(clazz);
    }

    /**
     * Works the same as createApi, but with StringConverterFactory. No getter in this class calls
     * it.
     */
    private static <T> T createApiString(Class<T> clazz, String url) {

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(StringConverterFactory.create())
                .build()
                .create(clazz);
    }

    private static void initOkHttpClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The logging interceptor is still installed, but at NONE it writes nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelperNew.class) {
                if (mOkHttpClient == null) {
                    //缓存
                    Cache cache = new Cache(new File(DiaryApplication.getContext().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10);

                    // The chain order matches RetrofitHelper's: cache rules, then header signing,
                    // then the api.* redirect. The 10 MiB cache uses a directory of the same name
                    // under the app cache dir.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(interceptor)
                            .addInterceptor(new CacheInterceptor())
                            .addNetworkInterceptor(new CacheInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new ParameterInterceptor())
                            .addInterceptor(chain -> chain.proceed(RetrofitHelper.toApiServer(chain.request())))
                            .build();
                }
            }
        }
    }


    /**
     * 缓存
     */
    private static class CacheInterceptor implements Interceptor {
        /**
         * Same rules as RetrofitHelper's CacheInterceptor. Offline requests are forced to the
         * cache and accept up to 86,400 s of staleness. Online requests are forced to the network
         * and their stored copies get max-age=0.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            if (!com.melratec.mate.lib.Utils.isNetworkAvailable(DiaryApplication.getContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }

            Response response = chain.proceed(request);
            if (com.melratec.mate.lib.Utils.isNetworkAvailable(DiaryApplication.getContext())) {
                int maxAge = 0; // read from cache for 0 minute
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                int maxStale = 60 * 60 * 24; // tolerate 1-days stale
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            return response;
        }
    }

    /**
     * Same mapping as RetrofitHelper.getLanguage. The ParameterInterceptor in this class calls
     * this copy.
     */
    public static String getLanguage() {

        String language = PrefUtils.getLanguagePrefs(DiaryApplication.getContext()).getString("language", "simple_chinese");

        if ("simple_chinese".equals(language)) {
            return "simp";
        }

        if ("traditional_chinese".equals(language)) {
            return "trad";
        }

        if ("english".equals(language)) {
            return "en";
        }

        if ("japanese".equals(language)) {
            return "jap";
        }

        return "simp";
    }


    private static class ParameterInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();

            String province = "";
            String areaInfo = "";

            // The "area" header gets the full areaInfo, for example "P-C". It stays "" when area
            // is null.
            if (DiaryApplication.area != null) {
                if (!TextUtils.isEmpty(DiaryApplication.area.province)) {
                    areaInfo = DiaryApplication.area.province;
                    if (!TextUtils.isEmpty(DiaryApplication.area.city)) {
                        areaInfo = areaInfo + "-" + DiaryApplication.area.city;
                    }
                } else {
                    if (!TextUtils.isEmpty(DiaryApplication.area.city)) {
                        areaInfo = DiaryApplication.area.city;
                    }
                }
                province = areaInfo;
            }


            // Only the scheme is copied and no query parameters are added, so the URL passes on
            // unchanged.
            HttpUrl.Builder builder = request.url()
                    .newBuilder()
                    .scheme(request.url().scheme());


            Request.Builder requestBuilder;
            //封装签名、版本号等请求头

            String timestamp = "";
            String nwonce = "";
            String sign = "";

            RequestBody body = request.body();
            // Any other body, or no body, leaves sign, timestamp and nonce as empty strings, and
            // those headers are still sent.
            if (body instanceof HeaderRequestBody) {
                HeaderRequestBody authorTokenRequestBody = (HeaderRequestBody) body;
                Gson gson = new Gson();
                String content = authorTokenRequestBody.getContent();
                // Expects the body content to be a JSON object whose "data" member is a string.
                // That string is the only part of the body that goes into the signature.
                HashMap map = gson.fromJson(content, new TypeToken<HashMap<String, Object>>() {
                }.getType());
                String jsonStr = (String) map.get("data");

                // This timestamp is in milliseconds (13 digits), unlike the seconds used by
                // RetrofitHelper's nwtime.
                timestamp = String.valueOf(System.currentTimeMillis());

                nwonce = StringUtils.createRandom(false, 10);

                // The sign is derived from the timestamp, the 10-character nonce and the data
                // string, so every request gets a fresh nonce and signature.
                sign = JSONUtils.getEncryptSignData(timestamp, nwonce, jsonStr);
            }
            // addHeader appends, so a header of the same name already set by a service method is
            // sent twice. Only User-Agent is removed first. For example, a phone model "M" on
            // system version "10" gives a "phone" header of "M_10".
            requestBuilder = request.newBuilder().method(request.method(), request.body()).url(builder.build())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", DEFAULT_USER_AGENT)
                    .addHeader("sign", sign)
                    .addHeader("timestamp", timestamp)
                    .addHeader("nonce", nwonce)
                    .addHeader("imei", MD5Utils.encode(Utils.getIMEI()))
                    .addHeader("area", province)
                    .addHeader("chn", Utils.getAPPChannel())
                    .addHeader("phone", Utils.getPhoneModel(DiaryApplication.getContext())+"_"+Utils.getSystemVersion())
                    .addHeader("os", "android")
                    .addHeader("pkg", ContextUtil.getPackageName())
                    .addHeader("ver", String.valueOf(Utils.getVersionCode(DiaryApplication.getContext())))
                    .addHeader("app", "diary")
                    .addHeader("lang", RetrofitHelperNew.getLanguage());
            request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Retrofit resolves relative endpoint paths against this base URL. A path "x" becomes
     * .../diary/x, but a path starting with "/" would drop the "/diary/" segment.
     */
    public static ADStatService getADStatApi() {
        return createApi(ADStatService.class, "https://api.diary.example/diary/");
    }

    public static UserService getUserApi() {
        return createApi(UserService.class, "https://api.diary.example/diary/");
    }

    public static DiaryService getDiaryApi() {
        return createApi(DiaryService.class, "https://api.diary.example/diary/");
    }

    public static CenterService getCenterServiceApi() {
        return createApi(CenterService.class, "https://api.diary.example/diary/");
    }

    public static VipService getVipApi() {
        return createApi(VipService.class, "https://api.diary.example/diary/");
    }

    public static HomeService getHomeApi() {
        return createApi(HomeService.class, "https://api.diary.example/diary/");
    }

    public static DiaryResNewService getDiaryResApi() {
        return createApi(DiaryResNewService.class, "https://api.diary.example/diary/");
    }

    public static CommonService getCommonApi(){
        return createApi(CommonService.class, "https://api.diary.example/diary/");
    }
}
