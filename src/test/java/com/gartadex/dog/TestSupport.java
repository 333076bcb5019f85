package com.gartadex.dog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import com.gartadex.dog.net.retrofitnet.RequestClient;

import stubserver.DogServer;

/**
 * Starts stubs/server for a test class and points the app's network setting at it; helpers to
 * wait for replies on the main looper and to follow the screens the app opens.
 */
public abstract class TestSupport {
    protected static DogServer server;
    protected static Properties settings;

    @BeforeClass
    public static void startServer() throws Exception {
        settings = DogServer.defaultSettings();
        server = new DogServer(0, settings, Files.createTempDirectory("dogserver").toFile());
        System.setProperty(RequestClient.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(RequestClient.SERVER_PROPERTY);
    }

    /**
     * Lets ButterKnife's debounced clicks come back on: their re-enabling runs on the main looper,
     * which each test starts empty.
     */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the main looper's pending work, as between two taps of a person. */
    protected static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at the view's screen position, dy above it. */
    protected static void touch(android.view.View view, int action, float dy) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, location[0] + 10, location[1] + 10 - dy, 0));
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + lastToast());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen that from asked for last, or fails when it asked for none. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(app()).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void grantAll() {
        shadowOf(app()).grantPermissions(App.Companion.getMPermission());
    }
}
