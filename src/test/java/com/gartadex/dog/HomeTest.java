/*
 * Tests the home screen's gate on the translator features: one free try, then a dialog offering to
 * pay or to watch an ad. JudgeUtils decides the gate from the stored version, command, try and pay
 * status. The file also checks the home background switching as the horizontal list scrolls. setUp
 * stores version and command "1", grants permissions and waits until the launch has stored pay
 * status "0", so each test starts on an unpaid device.
 */
package com.gartadex.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gartadex.dog.activitys.DogActivity;
import com.gartadex.dog.activitys.PayActivity;
import com.gartadex.dog.utils.JudgeUtils;
import com.gartadex.lib_base.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Version 1 is not above the app's own, so the command decides whether the gate closes
        // after the try.
        SPUtil.save(app(), "version", "version_key", "1");
        SPUtil.save(app(), "command", "command_key", "1");
        grantAll();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity fetches pay status on launch; waiting for "0" keeps that reply from
        // overwriting values a test saves later.
        waitFor(() -> "0".equals(SPUtil.getString(main, "pay_status", "pay_status_key")));
    }

    @Test
    public void freeTryThenPayOrWatchTheAd() throws Exception {
        // The first tap spends the free try and opens the translator screen directly.
        main.findViewById(R.id.microDogClick).performClick();
        next(main, DogActivity.class);

        // With the try spent, the same tap shows the gate dialog instead.
        main.findViewById(R.id.microDogClick).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        gate.findViewById(R.id.pay_click).performClick();
        next(main, PayActivity.class);

        main.findViewById(R.id.microPeopleClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.advertising_click).performClick();
        // The people screen starts after the ad choice only once the looper has run on, hence the
        // idle time.
        idleFor(100);
        next(main, com.gartadex.dog.activitys.PeopleActivity.class);
    }

    @Test
    public void theGateFollowsVersionCommandTryAndPayStatus() {
        // Server version not above the app's: only command "1" closes the gate after the try.
        SPUtil.save(app(), "command", "command_key", "0");
        assertTrue(JudgeUtils.INSTANCE.BackgroundUtils(app()));
        // The try was spent by the first call, yet command "0" still leaves the gate open.
        assertTrue(JudgeUtils.INSTANCE.BackgroundUtils(app()));
        SPUtil.save(app(), "command", "command_key", "1");
        // Command "1" with the try spent closes the gate.
        assertFalse(JudgeUtils.INSTANCE.BackgroundUtils(app()));
        SPUtil.save(app(), "pay_status", "pay_status_key", "1");
        // A paid device passes whatever the command.
        assertTrue(JudgeUtils.INSTANCE.BackgroundUtils(app()));
        // Server version above the app's: the gate closes after the try whatever the command.
        SPUtil.save(app(), "version", "version_key", "2");
        SPUtil.save(app(), "command", "command_key", "0");
        // Pay status goes back to "0" because the "1" saved above would open the gate.
        SPUtil.save(app(), "pay_status", "pay_status_key", "0");
        assertFalse(JudgeUtils.INSTANCE.BackgroundUtils(app()));
    }

    @Test
    public void theBackgroundFollowsTheScroll() {
        View scroll = main.findViewById(R.id.horScrollview);
        View superLayout = main.findViewById(R.id.superLayout);
        long now = SystemClock.uptimeMillis();
        // A move event makes the scroll's touch handling check the position again; at x 0 the
        // first background shows.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertEquals(R.drawable.home_bg, shadowOf(superLayout.getBackground()).getCreatedFromResId());
        // At 400 px of scroll the second background is expected once the next move event arrives.
        scroll.scrollTo(400, 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertEquals(R.drawable.home_bg2, shadowOf(superLayout.getBackground()).getCreatedFromResId());
    }
}
