/*
 * Tests the shop screens up to payment. The buy, renew and upgrade screens each hand a Session
 * extra named payItem to AddPayActivity. In every test, id is the goods id, width the quantity and
 * height the kind: 1 for buy, 2 for renew, 3 for upgrade. token carries the price text, tags the
 * renewed phone codes and region the upgraded phone's url. The payment tests then check which
 * orders and phones the server records for each pay channel.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.model.Session;
import com.eldetix.app.ui.m3.AddPayActivity;
import com.eldetix.app.ui.m3.AddYunPhoneActivity;
import com.eldetix.app.ui.m3.AddYunPhoneExtendActivity;
import com.eldetix.app.ui.m3.AddYunPhoneExtendSelectActivity;
import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Buying, renewing and upgrading phones, and paying for them, against the stand-in server's shop. */
public class BuyTest extends AppTest {

    /**
     * Ready only once three grades are loaded and layout_BatchPay is visible, so price fields are
     * filled before the test types in them.
     */
    private static AddYunPhoneActivity buy(String mobile) {
        loggedIn(mobile);
        AddYunPhoneActivity buy = Robolectric.buildActivity(AddYunPhoneActivity.class).setup().get();
        assertTrue(await(() -> buy.grades.size() == 3 && buy.layout_BatchPay.getVisibility() == View.VISIBLE));
        return buy;
    }

    /**
     * Fails the test if nothing was started before casting the pay item.
     */
    private static Session payItem(Intent pay) {
        assertNotNull(pay);
        return (Session) pay.getSerializableExtra("payItem");
    }

    /**
     * Builds the pay screen directly from a hand-made Session, with no buy screen in front of it.
     */
    private static AddPayActivity pay(Session item) {
        return Robolectric.buildActivity(AddPayActivity.class, new Intent().putExtra("payItem", item)).setup().get();
    }

    @Test
    public void buyingTakesTheGradePeriodAndQuantityTierToPay() {
        AddYunPhoneActivity buy = buy("13900000100");
        // Picks the second grade; btn_b then picks a period, which loads three quantity tiers.
        click(buy.gradeAdapter.getView(1, null, buy.gv_grade).findViewById(R.id.text_subtitle));
        click(buy.findViewById(R.id.btn_b));
        assertTrue(await(() -> buy.tiers.size() == 3 && buy.tiers.get(1).timestamp == 16245));
        // 12 phones take the 10-to-49 tier: 171 × 95% each
        buy.ed_payNum.setText("12");
        assertEquals("￥1949.4", buy.tv_msg_amountDiscount.getText().toString());
        click(buy.findViewById(R.id.btn_buy));
        Session item = payItem(awaitStarted(AddPayActivity.class));
        // Grade and period resolve to goods 22, with quantity 12 and kind 1 for buying.
        assertEquals(22, item.id);
        assertEquals(12, item.width);
        assertEquals(1, item.height);
        assertEquals("￥1949.4", item.token);
    }

    @Test
    public void renewingTheChosenPhonesPricesThemTogether() {
        loggedIn("13900000101");
        AddYunPhoneExtendSelectActivity select = Robolectric.buildActivity(AddYunPhoneExtendSelectActivity.class).setup().get();
        assertTrue(await(() -> select.adapter != null));
        // Clicking the title expands the group; its list of phones is taken from a fresh row
        // afterwards, because getView builds a new one each time.
        View group = select.adapter.getView(0, null, select.noScrollListview);
        click(group.findViewById(R.id.text_title));
        ListView phones = select.adapter.getView(0, null, select.noScrollListview).findViewById(R.id.list);
        // Picking phones 0 and 2 sets the selected count to 2, and their two codes go on to the
        // renew screen.
        click(phones.getAdapter().getView(0, null, phones).findViewById(R.id.image_icon));
        click(phones.getAdapter().getView(2, null, phones).findViewById(R.id.image_icon));
        assertEquals("2", select.tv_selectNum.getText().toString());
        click(select.findViewById(R.id.btn_extend_next));
        Intent next = awaitStarted(AddYunPhoneExtendActivity.class);
        String[] codes = next.getStringArrayExtra("instanceCodes");
        assertEquals(2, codes.length);

        AddYunPhoneExtendActivity extend = Robolectric.buildActivity(AddYunPhoneExtendActivity.class, next).setup().get();
        // Renewal goods 11 cost ¥30 each, as the payment test's 9000 for three shows, so two
        // phones cost ¥60.
        assertTrue(await(() -> "￥60".equals(extend.tv_msg_amountDiscount.getText().toString())));
        click(extend.findViewById(R.id.btn_buy));
        Session item = payItem(awaitStarted(AddPayActivity.class));
        assertEquals(2, item.height);
        // The renewed codes travel in tags, and height 2 marks the order as a renewal.
        assertArrayEquals(codes, item.tags);
        assertEquals(11, item.id);
    }

    @Test
    public void upgradingCostsTheDailyDifferenceForTheDaysLeft() {
        loggedIn("13900000102");
        AddYunPhoneUpActivity up = Robolectric.buildActivity(AddYunPhoneUpActivity.class).setup().get();
        assertTrue(await(() -> up.gradeAdapter != null));
        // the first phone has 7 days left: (4.00 - 1.00) × 7
        click(up.gradeAdapter.getView(1, null, up.listView_grade).findViewById(R.id.button_background));
        // The upgrade price shows without a currency sign: 3.00 a day for 7 days gives 21.
        assertEquals("21", up.tv_msg_amountDiscount.getText().toString());
        click(up.findViewById(R.id.btn_buy));
        Session item = payItem(awaitStarted(AddPayActivity.class));
        assertEquals(3, item.id);
        assertEquals(3, item.height);
        // The upgrade targets the first phone, passed by its url in region.
        assertEquals(up.yunPhones.get(0).url, item.region);
    }

