/*
 * Drives the dog and people translator screens through the hold-to-record button using synthetic
 * touch events from TestSupport. A down touch opens the recording popup, and recordAndPlay holds
 * for two seconds, releases, waits for loading to end and toggles the play button. Other tests
 * slide off the button, tap too briefly or hold past the limit, reading the state text in the
 * popup. The media player shadow needs a known clip length for every source, set before each test,
 * and the shared recorder is destroyed after each one so its state doesn't carry into the next
 * test.
 */
package com.gartadex.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartadex.dog.activitys.DogActivity;
import com.gartadex.dog.activitys.PeopleActivity;
import com.lqr.audio.AudioRecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest extends TestSupport {

    @Before
    public void knowTheClips() {
        // ShadowMediaPlayer fails to prepare a data source it has no info for; this gives every
        // source a 400 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @After
    public void freeTheRecorder() {
        AudioRecordManager.getInstance(app()).destroyRecord();
    }

    private static PopupWindow tips() {
        // The recording tips are the most recent popup window the shadow application has seen.
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** Holds the button for two seconds, then waits for the loader and the play button. */
    private static void recordAndPlay(Activity activity) throws Exception {
        View button = activity.findViewById(R.id.btClick);
        // With dy 10 the event lands at the button's top-left corner plus 10 px across and 0 px
        // down, which is inside the button.
        touch(button, MotionEvent.ACTION_DOWN, 10);
        assertTrue(tips().isShowing());
        assertEquals(activity.getString(R.string.voice_rec),
                ((TextView) tips().getContentView().findViewById(R.id.rc_audio_state_text)).getText().toString());
        // Two seconds is long enough for the recording to count; an immediate release is rejected
        // as too short, as slidingUpCancelsAndATapIsTooShort shows.
        idleFor(2000);
        touch(button, MotionEvent.ACTION_UP, 10);
        assertTrue(!tips().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        ImageView play = activity.findViewById(R.id.playStopClick);
        waitFor(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // The button's drawable toggles between stop and play on each tap; the shadow records
        // which resource it was created from.
        assertEquals(R.drawable.stop_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dogTranslatorRecordsThenPlaysAClip() throws Exception {
        recordAndPlay(Robolectric.buildActivity(DogActivity.class).setup().get());
    }

    @Test
    public void peopleTranslatorRecordsThenPlaysAClip() throws Exception {
        recordAndPlay(Robolectric.buildActivity(PeopleActivity.class).setup().get());
    }

    /** Each new clip releases the one before it, and leaving the screen releases the last. */
    private static <T extends Activity> void releasesItsClips(Class<T> type, Function<T, MediaPlayer> player)
            throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        recordAndPlay(controller.get());
        MediaPlayer first = player.apply(controller.get());
        recordAndPlay(controller.get());
        // The second recording replaced the player, and the earlier one must be released (END)
        // rather than left open.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer last = player.apply(controller.get());
        // Destroying the screen must release the player still held.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void bothTranslatorsReleaseTheirClips() throws Exception {
        releasesItsClips(DogActivity.class, DogActivity::getMMediaPlayer);
        releasesItsClips(PeopleActivity.class, PeopleActivity::getMMediaPlayer);
    }

    @Test
    public void slidingUpCancelsAndATapIsTooShort() throws Exception {
        DogActivity dog = Robolectric.buildActivity(DogActivity.class).setup().get();
        View button = dog.findViewById(R.id.btClick);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        idleFor(2000);
        // A dy of 500 puts the touch 490 px above the button's top, which switches the popup to
        // the cancel text; moving back inside restores the recording text.
        touch(button, MotionEvent.ACTION_MOVE, 500);
        TextView state = tips().getContentView().findViewById(R.id.rc_audio_state_text);
        assertEquals(dog.getString(R.string.voice_cancel), state.getText().toString());
        touch(button, MotionEvent.ACTION_MOVE, 10);
        assertEquals(dog.getString(R.string.voice_rec), state.getText().toString());
        touch(button, MotionEvent.ACTION_MOVE, 500);
        // Releasing while outside cancels: the popup closes and loading never starts.
        touch(button, MotionEvent.ACTION_UP, 500);
        assertTrue(!tips().isShowing());
        assertEquals(View.GONE, dog.findViewById(R.id.loadingView).getVisibility());

        touch(button, MotionEvent.ACTION_DOWN, 10);
        touch(button, MotionEvent.ACTION_UP, 10);
        state = tips().getContentView().findViewById(R.id.rc_audio_state_text);
        assertEquals(dog.getString(R.string.voice_short), state.getText().toString());
        // The too-short message stays up briefly; one second later the popup is gone and nothing
        // is loaded.
        idleFor(1000);
        assertTrue(!tips().isShowing());
        assertEquals(View.GONE, dog.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void theLastSecondsAreCountedAndTheMaximumStops() throws Exception {
        DogActivity dog = Robolectric.buildActivity(DogActivity.class).setup().get();
        touch(dog.findViewById(R.id.btClick), MotionEvent.ACTION_DOWN, 10);
        // At 3.1 s into the hold the popup shows its countdown reading "9".
        idleFor(3100);
        TextView timer = tips().getContentView().findViewById(R.id.rc_audio_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals("9", timer.getText().toString());
        // After 9.2 s more (12.3 s in all) the recording has ended without an up event: the popup
        // is closed and loading has begun, as on a normal release.
        idleFor(9200);
        assertTrue(!tips().isShowing());
        assertEquals(View.VISIBLE, dog.findViewById(R.id.loadingView).getVisibility());
    }
}
