/*
 * Drives batch new-phone from Home's bottom sheet to submission. The test opens the batch screen,
 * checks that submitting with nothing picked is refused, and picks a brand whose model fills in.
 * It then selects phones by group, with one phone reachable from two groups. After confirming,
 * every phone on the server carries the new model, and the server log holds one batch entry per
 * distinct phone.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m1.PiLiangActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Batch new phone from Home's bottom sheet: phones picked by group (select-all), a brand and model, submit. */
public class BatchTest extends AppTest {

    /**
     * Looks up a view in whichever popup opened last, so each call must follow the click that
     * opens the popup it means.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void batchNewPhoneGoesToEveryPickedPhoneOnce() {
        // The flag is set before MainActivity is built, as in the other Home tests.
        MainApplication.soLoaded = true;
        loggedIn("13900000040");
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        assertTrue(await(() -> home.instances.size() == 3));
        // tv_more opens the bottom sheet; its btn_buy_yunPhone entry starts the batch screen with
        // a type extra naming the batch action.
        click(home.getView().findViewById(R.id.tv_more));
        click(popup(R.id.btn_buy_yunPhone));
        Intent started = awaitStarted(PiLiangActivity.class);
        assertEquals("批量一键新机", started.getStringExtra("type"));
        PiLiangActivity batch = Robolectric.buildActivity(PiLiangActivity.class, started).setup().get();
        // The group adapter must exist and hold three groups before its rows can be fetched.
        assertTrue(await(() -> batch.groupAdapter != null && batch.groups.size() == 3));

        // Submitting with no phone picked gives the toast asking the user to choose a phone, and
        // nothing is sent.
        click(batch.findViewById(R.id.btn_submit));
        assertEquals("请选择云手机", ShadowToast.getTextOfLatestToast());

        click(batch.brandText);
        assertTrue(await(() -> popup(R.id.paihao_listview) != null && ((ListView) popup(R.id.paihao_listview)).getAdapter() != null));
        ListView brands = (ListView) popup(R.id.paihao_listview);
        // Position 1 is the second brand; choosing it fills modelText with Mi 11, and the server
        // log names that brand.
        brands.performItemClick(null, 1, 1);
        assertTrue(await(() -> "Mi 11".equals(batch.modelText.getText().toString())));

        // group 工作 holds 云手机1, which the default group's select-all picks again
        click(batch.groupAdapter.getView(1, null, batch.deviceList).findViewById(R.id.text_title));
        // Opening a group loads its phones: read turns true and the work group holds one phone.
        assertTrue(await(() -> batch.groups.get(1).read && batch.groups.get(1).replies.size() == 1));
        // Each getView call returns a fresh row, so the row is rebuilt before each click to reach
        // the current state.
        click(batch.groupAdapter.getView(1, null, batch.deviceList).findViewById(R.id.tv_all));
        // closed and opened again, the group keeps its pick
        click(batch.groupAdapter.getView(1, null, batch.deviceList).findViewById(R.id.text_title));
        click(batch.groupAdapter.getView(1, null, batch.deviceList).findViewById(R.id.text_title));
        assertTrue(await(() -> batch.groups.get(1).read));
        assertTrue(batch.groups.get(1).replies.get(0).selected);
        // Select-all on the default group picks all three phones, including the one already picked
        // through the work group.
        click(batch.groupAdapter.getView(0, null, batch.deviceList).findViewById(R.id.tv_all));
        assertTrue(await(() -> batch.groups.get(0).replies.size() == 3 && batch.groups.get(0).replies.stream().allMatch(p -> p.selected)));

        click(batch.findViewById(R.id.btn_submit));
        // Submit shows a confirm popup, and its button sends the batch.
        click(popup(R.id.confirm_popup_button));
        assertTrue(await(() -> "正在生成新机中 ,请稍等1分钟".equals(ShadowToast.getTextOfLatestToast())));
        for (JSONObject phone : server.home.phones.get("13900000040")) {
            assertEquals("Mi 11", phone.optString("model"));
        }
        // Three log lines, not four: the phone picked in two groups is sent only once.
        assertEquals(3, server.log.stream().filter(l -> l.startsWith("batch new phone 小米 Mi 11")).count());
        assertTrue(batch.isFinishing());
    }
}
