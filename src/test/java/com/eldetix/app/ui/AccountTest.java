/*
 * Robolectric tests that drive the login, registration and password-reset screens against the test
 * HTTP server set up by AppTest. They check outcomes through started activities, toasts, stored
 * preferences and the server's account table. SMS codes are read from the server's log, and taps
 * go through AppTest.click so the main looper settles first. Each test uses its own mobile number,
 * because server accounts are not cleared between tests.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in, register and reset the password against the stand-in server. */
public class AccountTest extends AppTest {

    /**
     * Waits, within AppTest.await's limit, for a log line "sms code for <mobile>: <code>" and
     * returns the text after its last space. The last matching line wins, so a resent code
     * replaces an earlier one; null is returned if none appears in time.
     */
    private static String smsCode(String mobile) {
        String[] code = new String[1];
        await(() -> {
            // Iteration holds the list's lock, so an append made under that same lock cannot
            // interfere mid-loop.
            synchronized (server.log) {
                for (String line : server.log) {
                    if (line.startsWith("sms code for " + mobile + ": ")) code[0] = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Taps login as a person would: not within a second of the last tap, which isRapidClick drops. */
    private static void login(LoginActivity login) throws InterruptedException {
        Thread.sleep(1000);
        click(login.findViewById(R.id.loginView));
    }

    /**
     * Sets the text directly on the view with this id, which must be an EditText or the cast
     * fails.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginWithPasswordSavesTheAccountAndOpensMain() throws Exception {
        server.app.addAccount("13900000002", "secret2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits until the marquee has text, meaning the screen finished its start-up work, before
        // typing.
        assertTrue(await(() -> login.tv_marquee.getText().length() > 0));
        type(login, R.id.ed_phone, "13900000002");
        // A wrong password first: the login must fail and show the account error before the right
        // password is tried.
        type(login, R.id.ed_psd, "wrong!");
        login.checkBox.setChecked(true);
        login(login);
        assertTrue(await(() -> login.tv_account_err.getVisibility() == View.VISIBLE));
        type(login, R.id.ed_psd, "secret2");
        login(login);
        assertNotNull(awaitStarted(MainActivity.class));
        // A successful login leaves the password in the "userdata" preferences under "psd".
        assertEquals("secret2", login.getSharedPreferences("userdata", Context.MODE_PRIVATE).getString("psd", null));
    }

    /**
     * Each click is expected to stop at the first failing check and show its toast: first with a
     * 3-digit phone, then with a 5-character password, then with valid fields but the checkbox
     * unticked.
     */
    @Test
    public void loginChecksTheFieldsFirst() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_phone, "123");
        click(login.findViewById(R.id.loginView));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_phone, "13900000003");
        type(login, R.id.ed_psd, "12345");
        click(login.findViewById(R.id.loginView));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_psd, "123456");
        click(login.findViewById(R.id.loginView));
        assertEquals("请阅读并同意以下协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithSmsCode() throws Exception {
        server.app.addAccount("13900000004", "secret4");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to code login before the number is entered.
        click(login.findViewById(R.id.scene_sms));
        type(login, R.id.ed_phone, "13900000004");
        // Requests a code, which smsCode then reads from the server log.
        click(login.findViewById(R.id.btn_code));
        type(login, R.id.ed_code, smsCode("13900000004"));
        login.checkBox.setChecked(true);
        login(login);
        assertNotNull(awaitStarted(MainActivity.class));
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.ed_phone, "13900000005");
        register.checkBox.setChecked(true);
        click(register.findViewById(R.id.btn_code));
        type(register, R.id.ed_code, smsCode("13900000005"));
        type(register, R.id.ed_psd, "secret5");
        // Registration is expected to log the new account in and open the main screen.
        click(register.findViewById(R.id.btn_register));
        assertNotNull(awaitStarted(MainActivity.class));
        assertTrue(received("POST /api/register"));
        // registering the same mobile again is refused
        server.requests.clear();
        click(register.findViewById(R.id.btn_register));
        // received is polled because the request goes out asynchronously; requests were cleared
        // first, so only this second request can match.
        assertTrue(await(() -> received("POST /api/register")));
        // awaitStarted already drained every queued start, so any intent here would come from the
        // second click.
        assertEquals(null, nextStarted());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        // The account starts with an old password, so the final check proves the reset replaced
        // it.
        server.app.addAccount("13900000006", "old666");
        UpdatePsdActivity reset = Robolectric.buildActivity(UpdatePsdActivity.class).setup().get();
        type(reset, R.id.ed_phone, "13900000006");
        click(reset.findViewById(R.id.btn_code));
        type(reset, R.id.ed_code, smsCode("13900000006"));
        type(reset, R.id.ed_psd, "new666");
        click(reset.findViewById(R.id.btn_register));
        assertNotNull(awaitStarted(LoginActivity.class));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server's account table holds the password by mobile, so this reads what the reset
        // stored.
        assertEquals("new666", server.app.accounts.get("13900000006"));
    }
}
