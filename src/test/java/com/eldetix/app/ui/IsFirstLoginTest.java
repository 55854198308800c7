/*
 * Builds IsFirstLoginActivity fresh in each test and checks the agreement dialog it shows at once,
 * and the clickable links both in that dialog and in the screen's tv_server text. It also checks
 * what the enter and exit buttons do to the isFirstLogin key in the userdata preferences: agreeing
 * saves the key and moves on to WelcomeActivity, while disagreeing finishes the screen without
 * saving it.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** First launch: the agreement dialog, its links, agree and disagree. */
public class IsFirstLoginTest extends AppTest {

    @Test
    public void showsTheAgreementWithItsLinks() {
        IsFirstLoginActivity activity = Robolectric.buildActivity(IsFirstLoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned msg = (Spanned) ((TextView) dialog.findViewById(R.id.tv_msg)).getText();
        // The dialog's message must carry two clickable spans.
        assertEquals(2, msg.getSpans(0, msg.length(), ClickableSpan.class).length);
        Spanned server = (Spanned) activity.tv_server.getText();
        ClickableSpan[] links = server.getSpans(0, server.length(), ClickableSpan.class);
        // Span 1 is the second link in tv_server; calling its onClick directly opens the privacy
        // page in WebUrlActivity.
        links[1].onClick(activity.tv_server);
        assertTrue(awaitStarted(WebUrlActivity.class).getStringExtra("url").endsWith("/page/privacy.html"));
    }

    @Test
    public void agreeSavesAndGoesOn() {
        IsFirstLoginActivity activity = Robolectric.buildActivity(IsFirstLoginActivity.class).setup().get();
        click(activity.findViewById(R.id.enter));
        // The stored value equals its own key name; the default null passed here would show that
        // the key is missing.
        assertEquals("isFirstLogin", activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).getString("isFirstLogin", null));
        assertNotNull(awaitStarted(WelcomeActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeExits() {
        IsFirstLoginActivity activity = Robolectric.buildActivity(IsFirstLoginActivity.class).setup().get();
        click(activity.findViewById(R.id.exit));
        assertTrue(activity.isFinishing());
        // The null default proves the exit path never wrote the key.
        assertEquals(null, activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).getString("isFirstLogin", null));
    }
}
