package com.melratec.mate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.utils.ButtonUtil;
import com.melratec.mate.utils.LoginUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import apiserver.Store;

/** What the job tests share: the server stand-in, launching screens, waiting for answers, logging in. */
public final class TestApp {

    private static HttpServer server;
    /** Keeps OkHttp's request log (the app logs whole bodies) out of the test output. */
    private static final Logger OKHTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    private TestApp() {
    }

    /** Starts the server stand-in with fresh data and points the app at it. */
    public static void startServer() throws Exception {
        OKHTTP_LOG.setLevel(Level.WARNING);
        if (server != null) server.stop(0);
        server = apiserver.Server.start(0);
        System.setProperty("mate.api.server", apiserver.Server.base);
    }

    /** Makes the server stand-in answer HTTP 500 to paths starting with this one, until the returned handle is closed. */
    public static AutoCloseable failing(String path) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        return () -> server.removeContext(path);
    }

    /** Makes the server stand-in give this reply to the path, until the returned handle is closed. */
    public static AutoCloseable answering(String path, com.google.gson.JsonObject reply) {
        byte[] body = reply.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return () -> server.removeContext(path);
    }

    /** The state after the privacy step: what GuideActivity stores, and the start-up WelcomeActivity then runs. */
    public static void consentGiven() {
        SPUtils.put("show_privacy", false);
        ApplicationManager.init();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        openClickGuard();
        if (intent.getComponent() == null) intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(200);
        return activity;
    }

    /**
     * Opens the click guards a test before may have left closed. ButterKnife's bound clicks share one static guard that a click closes and a posted task opens
     * again; a test that ends right after such a click would leave it closed for the next test.
     */
    private static void openClickGuard() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // The app's own double-tap guard keeps the last tap's wall-clock time in a static.
            Field lastClick = ButtonUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the intent names, as the system does for the app's own starts. */
    public static Activity open(Intent intent) {
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity this one starts, waiting for its network answers. */
    public static Intent next(Activity activity) {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null,
                activity.getClass().getSimpleName() + " to start an activity");
        return found[0];
    }

    /** The class name of the next activity this one starts. */
    public static String nextName(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, letting background requests answer, until the condition holds (20 s at most). */
    public static void waitUntil(BooleanSupplier condition, String what) {
        for (int i = 0; i < 400; i++) {
            idle(50);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Lets the requests a test leaves running answer before it ends: Robolectric clears the main looper
     * between tests, and an answer posted after that would run in the next test's start-up, before its
     * application exists (5 s at most).
     */
    public static void settle() {
        for (int quiet = 0, i = 0; quiet < 3 && i < 100; i++) {
            idle(50);
            quiet = requestsRunning() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's requests under way on its three HTTP clients. */
    private static int requestsRunning() {
        int running = 0;
        for (Class<?> holder : new Class<?>[] {RetrofitHelper.class, RetrofitHelperNew.class, UploadPicManager.class}) {
            try {
                Field field = holder.getDeclaredField("mOkHttpClient");
                field.setAccessible(true);
                OkHttpClient client = (OkHttpClient) field.get(null);
                if (client != null) running += client.dispatcher().runningCallsCount();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return running;
    }

    /** The last toast the app showed, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app shows a new toast and returns its text. */
    public static String nextToast() {
        ShadowToast.reset();
        String[] text = new String[1];
        waitUntil(() -> (text[0] = ShadowToast.getTextOfLatestToast()) != null, "a toast");
        return text[0];
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Gives the stand-in a user with this phone and password and logs in through the app's own
     * LoginUtils, as the login screen does. Returns the server's record of the user.
     */
    public static Store.User loginAs(String mobile, String password) {
        Store.User user;
        synchronized (Store.class) {
            user = Store.byMobile(mobile);
            if (user == null) {
                user = Store.newUser();
                user.mobile = mobile;
                user.nick = "user" + mobile.substring(mobile.length() - 4);
                user.pwd = Utils.md5UserMobilePwd(password);
            }
        }
        String id = user.id;
        new LoginUtils(RuntimeEnvironment.getApplication()).login(mobile, password);
        waitUntil(() -> id.equals(SPUtils.getUserId()), "the login to be stored");
        return user;
    }

    /** The texts a screen shows, one a line, in view order. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
