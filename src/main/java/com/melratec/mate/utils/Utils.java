package com.melratec.mate.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.CampaignActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.ThemeDetailActivity;
import com.melratec.mate.activity.TopicDetailActivity;
import com.melratec.mate.activity.TopicSecondDetailActivity;
import com.melratec.mate.activity.UserCenterActivityNew;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryResTable;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SavePicEvent;
import com.melratec.mate.widget.webview.X5WebViewActivity;
import com.melratec.mate.widget.webview.X5WebViewWithCommentActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Helpers shared by most screens: resources on disk, time text, keyboard, loading dialog, jumps. */
public class Utils {
    private static final Random RANDOM = new Random();
    private static ProgressDialog sDialog;
    private static OkHttpClient sHttpClient;

    private static Context app() {
        return DiaryApplication.getContext();
    }

    // ---- resources on disk ----

    /** Directory (ending in "/") for downloaded templates, backgrounds, stickers and fonts. */
    public static String getCacheDir() {
        File dir = app().getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(app().getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The local file name of a resource: its URL or sign without query, up to the last "/". */
    public static String getImage(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * A sign relative to the image host gets Constants.LEKU_REFERER and "/" in front; full URLs and
     * local paths stay as they are.
     */
    public static String getAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("/") || url.contains("://")) {
            return url;
        }
        return Constants.LEKU_REFERER + "/" + url;
    }

    /**
     * The diary picture's URL; with crop and a size, the image service crops it to width x height
     * from the top, with the server's image parameters.
     */
    public static String getCorrectDiaryImageUrl(String url, int width, int height, boolean crop) {
        String absolute = getAbsoluteUrl(url);
        if (!crop || width <= 0 || height <= 0 || TextUtils.isEmpty(absolute) || absolute.contains("imageMogr2")) {
            return absolute;
        }
        return absolute + "?imageMogr2/crop/" + width + "x" + height + DiaryApplication.mImgParam;
    }

    public static boolean fileIsExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Adds a use of a resource file; a new one is recorded with the given type. */
    public static void updateOrCreateRes(String image, int type) {
        if (!TextUtils.isEmpty(image)) {
            DatabaseBusiness.updateOrCreateRes(new DiaryResTable(image, 1, type), "image", image);
        }
    }

    /** Removes one use of a resource file. */
    public static void deleteRes(String image) {
        if (!TextUtils.isEmpty(image)) {
            DatabaseBusiness.deleteRes(new DiaryResTable(image, 0, 0), "image", image);
        }
    }

    /**
     * Records a use of every file a template's content JSON names: background parts, photos,
     * stickers, fonts and lace signs, under the same names the downloads save them as.
     */
    public static void parseTemplateJson(String contentJson, int type) {
        if (TextUtils.isEmpty(contentJson)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(contentJson);
            JSONObject diaryBg = JSONUtils.getJSONObject(object, "diaryBg", null);
            for (String key : new String[]{"headImageSign", "bodyImageSign", "footImageSign"}) {
                String sign = JSONUtils.getString(diaryBg, key, "");
                if (!TextUtils.isEmpty(sign)) {
                    updateOrCreateRes(getImage(sign), type);
                }
            }
            JSONArray data = JSONUtils.getJSONArray(object, "data", null);
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                String itemType = JSONUtils.getString(item, "type", "");
                String image = JSONUtils.getString(item, "image", "");
                String fontType = JSONUtils.getString(item, "fontType", "");
                if (("photo".equals(itemType) || "sticker".equals(itemType)) && !TextUtils.isEmpty(image)) {
                    updateOrCreateRes(getImage(image), type);
                } else if ("text".equals(itemType) && !TextUtils.isEmpty(fontType)) {
                    updateOrCreateRes(fontType + ".ttf", type);
                }
            }
            JSONArray laces = JSONUtils.getJSONArray(object, "laces", null);
            for (int i = 0; laces != null && i < laces.length(); i++) {
                JSONArray signs = JSONUtils.getJSONArray(laces.getJSONObject(i), "signs", null);
                for (int j = 0; signs != null && j < signs.length(); j++) {
                    updateOrCreateRes(signs.getString(j), type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Tells the server a resource was taken (cate "bg", "lace", "paster", "tape", "temp"...). */
    public static void downloadRes(String cate, String resId, String resource) {
        com.melratec.mate.network.RetrofitHelper.getDiaryApi().downloadRes(cate, resId, resource)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(entity -> {
                }, Throwable::printStackTrace);
    }

    /** The bitmap of a local file, kept in the cache under its path. */
    public static Bitmap getLocalBitmap(ACache cache, String path) {
        Bitmap bitmap = cache == null ? null : cache.getAsBitmap(path);
        if (bitmap == null && fileIsExist(path)) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null && cache != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /** Downloads url with the image host as Referer; null on failure. Not on the main thread. */
    public static byte[] getHttpByteRefer(String url) {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        try {
            Request request = new Request.Builder().url(getAbsoluteUrl(url))
                    .header("Referer", Constants.LEKU_REFERER).build();
            try (Response response = sHttpClient.newCall(request).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap Bytes2Bitmap(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Stores the picture in the gallery as a JPEG. Callers may run it off the main thread, so the
     * outcome goes out as a SavePicEvent and, on success, the completion broadcast their receivers show.
     */
    public static void savePicture(Context context, Bitmap bitmap) {
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        boolean saved = MediaStoreUtils.saveImages(context, bitmap, name);
        RxBus.getInstance().post(new SavePicEvent(saved));
        if (saved) {
            context.sendBroadcast(new Intent("com.melratec.mate.download.completion.action"));
        }
    }

    public static String generateFileName(String extension) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date())
                + (RANDOM.nextInt(900000) + 100000) + "." + extension;
    }

    public static boolean urlIsVideo(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")
                || lower.endsWith(".avi") || lower.endsWith(".mkv") || lower.endsWith(".flv");
    }

    // ---- device and app ----

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The distribution channel from the manifest's UMENG_CHANNEL meta-data; "" when none. */
    public static String getAPPChannel() {
        try {
            ApplicationInfo info = app().getPackageManager().getApplicationInfo(app().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                return channel == null ? "" : channel.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** A stable id of this device (the Android id). */
    public static String getIMEI() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPhoneModel(Context context) {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneInfo(Context context) {
        return " " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A print page is A5 portrait: its height is the screen width times 210/148. */
    public static float getPrintDiaryPageScale() {
        return 210f / 148f;
    }

    public static int getPrintDiaryPageHeight() {
        return (int) (DiaryApplication.getWidth() * getPrintDiaryPageScale());
    }

    // ---- server switches and answers ----

    private static String onlineParam(String key, String defaultValue) {
        String value = DiaryApplication.sOnlineParamMap == null ? null : DiaryApplication.sOnlineParamMap.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** "1" while Alipay payment is offered (server parameter "alipay_switch"). */
    public static String getAlipaySwitch(Context context) {
        return onlineParam("alipay_switch", "1");
    }

    /** "1" while WeChat payment is offered (server parameter "weixin_switch"). */
    public static String getWeixinSwitch(Context context) {
        return onlineParam("weixin_switch", "1");
    }

    /** "1" while paying with score is offered (server parameter "score_switch"). */
    public static String getScoreSwitch(Context context) {
        return onlineParam("score_switch", "1");
    }

    public static boolean isServerAvailable(String reCode) {
        return "0".equals(reCode);
    }

    /**
     * Responses flagged "encode":"true" carry data in a form this code does not read, so such data
     * is handed on unchanged.
     */
    public static String getStr(String data) {
        return data;
    }

    /** The response object with its "data" text parsed, when it is JSON. */
    public static JSONObject getJSONObject(JSONObject json) {
        if ("true".equals(JSONUtils.getString(json, "encode", ""))) {
            String data = getStr(JSONUtils.getString(json, "data", ""));
            try {
                json.put("data", data.trim().startsWith("[") ? new JSONArray(data) : new JSONObject(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /** Chat text and invite parameters travel as URL-safe Base64 of their UTF-8 bytes. */
    public static String encodeContent(String content) {
        if (content == null) {
            return "";
        }
        return Base64.encodeToString(content.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** Reverses encodeContent; text that is not such Base64 is returned as it is. */
    public static String decodeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            return new String(Base64.decode(content, Base64.URL_SAFE | Base64.NO_WRAP),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return content;
        }
    }

    public static void sendUmengError(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
            MobclickAgent.reportError(app(), throwable);
        }
    }

    public static boolean isNetworkAvailable() {
        return com.melratec.mate.lib.Utils.isNetworkAvailable(app());
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.melratec.mate.lib.Utils.isNetworkAvailable(context);
    }

    // ---- account ----

    public static boolean isNotLogin() {
        return TextUtils.isEmpty(SPUtils.getUserId());
    }

    public static String md5UserMobilePwd(String password) {
        return MD5Utils.encode(password);
    }

    public static boolean isLegalCellphone(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** 6 to 16 letters or digits. */
    public static boolean isLegalPwd(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", password);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** Clears the stored login locally and tells subscribers the user is logged out. */
    public static void LoginOut() {
        android.content.SharedPreferences.Editor editor = PrefUtils.getLastLoginPrefs(app()).edit();
        editor.putString("last_login_type", SPUtils.get("user_login_type", "").toString());
        editor.putString("last_login_userimg", SPUtils.get("user_icon", "").toString());
        editor.commit();
        for (String key : new String[]{"user_sex", "user_login_type", "user_birth", "user_nickname", "user_icon",
                "mobile", "userid", "user_uid", "qq_bind", "weixin_bind", "sina_bind", "user_sign",
                "user_banding_email", "user_address", "user_medal"}) {
            SPUtils.put(key, "");
        }
        SPUtils.put("is_login", false);
        SPUtils.put("is_vip", false);
        RxBus.getInstance().post(new LoginEvent("", "", "", "", "", "", "", "", "", "", false));
    }

    // ---- numbers and time ----

    public static double getDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getRandom(int bound) {
        return RANDOM.nextInt(bound);
    }

    private static final int[] SHARE_CONTENTS = {R.string.share_diary, R.string.share_diarybook, R.string.share_dongtai};

    /** A share text resource for an index from getRandom. */
    public static int getRandomShareContent(int index) {
        return SHARE_CONTENTS[Math.abs(index) % SHARE_CONTENTS.length];
    }

    /** The share picture resource; the app icon whatever the index. */
    public static int getRandomShareImg(int index) {
        return R.mipmap.ic_launcher;
    }

    /** Counts from 10,000 up as "1.2w". */
    public static String getStringNum(String num) {
        try {
            long value = Long.parseLong(num.trim());
            return value < 10000 ? String.valueOf(value) : String.format(Locale.ROOT, "%.1fw", value / 10000f);
        } catch (Exception e) {
            return num;
        }
    }

    /** Rounded half up to two decimals. */
    public static float keepTwoRadixPoint(float value) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(2, java.math.RoundingMode.HALF_UP).floatValue();
    }

    /** Rounded half up to one decimal. */
    public static float keepOneRadixPoint(float value) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(1, java.math.RoundingMode.HALF_UP).floatValue();
    }

    /** Reads both stored forms, "1996-04-21" and the profile's labelled year, month and day. */
    public static int getAgeFormBirthday(String birthday) {
        return getAgeFormBirthday(birthday == null ? null : birthday.replaceAll("\\D+", "-"), "yyyy-MM-dd");
    }

    /** Whole years from the birthday to today; 0 when it does not parse. */
    public static int getAgeFormBirthday(String birthday, String pattern) {
        long ms = DateUtils.date2MS(birthday, pattern);
        if (ms == 0) {
            return 0;
        }
        java.util.Calendar birth = java.util.Calendar.getInstance();
        birth.setTimeInMillis(ms);
        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR);
        if (now.get(java.util.Calendar.MONTH) < birth.get(java.util.Calendar.MONTH)
                || (now.get(java.util.Calendar.MONTH) == birth.get(java.util.Calendar.MONTH)
                && now.get(java.util.Calendar.DAY_OF_MONTH) < birth.get(java.util.Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** Milliseconds of a server time: digits are a Unix time (seconds or ms), else a date text. */
    private static long parseTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        if (time.matches("\\d+")) {
            long value = Long.parseLong(time);
            return time.length() <= 10 ? value * 1000 : value;
        }
        long ms = DateUtils.date2MS(time, pattern);
        return ms != 0 ? ms : DateUtils.date2MS(time, pattern.contains("/") ? "yyyy-MM-dd HH:mm:ss" : "yyyy/MM/dd HH:mm:ss");
    }

    public static long getTimeStamp(String time) {
        return parseTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static long getTimeStamp2(String time) {
        return parseTime(time, "yyyy/MM/dd HH:mm:ss");
    }

    /** How long ago ms was, as "5 minutes ago", "yesterday" and the like. */
    public static String getTime(long ms) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(ms, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String transferLongToDate(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ms));
    }

    /** "HH:mm" for today, else "MM-dd HH:mm". */
    public static String transferLongToDate1(long ms) {
        return new SimpleDateFormat(DateUtils.isToday(ms) ? "HH:mm" : "MM-dd HH:mm", Locale.getDefault())
                .format(new Date(ms));
    }

    // ---- views ----

    /** Snaps an angle within 5 degrees of a right angle onto it. */
    public static float getRectangle(float degree) {
        float nearest = Math.round(degree / 90f) * 90f;
        return Math.abs(degree - nearest) < 5f ? nearest : degree;
    }

    /** The views whose centre lies inside the selection rectangle. */
    public static List<View> isInsideRect(FrameLayout rect, List<View> views) {
        List<View> inside = new ArrayList<>();
        float left = rect.getX();
        float top = rect.getY();
        for (View view : views) {
            float centerX = view.getX() + view.getWidth() / 2f;
            float centerY = view.getY() + view.getHeight() / 2f;
            if (centerX >= left && centerX <= left + rect.getWidth() && centerY >= top && centerY <= top + rect.getHeight()) {
                inside.add(view);
            }
        }
        return inside;
    }

    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /** The app's bundled Chinese font. */
    public static void setZHFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Alibaba-PuHuiTi-Regular.otf"));
    }

    /** The system font. */
    public static void setSimpFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT);
    }

    // ---- keyboard ----

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeybord(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyBoard(View view) {
        imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideOrShowKeybord(Activity activity) {
        imm(activity).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the keyboard for the field once it is laid out. */
    public static void popKeyboard(final EditText editText) {
        editText.postDelayed(() -> showKeyboard(editText), 200);
    }

    public static void endCursor(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    // ---- loading dialog ----

    public static void initDialog(Context context) {
        hideDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(context.getString(R.string.loading));
        sDialog.setCanceledOnTouchOutside(false);
    }

    public static void setDialogText(String text) {
        if (sDialog != null) {
            sDialog.setMessage(text);
        }
    }

    public static void showDialog() {
        if (sDialog != null && !sDialog.isShowing()) {
            try {
                sDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Lets back or a tap outside the loading dialog cancel the download. */
    public static void setBackListener(final DownLoaderFileTask task, Activity activity) {
        if (sDialog != null) {
            sDialog.setCancelable(true);
            sDialog.setCanceledOnTouchOutside(true);
            sDialog.setOnCancelListener(dialog -> task.cancel(true));
        }
    }

    // ---- navigation ----

    public static void jumpActivity(Context context, JumpItem item, boolean fromList) {
        jumpActivity(context, item);
    }

    /**
     * Opens what a banner, start picture, feed item or message points to. showtype "H5" opens the
     * page (with comments when comtype is "1"); "DS" or none a diary; "TD" a topic. Other types go
     * by cate: "topic", "theme", "user", "campaign"; anything else with a page address opens it.
     */
    public static void jumpActivity(Context context, JumpItem item) {
        if (context == null || item == null) {
            return;
        }
        String showtype = item.showtype == null ? "" : item.showtype;
        String cate = item.cate == null ? "" : item.cate;
        Intent intent;
        if ("H5".equals(showtype)) {
            intent = webIntent(context, item);
        } else if ("DS".equals(showtype) || (showtype.isEmpty() && cate.isEmpty())) {
            intent = new Intent(context, SquareDiaryActivity.class);
            intent.putExtra("diaryid", TextUtils.isEmpty(item.diaryid) ? item.jumpid : item.diaryid);
            intent.putExtra("tag", cate);
            intent.putExtra("startById", true);
            intent.putExtra("selectComment", item.isLookComment);
            intent.putExtra("commetid", item.parentid);
        } else if ("TD".equals(showtype)) {
            intent = new Intent(context, TopicSecondDetailActivity.class);
            intent.putExtra("topicid", item.jumpid);
            intent.putExtra("title", item.title);
        } else if ("topic".equals(cate)) {
            intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("tribeid", item.jumpid);
        } else if ("theme".equals(cate)) {
            intent = new Intent(context, ThemeDetailActivity.class);
            intent.putExtra("id", item.jumpid);
            intent.putExtra("cate", cate);
        } else if ("user".equals(cate)) {
            intent = new Intent(context, UserCenterActivityNew.class);
            intent.putExtra("userid", item.jumpid);
        } else if ("campaign".equals(cate)) {
            intent = new Intent(context, CampaignActivity.class);
            intent.putExtra("campaign", item.jumpid);
        } else if (!TextUtils.isEmpty(item.html)) {
            intent = webIntent(context, item);
        } else {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent webIntent(Context context, JumpItem item) {
        Intent intent = new Intent(context, "1".equals(item.comtype)
                ? X5WebViewWithCommentActivity.class : X5WebViewActivity.class);
        intent.putExtra("id", item.jumpid);
        intent.putExtra("cate", item.cate);
        intent.putExtra("title", item.title);
        intent.putExtra("html", item.html);
        intent.putExtra("comtype", item.comtype);
        intent.putExtra("usertype", item.usertype);
        intent.putExtra("diaryid", item.diaryid);
        intent.putExtra("isfinish", item.isfinish);
        intent.putExtra("fullScreen", item.fullScreen);
        return intent;
    }

    /** Opens what a push message's "extra" names; its keys are those of JumpItem. */
    public static void parsePushMessage(JSONObject extra, Context context) {
        JumpItem item = new JumpItem(extra.optString("id", extra.optString("jumpid")), extra.optString("cate"),
                extra.optString("showtype"), extra.optString("title"), extra.optString("html"),
                extra.optString("comtype"), extra.optString("webtype"), extra.optString("usertype"),
                extra.optString("diaryid"), extra.optInt("isfinish"), true, extra.optString("path"),
                extra.optInt("fullScreen"));
        item.h5Type = extra.optString("h5Type");
        if (TextUtils.isEmpty(item.jumpid) && TextUtils.isEmpty(item.html)) {
            goBackChannelTabActivity(context);
        } else {
            jumpActivity(context, item);
        }
    }

    /** Opens the app's tabbed home. */
    public static void goBackChannelTabActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
