/*
 * Launches the app from the splash and walks it forward by following each started intent, printing
 * every screen's visible texts. The walk first agrees in the dialog, grants the permissions and
 * delivers their result, then loops twice: it waits for an intent that names a component, builds
 * that activity, prints it and taps its start button if there is one. Texts are gathered by a
 * depth-first walk of the window's views, plus the latest dialog's views while it is showing.
 */
package com.gartadex.dog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartadex.dog.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test: launches the app from its launcher screen under Robolectric, with
 * stubs/server up, and prints each screen that shows. The person agrees to the consent dialog
 * and the permissions, then taps through the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends TestSupport {

    /**
     * Stops at any view whose isShown is false (the view itself or an ancestor is hidden), so
     * hidden text is never printed; empty TextViews are skipped too.
     */
    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void print(Activity activity) {
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), shown);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + shown);
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_click).performClick();
        grantAll();
        // An effectively final copy is needed because screen is reassigned in the loop and so
        // can't be captured by the lambda.
        Activity splash = screen;
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                App.Companion.getMPermission(), new int[]{0, 0, 0, 0});
        // Two steps cover the guide and then the screen its start button opens.
        for (int step = 0; step < 2; step++) {
            Intent intent;
            // The permission request is an intent too, for the system's screen.
            while ((intent = shadowOf(app()).getNextStartedActivity()) == null || intent.getComponent() == null) {
                idleFor(500);
            }
            // The target class is known only from the intent, so it is loaded by name and built
            // with that intent, which keeps its extras.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            idleFor(1000);
            print(screen);
            View start = screen.findViewById(R.id.start_click);
            // Only the guide has start_click; on any other screen the lookup returns null and
            // nothing is tapped.
            if (start != null) start.performClick();
        }
    }
}
