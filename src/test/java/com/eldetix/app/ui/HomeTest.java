/*
 * Drives the Home tab of MainActivity under Robolectric and checks the fragment's fields, its
 * popups and the screens it starts, against the server the tests talk to. Each test calls home
 * with its own mobile number. That helper logs the user in, builds MainActivity and waits until
 * the fragment's adapter exists and three phones are listed, so later steps can index rows 0 to 2.
 * Popups are read through popup, which looks only at the newest popup window, so the click that
 * opens a popup must come right before the lookup.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.ControlYunActivity;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m1.PiLiangActivity;
import com.eldetix.app.ui.m3.AddYunPhoneActivity;
import com.eldetix.app.ui.m3.AddYunPhoneExtendSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's Home tab against the stand-in server: the phone list and each phone's menu. */
public class HomeTest extends AppTest {

    private static HomeFragment home(String mobile) {
        // The engine flag must be set before MainActivity is built; unset, the activity finishes
        // at once with a toast, as MainActivityTest shows.
        MainApplication.soLoaded = true;
        loggedIn(mobile);
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        // Waiting for exactly three phones ties every test here to the three-phone list the server
        // gives a new mobile; each test uses a different number.
        assertTrue(await(() -> home.instanceAdapter != null && home.instances.size() == 3));
        return home;
    }

    /** A view of the popup shown last. */
    private static View popup(int id) {
        // findViewById returns null for an id that is not in that popup's layout, so a wrong id
        // surfaces as a null click target.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void mainShowsHomeLoadsMeWhenShownAndSharesToWeChat() {
        HomeFragment home = home("13900000020");
        MainActivity main = (MainActivity) home.getActivity();
        click(main.r3);
        // r3 turns the pager to page index 1, where the Me fragment lives.
        assertEquals(1, main.viewPager.getCurrentItem());
        // Showing the Me tab starts its load: the phone text becomes the logged-in mobile and a
        // GET /api/qq reaches the server, so both are awaited together.
        assertTrue(await(() -> "13900000020".equals(main.meFragment.tv_phone.getText().toString()) && received("GET /api/qq")));
        // WeChat's SDK hands the share to WeChat's own screen
        click(main.findViewById(R.id.shareView));
        // The share must leave the main screen open; only the package of the started intent is
        // checked.
        assertFalse(main.isFinishing());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void homeShowsTheChosenGroupWithScreenshotsAndSavesTheGrid() {
        HomeFragment home = home("13900000021");
        // Screenshots arrive after the list itself, so the first phone's screenshot is awaited
        // before the group popup is opened.
        assertTrue(await(() -> home.instances.get(0).screenshot != null));
        click(home.getView().findViewById(R.id.tv_selectgroup));
        ListView groups = (ListView) popup(R.id.listview);
        assertEquals(3, groups.getAdapter().getCount());
        // Clearing the recorded requests here lets the count below see only the requests the group
        // choice makes.
        server.requests.clear();
        // Row 2 is the third group; clicking its subtitle picks it, and the list shrinks to its
        // one phone.
        click(groups.getAdapter().getView(2, null, groups).findViewById(R.id.text_subtitle));
        assertTrue(await(() -> home.instances.size() == 1 && "云手机2".equals(home.instances.get(0).name)));
        // Exactly one instance-list request is allowed, so choosing a group must reload once and
        // not repeat the call.
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("GET /api/instance_list")).count());
        click(home.getView().findViewById(R.id.tv_setgb));
        click(popup(R.id.tv_nine));
        // The nine-grid choice is stored as 2 under iv_jgg_length in userdata; the default 0 would
        // mean nothing was saved.
        assertEquals(2, home.getActivity().getSharedPreferences("userdata", Context.MODE_PRIVATE).getInt("iv_jgg_length", 0));
        assertNotNull(awaitStarted(MainActivity.class));
    }

    @Test
    public void tappingAPhoneOpensItsControlScreen() {
        HomeFragment home = home("13900000024");
        click(home.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        Intent control = awaitStarted(ControlYunActivity.class);
        // The control screen receives the tapped row's index, 1, and the whole three-phone list as
        // a serializable extra.
        assertEquals(1, control.getIntExtra("position", -1));
        assertEquals(3, ((java.util.List<?>) control.getSerializableExtra("ControlVmItem")).size());
    }

    @Test
    public void renameFromAPhonesMenuChangesItsName() {
        HomeFragment home = home("13900000022");
        // item_more is the row's menu button, and its popup holds the rename entry.
        click(home.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_more));
        click(popup(R.id.menu_rename));
        ((EditText) popup(R.id.tv_phone)).setText("办公机");
        // btn_go sends the name typed into the tv_phone field of the same popup.
        click(popup(R.id.btn_go));
        assertTrue(await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // The server's stored deviceName for the user's first phone shows the rename reached the
        // server, not only the screen.
        assertEquals("办公机", server.home.phones.get("13900000022").get(0).optString("deviceName"));
        assertNotNull(awaitStarted(MainActivity.class));
    }

    @Test
    public void theBottomSheetStartsTheBuyRenewAndBatchScreens() {
        HomeFragment home = home("13900000023");
        // The sheet is reopened from tv_more before each entry, because popup reads only the
        // newest popup window.
        click(home.getView().findViewById(R.id.tv_more));
        click(popup(R.id.tv_addpoint));
        assertNotNull(awaitStarted(AddYunPhoneActivity.class));
        click(home.getView().findViewById(R.id.tv_more));
        click(popup(R.id.iv_byCode));
        assertNotNull(awaitStarted(AddYunPhoneExtendSelectActivity.class));
        click(home.getView().findViewById(R.id.tv_more));
        click(popup(R.id.tv_batch_reboot));
        Intent batch = awaitStarted(PiLiangActivity.class);
        // The batch screen learns its mode from the type string extra.
        assertEquals("批量重启", batch.getStringExtra("type"));
    }
}
