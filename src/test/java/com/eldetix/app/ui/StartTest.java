/*
 * Launches WelcomeActivity under different saved states and server answers, and checks where it
 * goes. prefs writes string pairs into userdata before the launch. Without isFirstLogin the start
 * opens the agreement screen, and with it but no account the start opens login. With a saved
 * account it logs in and opens MainActivity, unless the server refuses the password. A newer
 * server version brings up the update dialog.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.eldetix.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: version check, first launch, and the later launches' login. */
public class StartTest extends AppTest {

    private static void prefs(String... pairs) {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
        // Arguments come in key, value order; an odd count throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) e.putString(pairs[i], pairs[i + 1]);
        // commit writes synchronously, so the activity built next reads these values.
        e.commit();
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        server.app.version = "9.9.9";
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getTitle().toString().contains("9.9.9"));
        } finally {
            // Restores the default version so other tests see no update.
            server.app.version = "1.0.0";
        }
    }

    @Test
    public void firstLaunchOpensTheAgreementScreen() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(awaitStarted(IsFirstLoginActivity.class));
        // The version check is made even on a first launch.
        assertTrue(received("GET /api/version"));
    }

    @Test
    public void savedAccountLogsInAndOpensMain() {
        server.app.addAccount("13900000001", "secret1");
        prefs("isFirstLogin", "isFirstLogin", "account", "13900000001", "psd", "secret1");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(awaitStarted(MainActivity.class));
        // A saved login makes three requests: init, login with the password, then login_by_token.
        assertTrue(received("POST /api/init"));
        assertTrue(received("POST /api/login"));
        assertTrue(received("GET /api/login_by_token"));
        // After the token login, the stored user's accessSecret holds the mobile.
        assertEquals("13900000001", WelcomeActivity.sharedHelper.getUserStore().getUser().accessSecret);
    }

    @Test
    public void refusedSavedPasswordOpensLogin() {
        server.app.addAccount("13900000007", "secret7");
        prefs("isFirstLogin", "isFirstLogin", "account", "13900000007", "psd", "changed");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(awaitStarted(LoginActivity.class));
        // A refused password stops before the token login.
        assertFalse(received("GET /api/login_by_token"));
    }

    @Test
    public void withoutAccountOpensLogin() {
        prefs("isFirstLogin", "isFirstLogin");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(awaitStarted(LoginActivity.class));
    }
}
