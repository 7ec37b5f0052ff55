/*
 * Builds Retrofit service proxies for the API host over one OkHttp client, created when the class
 * is first loaded. Every call runs through that client's interceptors in order: body logging, then
 * cache-control rewriting, then a step that appends signing, device, user, language and area query
 * parameters and replaces the User-Agent, and last an optional redirect of api.* hosts to a server
 * named by a system property. The getXxxApi methods differ only in the service interface they
 * build. getStringApi swaps in a plain string converter. Loading the class needs
 * DiaryApplication's context to be available already, because the static initializer reads it.
 */
package com.melratec.mate.network;

import android.os.Build;
import android.text.TextUtils;

import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.api.CampaignService;
import com.melratec.mate.network.api.CenterService;
import com.melratec.mate.network.api.DiaryResService;
import com.melratec.mate.network.api.DiaryService;
import com.melratec.mate.network.api.HomeService;
import com.melratec.mate.network.api.IntegralService;
import com.melratec.mate.network.api.MarketService;
import com.melratec.mate.network.api.PublicService;
import com.melratec.mate.network.api.SharingDiaryBookService;
import com.melratec.mate.network.api.ShopService;
import com.melratec.mate.network.api.TasteService;
import com.melratec.mate.network.api.UserService;
import com.melratec.mate.network.converter.EncryptConverterFactory;
import com.melratec.mate.network.converter.StringConverterFactory;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitHelper {
    public static OkHttpClient mOkHttpClient;
    private static String DEFAULT_USER_AGENT;

    static {
        // The User-Agent is the version code, the phone info and the SDK level joined together.
        // For example, version code 120 and SDK 29 give "120" + phone info + " Android 29".
        // ParameterInterceptor reads this value for every request.
        DEFAULT_USER_AGENT = Utils.getVersionCode(DiaryApplication.getContext()) + Utils.getPhoneInfo(DiaryApplication.getContext()) + " Android " + Build.VERSION.SDK_INT;
        initOkHttpClient();
    }

    /**
     * Each call builds a new Retrofit instance and a new proxy. Only the OkHttp client, with its
     * cache and interceptors, is shared. The RxJava adapter lets service methods return
     * Observables.
     */
    private static <T> T createApi(Class<T> clazz, String url) {

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(EncryptConverterFactory.create())
                .build()
                .create(clazz);
    }

    /**
     * Works the same as createApi, but uses StringConverterFactory in place of
     * EncryptConverterFactory, with the same client and base URL handling.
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
        // Logging is added before ParameterInterceptor, so the logged request does not yet carry
        // the appended query parameters or the replaced User-Agent.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The static initializer is the only caller, and it runs once, so the nested null checks
        // just guard against building a second client.
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    //缓存
                    Cache cache = new Cache(new File(DiaryApplication.getContext().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10);

                    // Application interceptors run in the order they are added. CacheInterceptor
                    // is also registered as a network interceptor, so it runs again just before
                    // the network exchange, and the Cache-Control it writes there is what the 10
                    // MiB (10,485,760 byte) HttpCache stores. Timeouts are 30 s to connect and 20
                    // s each to read and write.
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
                            .addInterceptor(chain -> chain.proceed(toApiServer(chain.request())))
                            .build();
                }
            }
        }
    }


    /** With the system property mate.api.server (e.g. http://127.0.0.1:8089) set, requests for the app's API hosts go there, path kept. */
    static Request toApiServer(Request request) {
        // When the property is unset or is not a parseable URL, parse returns null and the request
        // passes through unchanged.
        HttpUrl server = HttpUrl.parse(System.getProperty("mate.api.server", ""));
        // Only hosts beginning with "api." are redirected. Every base URL in this class and in
        // RetrofitHelperNew qualifies.
        if (server == null || !request.url().host().startsWith("api.")) {
            return request;
        }
        return request.newBuilder().url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
    }

    /**
     * 缓存
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // When offline, FORCE_CACHE makes OkHttp answer only from the cache, and it returns a
            // 504 response if nothing is stored. When online, FORCE_NETWORK skips any cached copy.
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
            // Connectivity is checked again after proceed, so the response headers follow the
            // state at the time the response came back.
            if (com.melratec.mate.lib.Utils.isNetworkAvailable(DiaryApplication.getContext())) {
                int maxAge = 0; // read from cache for 0 minute
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 60 * 60 * 24 = 86,400 seconds, so a cached copy up to 24 hours old is accepted
                // while offline.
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
     * Maps the stored language preference to the code sent as the "lang" parameter. For example,
     * "english" gives "en". An unset preference falls back to "simple_chinese", and any value not
     * listed also gives "simp".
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

            Request originalRequest = chain.request();
            // nwtime is whole seconds. For example, 1234567890123 ms becomes "1234567890".
            long timestamp = System.currentTimeMillis();
            String nwtime = String.valueOf(timestamp / 1000L);
            String sign = "";
            try {
                // The sign is the MD5 of a fixed salt followed by nwtime. If encoding throws, sign
                // stays "" and the request still goes out carrying an empty sign.
                sign = MD5Utils.encode("SIGN_SALT_PLACEHOLDER" + nwtime);
            } catch (Exception e){
                e.printStackTrace();
            }

            String areaInfo = "";

            // areaInfo is "province-city" when both are set, the one that is set when only one is,
            // and "" when neither is set or area is null. For example, province "P" with city "C"
            // gives "P-C".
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
            }

            Request request;
            // addQueryParameter appends, so a parameter of the same name already set by a service
            // method appears twice. The scheme and host are copied from the original URL.
            HttpUrl.Builder builder = originalRequest.url()
                    .newBuilder()
                    .scheme(originalRequest.url().scheme())
                    .host(originalRequest.url().host())
            .addQueryParameter("sign", sign)
            .addQueryParameter("imei", MD5Utils.encode(Utils.getIMEI()))
            .addQueryParameter("nwtime", nwtime)
            .addQueryParameter("os", "android")
            .addQueryParameter("appcode", "diary")
            .addQueryParameter("version", String.valueOf(Utils.getVersionCode(DiaryApplication.getContext())))
            .addQueryParameter("channel", Utils.getAPPChannel())
            .addQueryParameter("pkgname", ContextUtil.getPackageName())
            .addQueryParameter("userid", SPUtils.getUserId())
            .addQueryParameter("lang", RetrofitHelper.getLanguage())
            .addQueryParameter("areainfo", areaInfo)
            .addQueryParameter("phoneinfo", Utils.getPhoneInfo(DiaryApplication.getContext()));
            // The method and body are kept. Any User-Agent set by the caller is removed and
            // replaced with DEFAULT_USER_AGENT.
            Request.Builder requestBuilder = originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body()).url(builder.build()).removeHeader("User-Agent").addHeader("User-Agent", DEFAULT_USER_AGENT);
            request = requestBuilder.build();
            return chain.proceed(request);
        }
    }


    /**
     * Retrofit requires a base URL that ends in "/". All getters here share the same host root and
     * differ only in the interface they build.
     */
    public static HomeService getHomeApi() {
        return createApi(HomeService.class, "https://api.diary.example/");
    }

    public static UserService getUserApi() {
        return createApi(UserService.class, "https://api.diary.example/");
    }

    public static DiaryService getDiaryApi() {
        return createApi(DiaryService.class, "https://api.diary.example/");
    }

    public static ShopService getShopApi() {
        return createApi(ShopService.class, "https://api.diary.example/");
    }

    public static CampaignService getCampainApi() {
        return createApi(CampaignService.class, "https://api.diary.example/");
    }

    public static DiaryResService getDiaryResApi() {
        return createApi(DiaryResService.class, "https://api.diary.example/");
    }

    public static PublicService getPublicServiceApi() {
        return createApi(PublicService.class, "https://api.diary.example/");
    }

    public static CenterService getCenterServiceApi() {
        return createApi(CenterService.class, "https://api.diary.example/");
    }

    /**
     * Accepts any service interface, so callers pick the interface whose responses are read as
     * strings.
     */
    public static <T> T getStringApi(Class<T> clazz) {
        return createApiString(clazz, "https://api.diary.example/");
    }

    public static IntegralService getIntegralApi() {
        return createApi(IntegralService.class, "https://api.diary.example/");
    }

    public static TasteService getTasteApi() {
        return createApi(TasteService.class, "https://api.diary.example/");
    }

    public static SharingDiaryBookService getSharingDiaryBookApi() {
        return createApi(SharingDiaryBookService.class, "https://api.diary.example/");
    }

    public static MarketService getMarketApi() {
        return createApi(MarketService.class, "https://api.diary.example/");
    }

}
