/*
 * Exercises the Me tab of MainActivity and the screens it leads to: gifts, order history, logout
 * and password change. The me helper logs a user in, builds MainActivity, turns to the Me tab and
 * waits until the tab shows that mobile. tap then empties the queue of started intents before a
 * click, so the intent it returns is the one that click started. Other tests build
 * GiftListActivity, OrderHistoryActivity and similar screens directly after loggedIn, then read
 * the server's recorded requests and the userdata preferences to check what each action did.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.model.Session;
import com.eldetix.app.ui.m1.PiLiangActivity;
import com.eldetix.app.ui.m3.AddPayActivity;
import com.eldetix.app.ui.m3.AddYunPhoneActivity;
import com.eldetix.app.ui.m3.AddYunPhoneExtendSelectActivity;
import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;
import com.eldetix.app.ui.m3.CodeAddActivity;
import com.eldetix.app.ui.m3.CodeSelectActivity;
import com.eldetix.app.ui.m3.GiftListActivity;
import com.eldetix.app.ui.m3.MeFragment;
import com.eldetix.app.ui.m3.Me_AuthCodeActivity;
import com.eldetix.app.ui.m3.OrderHistoryActivity;
import com.eldetix.app.ui.m3.SetupActivity;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab of the main screen: its texts, its entries, log out and change password. */
public class MeTest extends AppTest {

    private static MeFragment me(String mobile) {
        MainApplication.soLoaded = true;
        loggedIn(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.r3);
        MeFragment me = main.meFragment;
        // The tab's phone text is filled in by a request, so the helper waits for it instead of
        // reading it at once.
        assertTrue(await(() -> mobile.equals(me.tv_phone.getText().toString())));
        return me;
    }

    private static Intent tap(MeFragment me, int id) {
        while (nextStarted() != null) ;
        // Earlier starts were drained just above, so the intent read after this click is the one
        // it started.
        click(me.getView().findViewById(id));
        return nextStarted();
    }

    @Test
    public void meShowsVersionMobileAndServerTextsAndEachEntryOpensItsScreen() {
        MeFragment me = me("13900000040");
        assertTrue(await(() -> me.tv_QQ.getText().toString().contains("QQ") && me.tv_WebSite.getText().length() > 0));
        assertEquals("1.0.0", me.tv_version.getText().toString());
        // Each pair is a view id and the screen its click must start; three ids lead to
        // PiLiangActivity.
        Object[][] entries = {{R.id.layout_buyPhone, Me_AuthCodeActivity.class}, {R.id.ll_weltatro, WeltaTroActivity.class},
                {R.id.ll_newPhone, PiLiangActivity.class}, {R.id.ll_open, PiLiangActivity.class}, {R.id.ll_return, PiLiangActivity.class},
                {R.id.ll_back, SetupActivity.class}, {R.id.layout_shoujiXuCheng, AddYunPhoneActivity.class},
                {R.id.layout_shoujiyuZhi, AddYunPhoneUpActivity.class}, {R.id.activity_add, CodeSelectActivity.class},
                {R.id.btn_buy_yunPhone, AddYunPhoneExtendSelectActivity.class}, {R.id.layout_order, OrderHistoryActivity.class},
                {R.id.layout_gift, GiftListActivity.class}};
        for (Object[] e : entries) {
            // Compared by class name, because the intent's component names the class it starts.
            assertEquals(((Class<?>) e[1]).getName(), tap(me, (Integer) e[0]).getComponent().getClassName());
        }
        // ll_open gets the batch reboot type, which the class check in the loop alone cannot tell
        // apart from ll_newPhone and ll_return.
        assertEquals("批量重启", tap(me, R.id.ll_open).getStringExtra("type"));
    }

    @Test
    public void logOutClearsTheSavedAccountAndTheNextStartDoesNotLogIn() {
        MeFragment me = me("13900000041");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // The saved account and password are set up as a previous login would leave them, so the
        // test can see logout empty them.
        prefs.edit().putString("isFirstLogin", "isFirstLogin").putString("account", "13900000041").putString("psd", "secret").commit();
        Intent login = tap(me, R.id.btn_submit);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested by bit, since the intent may carry other flags as
        // well.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout stores empty strings rather than removing the keys; a removed key would return
        // the null default instead.
        assertEquals("", prefs.getString("account", null));
        assertEquals("", prefs.getString("psd", null));
        // With requests cleared, the welcome start below can be shown to send no login.
        server.requests.clear();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(awaitStarted(LoginActivity.class));
        assertFalse(received("POST /api/login"));
    }

