/*
 * Builds MainActivity with and without MainApplication.soLoaded. Unset, the screen finishes at
 * once with a toast. Set, and with a user logged in, it stays open with a two-page pager that the
 * r3 button turns to page 1.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldetix.app.AppTest;
import com.eldetix.app.common.MainApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** MainActivity stays open only once the SDK's engine has loaded. */
public class MainActivityTest extends AppTest {

    @Test
    public void withoutTheEngineItClosesWithAToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheEngineItShowsItsPages() {
        MainApplication.soLoaded = true;
        loggedIn("13900000010");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        click(activity.r3);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }
}
