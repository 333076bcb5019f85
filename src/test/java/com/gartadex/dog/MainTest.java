/*
 * Checks that MainActivity's seven tabs each show their own fragment, and that a new install's VIP
 * status, read at launch, is stored as "0".
 */
package com.gartadex.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gartadex.dog.fragments.BaseFragment;
import com.gartadex.dog.fragments.HomeFragment;
import com.gartadex.dog.fragments.MineFragment;
import com.gartadex.dog.fragments.NewestFragment;
import com.gartadex.dog.fragments.RecomFragment;
import com.gartadex.dog.fragments.ShareFragment;
import com.gartadex.dog.fragments.VideoFragment;
import com.gartadex.dog.fragments.VideoTeachingFrg;
import com.gartadex.dog.utils.ServerJudge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends TestSupport {

    @Test
    public void eachTabShowsItsFragmentAndTheVipStatusIsRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The status comes from the server after launch, so the test waits until both the helper's
        // value and the pay_status file are filled.
        waitFor(() -> !ServerJudge.INSTANCE.getPayStatus(main).isEmpty()
                && !app().getSharedPreferences("pay_status", 0).getAll().isEmpty());
        assertEquals("0", ServerJudge.INSTANCE.getPayStatus(main));
        Class<?>[] expected = {HomeFragment.class, VideoFragment.class, VideoTeachingFrg.class, RecomFragment.class,
                NewestFragment.class, ShareFragment.class, MineFragment.class};
        ViewGroup tabBar = main.findViewById(R.id.tab_bar);
        assertEquals(expected.length, tabBar.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            tabBar.getChildAt(i).performClick();
            int index = i;
            // The current tab is taken to be the first BaseFragment that is not hidden, so tabs
            // must switch by hiding and showing fragments.
            Fragment shown = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BaseFragment && !f.isHidden()).findFirst().get();
            assertTrue(expected[index].isInstance(shown));
            // isShown also needs every parent to be visible, so a fragment inside a hidden
            // container fails here.
            assertTrue("tab " + index, shown.getView().isShown());
        }
    }
}
