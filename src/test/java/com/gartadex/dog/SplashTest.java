/*
 * Drives the launcher screen under Robolectric against the stub server started by TestSupport,
 * covering both a first run and a returning user. On a first run the tests answer the consent
 * dialog, deliver the permission result by hand and follow the intents into the guide or main
 * screen. On a returning run they skip the dialog and vary the stub's static settings to reach the
 * ad, the countdown or a refused connection. Each test that changes a setting or the server
 * property restores it in a finally block, because the settings object is shared across the whole
 * class.
 */
package com.gartadex.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartadex.dog.activitys.GuidanceActivity;
import com.gartadex.dog.activitys.PrivacyActivity;
import com.gartadex.dog.activitys.SplashActivity;
import com.gartadex.dog.net.retrofitnet.RequestClient;
import com.gartadex.lib_base.utils.SPUtil;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends TestSupport {

    @Test
    public void firstRunAgreesThenGuideThenMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_click).performClick();
        assertEquals("1", SPUtil.getString(splash, "one", "one_key"));
        // The permission request is made after the agreement is saved, so the test polls the main
        // looper until the shadow records it before reading its request code.
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        grantAll();
        int requestCode = shadowOf(splash).getLastRequestedPermission().requestCode;
        // Robolectric never answers a permission request itself, so the result is delivered
        // directly; each 0 is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(requestCode, App.Companion.getMPermission(), new int[]{0, 0, 0, 0});
        // Advances the looper clock by five seconds so delayed tasks, such as the splash
        // countdown, run before the next screen is looked for.
        idleFor(5000);
        GuidanceActivity guide = next(splash, GuidanceActivity.class);
        assertTrue(splash.isFinishing());
        guide.findViewById(R.id.start_click).performClick();
        assertNotNull(next(guide, MainActivity.class));
    }

    @Test
    public void declineToastsAndGoesOnWithoutConsent() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_click).performClick();
        // Declining must leave the consent value empty and request no permissions, yet the splash
        // still moves on to the guide after the delay.
        assertEquals("您不同意用户协议与隐私政策，部分功能无法使用", lastToast());
        idleFor(5000);
        assertEquals("", SPUtil.getString(splash, "one", "one_key"));
        assertNull(shadowOf(splash).getLastRequestedPermission());
        next(splash, GuidanceActivity.class);
    }

    @Test
    public void agreeingBeforeTheSwitchRepliesOpensTheNextScreenOnce() throws Exception {
        // Turns the stub's ad switch to "0" for this test; the finally block sets it back to "1".
        settings.setProperty("huawei_status", "0");
        // The switch's reply waits until the consent is given.
        TestScheduler replies = new TestScheduler();
        // Every observeOn(mainThread) delivery now queues on the TestScheduler, so the switch's
        // reply stays held until triggerActions releases it.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> replies);
        try {
            grantAll();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_click).performClick();
            // Each pass releases any held replies and then checks whether the switch's answer has
            // been stored under "command".
            waitFor(() -> {
                replies.triggerActions();
                return !SPUtil.getString(splash, "command", "command_key").isEmpty();
            });
            idleFor(5000);
            next(splash, GuidanceActivity.class);
            // next consumed one launch intent, so a null here shows the agreement and the late
            // reply did not both open a screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            RxAndroidPlugins.reset();
            settings.setProperty("huawei_status", "1");
        }
    }

    /**
     * Stores the consent value and the FirstRun flag and grants every permission before launch, so
     * the splash starts as it would for a returning user, without the dialog.
     */
    private SplashActivity returningUser() {
        SPUtil.save(app(), "one", "one_key", "1");
        app().getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
        grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        return splash;
    }

    private SplashActivity secondRun() throws Exception {
        SplashActivity splash = returningUser();
        // The stored "command" value shows that the switch request has completed before the test
        // goes on.
        waitFor(() -> !SPUtil.getString(splash, "command", "command_key").isEmpty());
        return splash;
    }

    @Test
    public void secondRunGoesOnWhenTheSwitchCannotBeReached() throws Exception {
        int closedPort;
        // Port 0 makes the OS pick a free port; closing the socket right away leaves a port where
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(RequestClient.SERVER_PROPERTY, "http://localhost:" + closedPort + "/");
        try {
            SplashActivity splash = returningUser();
            waitFor(() -> "网络异常,请稍后重试".equals(lastToast()));
            idleFor(5000);
            next(splash, MainActivity.class);
        } finally {
            // Points the app back at the stub server so later tests in the class reach it again.
            System.setProperty(RequestClient.SERVER_PROPERTY, server.url());
        }
    }

    @Test
    public void secondRunShowsTheAdWhenTheSwitchSaysSo() throws Exception {
        SplashActivity splash = secondRun();
        // One child in splashContainer means the placeholder ad view has been attached.
        waitFor(() -> ((ViewGroup) splash.findViewById(R.id.splashContainer)).getChildCount() == 1);
        idleFor(3000);
        next(splash, MainActivity.class);
    }

    @Test
    public void aServerVersionAboveTheAppsShowsTheAdToo() throws Exception {
        // A "version_status" of "2" stands for a server version above the app's; the ad should
        // still show, so the wait is the same as in the previous test.
        settings.setProperty("version_status", "2");
        settings.setProperty("huawei_status", "0");
        try {
            SplashActivity splash = secondRun();
            waitFor(() -> ((ViewGroup) splash.findViewById(R.id.splashContainer)).getChildCount() == 1);
        } finally {
            settings.setProperty("version_status", "1");
            settings.setProperty("huawei_status", "1");
        }
    }

    @Test
    public void secondRunCountsDownWithTheAdOff() throws Exception {
        settings.setProperty("huawei_status", "0");
        try {
            SplashActivity splash = secondRun();
            idleFor(5000);
            // With the switch off nothing is added to the container, and the countdown alone leads
            // on to the main screen.
            assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splashContainer)).getChildCount());
            next(splash, MainActivity.class);
        } finally {
            settings.setProperty("huawei_status", "1");
        }
    }

    @Test
    public void theTwoLinksOpenTheAgreementAndThePolicy() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The spans come back in text order: the first opens the agreement and the second opens
        // the policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(content);
        PrivacyActivity agreement = next(splash, PrivacyActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_nav_title)).getText().toString());
        links[1].onClick(content);
        PrivacyActivity policy = next(splash, PrivacyActivity.class);
        // tv_1 is visible only on the policy page, which tells it apart from the agreement.
        assertEquals(View.VISIBLE, policy.findViewById(R.id.tv_1).getVisibility());
        policy.findViewById(R.id.iv_nav_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
