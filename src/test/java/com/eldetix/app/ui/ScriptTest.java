/*
 * Walks the script request list reached from Home's tv_assigned entry through a vote, a repeated
 * vote and a pull to refresh. The intent Home starts is used to build
 * ScriptRequirementsListActivity, whose requirements list, adapter and refresh layout the test
 * reads. A vote reloads the list, and a second vote by the same user on the same request is
 * refused. The refresh listener the screen attached to its SwipeRefreshLayout is read by
 * reflection and called directly.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;

import app.ui.callbacks.ScriptVoteHandler;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m1.ScriptRequirementsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Script requests from Home's 需求 entry: the list, a vote (once per user), and pull to refresh. */
public class ScriptTest extends AppTest {

    @Test
    public void aRequestIsVotedForOnceAndTheListReloads() throws Exception {
        MainApplication.soLoaded = true;
        loggedIn("13900000060");
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        assertTrue(await(() -> home.instanceAdapter != null));
        click(home.getView().findViewById(R.id.tv_assigned));
        // The intent Home started is replayed, so the list screen gets the same extras.
        ScriptRequirementsListActivity list = Robolectric.buildActivity(ScriptRequirementsListActivity.class,
                awaitStarted(ScriptRequirementsListActivity.class)).setup().get();
        assertTrue(await(() -> list.adapter != null && list.recyclerView.findViewHolderForAdapterPosition(1) != null));
        // Row 1's count is remembered so the check after the reload can show it grew by exactly
        // one.
        int votes = list.requirements.get(1).voteNum;
        click(list.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        // The reload is done once the list is back to three rows.
        assertTrue(await(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()) && list.requirements.size() == 3));
        assertEquals(votes + 1, list.requirements.get(1).voteNum);
        // while a vote's reload is on its way, the emptied list shows no row of the old one
        new ScriptVoteHandler(list, Looper.getMainLooper()).handleMessage(Message.obtain(null, 1));
        // Message what 1 is handed straight to a new ScriptVoteHandler on the main looper.
        assertNull(list.recyclerView.findViewHolderForAdapterPosition(1));
        // The row comes back on its own after that.
        assertTrue(await(() -> list.recyclerView.findViewHolderForAdapterPosition(1) != null));
        click(list.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        // A second vote on the same request by the same user is refused with a failure toast.
        assertTrue(await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
        // a pull on the list calls the refresh listener the screen attached
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // setAccessible lets the test read the field from outside SwipeRefreshLayout's own code.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.refreshLayout)).onRefresh();
        // The toast is checked before waiting, because the listener shows it at once while the
        // reload finishes later.
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> list.requirements.size() == 3));
    }
}