    @Test
    public void payingWithoutTheAlipayAppShowsTheOrderAsAQrCodeAndGrantsNothing() throws Exception {
        // An empty phone list lets the test show that paying adds no phone.
        server.home.phones.put("13900000103", new ArrayList<>());
        loggedIn("13900000103");
        Session item = new Session();
        item.id = 11;
        item.width = 3;
        item.height = 1;
        item.token = "￥90";
        AddPayActivity pay = pay(item);
        // With no Alipay app resolvable, paying shows a dialog whose image holds a QR bitmap
        // instead of handing off to the app.
        click(pay.findViewById(R.id.btn_buy));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_byUser)).getDrawable()).getBitmap() != null);
        // The order request carries goods 11 and quantity 3.
        assertTrue(received("POST /api/create_order {\"channelId\":\"\",\"goodsId\":11,\"payNum\":3}"));
        JSONObject order = server.shop.orders.get(server.shop.orders.size() - 1);
        // The amount is in cents: ¥90 is 9000. goodsStatus 0 means unpaid, and no phone is added.
        assertEquals(9000, order.getLong("amount"));
        assertEquals(0, order.getInt("goodsStatus"));
        assertTrue(server.home.phones.get("13900000103").isEmpty());
        // WeChat is not installed: its own message, and no order
        server.requests.clear();
        click(pay.findViewById(R.id.layout_wx));
        int toasts = ShadowToast.shownToastCount();
        click(pay.findViewById(R.id.btn_buy));
        // Exactly one new toast, and no create_order request reaches the server.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(received("POST /api/create_order"));
    }

    @Test
    public void theQuantityStaysWithinOneTo200() {
        AddYunPhoneActivity buy = buy("13900000104");
        // btn_tsy lowers the count but not below 1.
        click(buy.findViewById(R.id.btn_tsy));
        assertEquals("1", buy.ed_payNum.getText().toString());
        // Typing 250 is clamped to 200 as the text changes; btn_jsq cannot raise it past 200.
        buy.ed_payNum.setText("250");
        assertEquals("200", buy.ed_payNum.getText().toString());
        click(buy.findViewById(R.id.btn_jsq));
        assertEquals("200", buy.ed_payNum.getText().toString());
        // 200 phones take the top tier: 30 × 90% each
        assertEquals("￥5400", buy.tv_msg_amountDiscount.getText().toString());
        // a cleared field counts as 1
        buy.ed_payNum.setText("");
        // An empty field counts as 1, so one press of btn_jsq gives 2.
        click(buy.findViewById(R.id.btn_jsq));
        assertEquals("2", buy.ed_payNum.getText().toString());
    }

    @Test
    public void withNoPhoneChosenNothingGoesOnToPay() {
        // Pressing next with no phone chosen keeps layout_select hidden and starts nothing.
        loggedIn("13900000105");
        AddYunPhoneExtendSelectActivity select = Robolectric.buildActivity(AddYunPhoneExtendSelectActivity.class).setup().get();
        assertTrue(await(() -> select.adapter != null));
        click(select.findViewById(R.id.btn_extend_next));
        assertEquals(View.GONE, select.layout_select.getVisibility());
        assertNull(nextStarted());
        // a user without phones has none to upgrade
        server.home.phones.put("13900000106", new ArrayList<>());
        loggedIn("13900000106");
        AddYunPhoneUpActivity up = Robolectric.buildActivity(AddYunPhoneUpActivity.class).setup().get();
        // The wait for the phone list request ensures the empty result has arrived before the
        // clicks.
        assertTrue(await(() -> received("GET /api/phone_list")));
        click(up.findViewById(R.id.ll_weltatro));
        // Opening the phone picker with no phones gives the toast saying no cloud phone was found.
        assertEquals("没有查询到您的云手机", ShadowToast.getTextOfLatestToast());
        click(up.findViewById(R.id.btn_buy));
        // With no phone there is no grade to move up from, and the screen reports that it is at
        // the top grade.
        assertEquals("最高等级，不可升级", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void alipayAnsweringUnpaidLeavesTheUserOnThePayScreen() {
        loggedIn("13900000107");
        // Registering an activity for the alipays scheme makes the pay screen treat Alipay as
        // installed.
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "com.eg.android.AlipayGphone.Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, app);
        Session item = new Session();
        item.id = 12;
        item.width = 1;
        item.height = 1;
        AddPayActivity pay = pay(item);
        int toasts = ShadowToast.shownToastCount();
        click(pay.findViewById(R.id.btn_buy));
        // The handoff answers with a toast; there is no QR dialog, no next screen, and the order
        // stays unpaid. A default of -1 tells an unpaid order apart from a missing status.
        assertTrue(await(() -> ShadowToast.shownToastCount() > toasts));
        assertTrue(pay.appInstalled);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
        assertEquals(0, server.shop.orders.get(server.shop.orders.size() - 1).optInt("goodsStatus", -1));
    }
}