    @Test
    public void changePasswordOpensFromTheMeTab() {
        MeFragment me = me("13900000042");
        assertEquals(UpdatePsdActivity.class.getName(), tap(me, R.id.btn_updatePsd).getComponent().getClassName());
    }

    @Test
    public void aGiftIsTakenOnceThenItsCardIsCopiedAndTheCardsScreenTakesIt() throws Exception {
        loggedIn("13900000240");
        // Gives this user one gift on the server before the list is built.
        server.me.gift("13900000240");
        GiftListActivity gifts = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        assertTrue(await(() -> gifts.adapter != null && gifts.recyclerView.findViewHolderForAdapterPosition(0) != null));
        // With a gift listed, the buy prompt stays hidden.
        assertEquals(View.GONE, gifts.layout_buyPhone.getVisibility());
        // The gift's url field holds the card code that is later copied and redeemed.
        String card = gifts.gifts.get(0).url;
        View action = gifts.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_action);
        click(action);
        // The first tap takes the gift on the server, and the list entry's state turns to 1.
        assertTrue(await(() -> gifts.gifts.get(0).state == 1));
        assertEquals("领取成功，请到蜗牛助手中兑换", ShadowToast.getTextOfLatestToast());
        // Clearing requests lets the check below prove that the second tap sends no exchange
        // request.
        server.requests.clear();
        // On a gift already taken, the same action copies the card to the clipboard instead of
        // taking it again.
        click(action);
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(card, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(received("GET /api/gift_exchange"));
        GiftListActivity again = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        // A fresh list reloads from the server and still shows the gift as taken, so state 1 is
        // kept on the server.
        assertTrue(await(() -> again.gifts.size() == 1 && again.gifts.get(0).state == 1));
        CodeAddActivity add = Robolectric.buildActivity(CodeAddActivity.class).setup().get();
        add.ed_kami.setText(card);
        // Redeeming the copied card on the add-card screen succeeds and returns to MainActivity.
        click(add.btn_submit);
        assertNotNull(awaitStarted(MainActivity.class));
    }

    @Test
    public void withoutGiftsTheBuyTextsShowAndOpenBuying() {
        loggedIn("13900000241");
        GiftListActivity gifts = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        // With no gifts, the buy prompt becomes visible; its text arrives with the load, so both
        // conditions are awaited together.
        assertTrue(await(() -> gifts.layout_buyPhone.getVisibility() == View.VISIBLE && gifts.tv_buyPhone.getText().toString().contains("购买云手机")));
        while (nextStarted() != null) ;
        // Started intents were drained just above, so the one read after this click is the buy
        // screen.
        click(gifts.layout_buyPhone);
        assertEquals(AddYunPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theOrderHistoryListsTheOrdersTheUserMade() {
        loggedIn("13900000242");
        OrderHistoryActivity none = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        assertTrue(await(() -> none.adapter != null));
        // A new user starts with no orders.
        assertEquals(0, none.adapter.getItemCount());
        // A Session with id 11 and width and height 1 is passed as payItem; AddPayActivity's buy
        // button turns it into a create_order request.
        Session item = new Session();
        item.id = 11;
        item.width = 1;
        item.height = 1;
        click(Robolectric.buildActivity(AddPayActivity.class, new Intent().putExtra("payItem", item)).setup().get().findViewById(R.id.btn_buy));
        assertTrue(await(() -> received("POST /api/create_order")));
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        assertTrue(await(() -> history.adapter != null));
        // The single order made shows the name, the price 3000 and the period text the server
        // gives item 11.
        assertEquals(1, history.orders.size());
        assertEquals("标准版月卡", history.orders.get(0).name);
        assertEquals(3000, history.orders.get(0).price);
        assertEquals("购买", history.orders.get(0).period);
    }
}
