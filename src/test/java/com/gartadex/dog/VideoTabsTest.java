/*
 * Exercises the main screen's tabs, which are selected by clicking children of tab_bar. The sounds
 * tab's grid plays clips through VideoFragment's player, which is replaced on each tap and
 * released when the screen is destroyed. The video tab opens a detail screen that plays through
 * VideoActivity and records the id in a history list stored under "history", shown again after the
 * main screen resumes. The controller is kept in a field so tests can drive MainActivity's
 * lifecycle, and every test runs against a freshly built MainActivity with clip lengths known to
 * the media player shadow.
 */
package com.gartadex.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartadex.dog.activitys.VideoActivity;
import com.gartadex.dog.activitys.VideoDetailActivity;
import com.gartadex.dog.beans.HistoryRecordBean;
import com.gartadex.dog.fragments.VideoFragment;
import com.gartadex.lib_base.utils.SPUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoTabsTest extends TestSupport {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Gives every clip a known 400 ms length so ShadowMediaPlayer can prepare whatever source
        // the grid plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void tab(int index) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
        // Lets the tab switch and its fragment work run before the test reads views.
        idleFor(100);
    }

    @Test
    public void dogSoundsGridPlaysTheTappedClip() {
        tab(1);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        assertEquals(9, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("开心", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
        VideoFragment fragment = (VideoFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoFragment).findFirst().get();
        // The player held before any tap; the test later checks that it was released too.
        MediaPlayer ready = fragment.getMMediaPlayer();
        first.findViewById(R.id.play_click).performClick();
        idleFor(100);
        MediaPlayer playing = fragment.getMMediaPlayer();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playing).getState());
        // Each tap and leaving the screen release the player before.
        grid.getChildAt(1).findViewById(R.id.play_click).performClick();
        // The second tap released both the original player and the one started by the first tap.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ready).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fragment.getMMediaPlayer()).getState());
    }

    /**
     * The detail screen fills its name after a request, so a non-empty name marks it as loaded.
     */
    private VideoDetailActivity openDetail(RecyclerView list, int position) throws Exception {
        list.getChildAt(position).performClick();
        VideoDetailActivity detail = next(main, VideoDetailActivity.class);
        TextView name = detail.findViewById(R.id.name_tv);
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void videoListOpensTheDetailWhichPlaysAndGoesIntoTheHistory() throws Exception {
        tab(2);
        RecyclerView data = main.findViewById(R.id.data_recy);
        // Nine items means both pages of the list have arrived.
        waitFor(() -> data.getAdapter().getItemCount() == 9);
        idleFor(100);
        // The two pages arrive in either order, so the tapped video is read off the grid.
        String name = ((TextView) data.getChildAt(2).findViewById(R.id.name_tv)).getText().toString();
        VideoDetailActivity detail = openDetail(data, 2);
        assertEquals(name, ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        String id = detail.getIntent().getStringExtra("id");
        detail.findViewById(R.id.play_click).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        // The play intent's url is built from the detail's id.
        assertEquals("https://www.media-host.example/video/" + id + ".mp4", play.getStringExtra("url"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertTrue(video.findViewById(R.id.nice_video_player).isShown());

        // A pause and resume of the main screen is what the history list is checked after; its one
        // entry should be the video just opened.
        controller.pause().resume();
        RecyclerView history = main.findViewById(R.id.history_recy);
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        idleFor(100);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(id, openDetail(history, 0).getIntent().getStringExtra("id"));
    }

    @Test
    public void theHistoryKeepsTheNewestFirstWithoutRepeats() throws Exception {
        // Opening "3", "5" and "3" gives [3], then [5, 3], then [3, 5]: the repeated id moves to
        // the front and its older entry is dropped.
        for (String id : new String[]{"3", "5", "3"}) {
            Intent intent = new Intent(app(), VideoDetailActivity.class).putExtra("id", id);
            VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
            waitFor(() -> ((TextView) detail.findViewById(R.id.name_tv)).getText().length() > 0);
        }
        HistoryRecordBean record = new Gson().fromJson(SPUtil.getString(app(), "history", "history_key"),
                HistoryRecordBean.class);
        assertEquals(Arrays.asList("3", "5"), record.getHistoryIdList());
    }

    @Test
    public void theBannerHasThreePages() {
        tab(3);
        ViewPager banner = main.findViewById(R.id.xbanner);
        assertEquals(3, banner.getAdapter().getCount());
        // Index 2 is the last of the three pages; the check shows the pager lands on it.
        banner.setCurrentItem(2);
        idleFor(100);
        assertEquals(2, banner.getCurrentItem());
    }
}
