package com.melvodor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavo.http.HttpHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the API server stand-in on the port of api_domain, pages opened in
 * MyToolBarActivity by their page value as MyPageHelper does, and the main looper run until the
 * HTTP requests in flight have come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final int PORT = 18080;
    private static final String API = "http://127.0.0.1:" + PORT + "/api";
    private static int phones;
    protected static ApiServer server;
    /** loopj's worker pool, swapped for one whose idle state the tests can see. */
    protected ThreadPoolExecutor pool;
    /** The activities the test built, ended after it so that none runs on into the next test. */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(PORT);
        pool = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        Field f = HttpHelper.class.getDeclaredField("asyncHttpClient");
        f.setAccessible(true);
        ((AsyncHttpClient) f.get(HttpHelper.getInstance())).setThreadPool(pool);
    }

    /** Ends the test's activities (a main page's news timer stops in onPause) once its requests are back. */
    @After
    public void endActivities() {
        settle();
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
        settle();
        pool.shutdown();
    }

    /** Builds and sets up the activity for the Intent, kept to be ended after the test. */
    protected <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller;
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected void settle() {
        for (int quiet = 0, i = 0; quiet < 3 && i < 600; i++) {
            ShadowLooper.idleMainLooper();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            sleep(10);
        }
    }

    /** Settles, then waits (running the looper, delayed tasks included) until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        settle();
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep(10);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens page {@code page} of MyPageHelper with its arguments, as the app's showMyPage does. */
    protected MyToolBarActivity open(int page, Bundle args) {
        Intent intent = new Intent(AppContext.getInstance(), MyToolBarActivity.class);
        intent.putExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, page);
        intent.putExtra(MyToolBarActivity.BUNDLE_KEY_ARGS, args == null ? new Bundle() : args);
        return start(intent);
    }

    /** Starts the activity an Intent names (MyToolBarActivity for the app's pages) and settles. */
    protected MyToolBarActivity start(Intent intent) {
        MyToolBarActivity act = build(MyToolBarActivity.class, intent).get();
        settle();
        return act;
    }

    /** The activity the given one started last, opened the same way (null if none). */
    protected MyToolBarActivity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** The texts of the TextViews shown on the activity's screen, one per line. */
    public static String screenText(Activity act) {
        StringBuilder sb = new StringBuilder();
        texts(act.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A string of the app's resources. */
    protected static String str(int id) {
        return AppContext.getInstance().getString(id);
    }

    /** The text of the latest toast. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types text into the activity's view with the given id. */
    protected static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    /** The text of the activity's view with the given id. */
    protected static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Page arguments from key, value pairs (Integer values as ints, the rest as Strings). */
    protected static Bundle bundle(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) {
                b.putInt((String) kv[i], (Integer) kv[i + 1]);
            } else {
                b.putString((String) kv[i], (String) kv[i + 1]);
            }
        }
        return b;
    }

    /** The page arguments an Intent of MyPageHelper carries. */
    protected static Bundle args(Intent intent) {
        return intent.getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS);
    }

    /** A new phone number, so that each test has a user of its own on the stand-in. */
    protected static String newPhone() {
        return String.valueOf(13900000000L + (++phones) + 1000 * (System.nanoTime() % 1000));
    }

    /** Logs a new user in on the stand-in (code by SMS) and keeps the login as the app's login handler does. */
    protected String login() throws Exception {
        String phone = newPhone();
        get("/account/user/login/v_code?phone_number=" + phone);
        JsonObject user = get("/account/user/login/info?phone_number=" + phone + "&v_code=" + ApiServer.lastCode(phone))
                .getAsJsonObject("user");
        String uid = user.get("uid").getAsString();
        AccessTokenKeeper.keepAccessToken(AppContext.getInstance(),
                new AccessTokenKeeper(uid, String.valueOf(Long.MAX_VALUE), uid, phone));
        return uid;
    }

    /** A GET on the stand-in from outside the app (for a test's own setup and checks). */
    protected static JsonObject get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(API + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
