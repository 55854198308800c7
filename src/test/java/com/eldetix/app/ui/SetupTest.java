/*
 * Checks the Setup screen and what it leads to: the permission switches, the About screen and
 * closing the account. opened drains started intents, clicks a view and returns the started class
 * name, with the url extra appended when there is one, so one string comparison covers both the
 * target screen and the page it loads. Tests also reach the server's app state directly to change
 * the advertised version, read the verification codes it sent, and check that a closed account and
 * its tokens are gone.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.ui.m3.AboutMeActivity;
import com.eldetix.app.ui.m3.CloseAccountActivity;
import com.eldetix.app.ui.m3.PermissionsActivity;
import com.eldetix.app.ui.m3.SetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setup: the permission switches, About (web-site text, update check, pages) and closing the account. */
public class SetupTest extends AppTest {

    private static String opened(android.app.Activity a, int id) {
        while (nextStarted() != null) ;
        click(a.findViewById(id));
        Intent i = nextStarted();
        // Throws when the click starts nothing, because nextStarted then returns null and
        // getComponent is called on it.
        return i.getComponent().getClassName() + (i.hasExtra("url") ? " " + i.getStringExtra("url") : "");
    }

    @Test
    public void permissionSwitchesAreSavedAndShownOnTheNextVisit() {
        loggedIn("13900000050");
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(PermissionsActivity.class.getName(), opened(setup, R.id.layout_buyPhone));
        PermissionsActivity first = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // A new user's first switch starts off.
        assertFalse(first.s1.isChecked());
        click(first.s1);
        click(first.s3);
        // A new PermissionsActivity reads back the saved state: switches 1 and 3 were flipped on
        // and 2 was left off.
        PermissionsActivity again = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertTrue(again.s1.isChecked());
        assertFalse(again.s2.isChecked());
        assertTrue(again.s3.isChecked());
    }

    @Test
    public void aboutShowsTheWebSiteChecksForAnUpdateAndOpensThePages() {
        loggedIn("13900000051");
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(AboutMeActivity.class.getName(), opened(setup, R.id.ll_weltatro));
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        assertTrue(await(() -> about.tv_WebSite.getText().length() > 0));
        // A version newer than the app's 1.0.0 makes the update check show a dialog; the finally
        // puts 1.0.0 back so later tests see no update.
        server.app.version = "9.9.9";
        try {
            click(about.findViewById(R.id.layout_buyPhone));
            assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("9.9.9"));
        } finally {
            server.app.version = "1.0.0";
        }
        // All three pages live under the server's base url followed by /page/.
        String web = WebUrlActivity.class.getName() + " " + server.base() + "/page/";
        assertEquals(web + "privacy.html", opened(about, R.id.ll_weltatro));
        assertEquals(web + "service.html", opened(about, R.id.ll_open));
        assertEquals(web + "policy.html", opened(about, R.id.ll_policy));
        assertEquals(CloseAccountActivity.class.getName(), opened(about, R.id.ll_return));
    }

    @Test
    public void closingTheAccountNeedsAValidMobileAndItsCodeThenItCannotLogIn() {
        loggedIn("13900000052");
        CloseAccountActivity close = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        // Ten digits, one short of a mobile, are refused on the device: a toast appears and no
        // send_code request is made.
        close.ed_phone.setText("1390000005");
        click(close.btn_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(received("POST /api/send_code"));
        close.ed_phone.setText("13900000052");
        click(close.btn_code);
        // The server keeps each sent code under the mobile, a slash and a number; the test reads
        // the code back from there.
        assertTrue(await(() -> server.app.codes.containsKey("13900000052/106")));
        close.ed_code.setText(server.app.codes.get("13900000052/106"));
        click(close.findViewById(R.id.btn_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clicking tv_unused_ok in the confirm dialog carries out the close.
        click(confirm.findViewById(R.id.tv_unused_ok));
        Intent login = awaitStarted(LoginActivity.class);
        assertNotNull(login);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Both the account and every token mapped to its mobile are removed.
        assertFalse(server.app.accounts.containsKey("13900000052"));
        assertFalse(server.app.tokens.containsValue("13900000052"));
    }
}
