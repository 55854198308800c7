package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.GroupListActivity;
import com.eldetix.app.ui.m1.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Group management from Home's group picker: create, list a group's phones, move one, delete, and Home reloads. */
public class GroupTest extends AppTest {

    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static View groupRow(GroupListActivity screen, int index) {
        return screen.groupAdapter.getView(index, null, screen.noScrollListview);
    }

    @Test
    public void groupsAreCreatedFilledAndDeletedAndHomeReloads() throws Exception {
        MainApplication.soLoaded = true;
        loggedIn("13900000030");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = main.homeFragment;
        // Waits for the three phones and three groups before the picker is opened.
        assertTrue(await(() -> home.instances.size() == 3 && home.groups.size() == 3));
        click(home.getView().findViewById(R.id.tv_selectgroup));
        click(popup(R.id.tv_addgroup));
        Intent started = awaitStarted(GroupListActivity.class);
        GroupListActivity screen = Robolectric.buildActivity(GroupListActivity.class, started).setup().get();
        assertTrue(await(() -> screen.groupAdapter != null && screen.groupItems.size() == 3));

        click(screen.findViewById(R.id.tv_addgroup));
        click(popup(R.id.confirm_popup_button));
        // An empty name is refused with a toast.
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) popup(R.id.ed_name)).setText("测试组");
        click(popup(R.id.confirm_popup_button));
        // The new group is appended as the fourth item.
        assertTrue(await(() -> screen.groupItems.size() == 4 && "测试组".equals(screen.groupItems.get(3).text)));

        // the default group lists every phone; its first phone moves into the new group
        click(groupRow(screen, 0).findViewById(R.id.text_title));
        click(popup(R.id.menu_open));
        assertTrue(await(() -> screen.expandedIndex == 0 && screen.groupItems.get(0).replies.size() == 3));
        ListView phones = groupRow(screen, 0).findViewById(R.id.list);
        // Tapping a phone opens the target group list, whose fourth row is the new group.
        phones.performItemClick(null, 0, 0);
        ListView targets = (ListView) popup(R.id.paihao_listview);
        click(targets.getAdapter().getView(3, null, targets).findViewById(R.id.text_subtitle));
        JSONObject phone = server.home.phones.get("13900000030").get(0);
        // The group's time value is what the server stores as the phone's groupId.
        String newGroup = String.valueOf(screen.groupItems.get(3).time);
        assertTrue(await(() -> newGroup.equals(phone.optString("groupId")) && "移动分组成功".equals(ShadowToast.getTextOfLatestToast())));

        click(groupRow(screen, 3).findViewById(R.id.text_title));
        click(popup(R.id.menu_delete));
        click(popup(R.id.confirm_popup_button));
        assertTrue(await(() -> screen.groupItems.size() == 3 && "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Deleting the group clears the groupId of the phone moved into it.
        assertEquals("", phone.optString("groupId"));

        // back on Home the screen's result reloads the main screen, and with it the picker and list
        screen.finish();
        // Robolectric does not deliver results by itself, so the list's result code is passed to
        // Main by hand.
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), null);
        assertNotNull(awaitStarted(MainActivity.class));
    }
}
