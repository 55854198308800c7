/*
 * Exercises sharing a phone by code and by mobile number, and redeeming a code on another account.
 * main logs an account in, builds MainActivity and waits until Home lists at least one phone.
 * share opens that first phone's item menu and its share entry, then builds the share screen from
 * the intent that was started. makeCode fills in a day count, confirms, and returns the code the
 * screen shows. Each test then checks the phone record in server.home.phones against the screen,
 * so the server's state and the UI are verified together.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.AuthCodeActivity;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m3.Me_AuthCodeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a phone from its menu on Home, and another account redeeming the code on the Me tab. */
public class AuthCodeTest extends AppTest {

    /**
     * The flag is set before setup so the activity is built with it already true. The await
     * ensures the list has an adapter and a row, which share needs for position 0.
     */
    private static MainActivity main(String mobile) {
        MainApplication.soLoaded = true;
        loggedIn(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(await(() -> main.homeFragment.instanceAdapter != null && main.homeFragment.instances.size() > 0));
        return main;
    }

    /** The owner's share screen for the first phone, opened from its menu. */
    private static AuthCodeActivity share(HomeFragment home) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // relies on main's wait for a non-empty list.
        click(home.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_more));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_share));
        // Robolectric only records the started intent, so the screen is built from that intent
        // rather than launched by the click.
        return Robolectric.buildActivity(AuthCodeActivity.class, awaitStarted(AuthCodeActivity.class)).setup().get();
    }

    /**
     * The code option is chosen on every call. The result is read only once tv_authCode is shown;
     * the first test ignores the return value when the request is refused.
     */
    private static String makeCode(AuthCodeActivity share, String days) {
        click(share.iv_byCode);
        share.ed_day.setText(days);
        click(share.btn_sure);
        await(() -> share.tv_authCode.isShown());
        return share.tv_authCode.getText().toString();
    }

    @Test
    public void aPhoneIsSharedByCodeWithinItsTimeThenTheCodeIsCopiedAndCleared() {
        AuthCodeActivity share = share(main("13900000050").homeFragment);
        // Before any code exists, the button offers to confirm; once a code is shown it offers to
        // clear it.
        assertEquals("确认授权", share.btn_sure.getText().toString());
        makeCode(share, "30");
        // Thirty days is more than the phone has left, so the toast says the grant may not exceed
        // the remaining time.
        assertEquals("授权时间不能超过云手机剩余时间", ShadowToast.getTextOfLatestToast());
        // With the box checked, the grant carries control, which the server stores as CONTROL and
        // the screen labels as controllable.
        share.checkBox.setChecked(true);
        String code = makeCode(share, "3");
        JSONObject phone = server.home.phones.get("13900000050").get(0);
        assertEquals(phone.optString("authCode"), code);
        assertEquals("CONTROL", phone.optString("control"));
        assertEquals("可控制", share.tv_authCode_accredit.getText().toString());
        // Copying puts exactly the shown code on the clipboard as the first clip item.
        click(share.findViewById(R.id.layout_copy));
        assertEquals(code, ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("清除授权码", share.btn_sure.getText().toString());
        // The same button now clears the code: the server's authCode becomes empty and the screen
        // finishes.
        click(share.btn_sure);
        assertTrue(await(() -> "清除授权码成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", phone.optString("authCode"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void aPhoneIsSharedWithAnotherAccountByItsMobile() {
        // The receiving account logs in first; main then logs in the owner, whose session the
        // share screen uses.
        loggedIn("13900000054");
        AuthCodeActivity share = share(main("13900000053").homeFragment);
        share.ed_day.setText("2");
        click(share.btn_sure);
        // With days set but no user entered, the share is refused with a toast saying the grantee
        // may not be empty.
        assertEquals("授权人不可为空", ShadowToast.getTextOfLatestToast());
        share.ed_byUser.setText("13900000054");
        click(share.btn_sure);
        assertTrue(await(() -> "授权码成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(share.isFinishing());
        // The server records the grantee's mobile on the owner's first phone.
        assertEquals("13900000054", server.home.phones.get("13900000053").get(0).optString("authUserName"));
    }

    @Test
    public void aCodeFromAnotherAccountAddsTheSharedPhoneToHome() {
        // The owner makes a two-day code; a second account then redeems it.
        String code = makeCode(share(main("13900000051").homeFragment), "2");
        MainActivity main = main("13900000052");
        // r3 is the Me tab, and its layout_buyPhone entry opens the redeem screen.
        click(main.r3);
        click(main.findViewById(R.id.layout_buyPhone));
        Me_AuthCodeActivity redeem = Robolectric.buildActivity(Me_AuthCodeActivity.class, awaitStarted(Me_AuthCodeActivity.class)).setup().get();
        // An unknown code is tried twice: first it is blocked by the unchecked agreement, then,
        // once agreed, tv_NoCode appears for the unknown code.
        redeem.ed.setText("12345");
        click(redeem.btn_submit);
        assertEquals("请阅读并同意《示例手机授权协议》", ShadowToast.getTextOfLatestToast());
        redeem.checkBox.setChecked(true);
        click(redeem.btn_submit);
        assertTrue(await(() -> redeem.tv_NoCode.getVisibility() == View.VISIBLE));
        redeem.ed.setText(code);
        click(redeem.btn_submit);
        // A good code restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK, dropping the back
        // stack.
        Intent restart = awaitStarted(MainActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        HomeFragment home = Robolectric.buildActivity(MainActivity.class, restart).setup().get().homeFragment;
        // The account's three own phones plus the shared one make four; the shared phone comes
        // last, at index 3.
        assertTrue(await(() -> home.instances.size() == 4));
        assertEquals(server.home.phones.get("13900000051").get(0).optString("instanceCode"), home.instances.get(3).instanceCode);
    }
}
