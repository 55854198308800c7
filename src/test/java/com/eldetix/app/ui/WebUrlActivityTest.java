/*
 * Checks that each of the three agreement links on the login screen starts WebUrlActivity with the
 * server base plus that link's page path. It then checks that WebUrlActivity loads the URL it is
 * given and finishes when its back view is clicked.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.ApiConfig;

/** Each agreement link on the login screen opens its own page. */
public class WebUrlActivityTest extends AppTest {

    @Test
    public void opensThePageTheLinkNames() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] pages = {"/page/user_agreement.html", "/page/privacy.html", "/page/service.html"};
        int[] links = {R.id.url1, R.id.url2, R.id.url3};
        // Index i pairs links[i] with pages[i], so both arrays must keep the same order and hold
        // three entries each.
        for (int i = 0; i < 3; i++) {
            click(login.findViewById(links[i]));
            assertEquals(server.base() + pages[i], awaitStarted(WebUrlActivity.class).getStringExtra("url"));
        }
        String url = ApiConfig.getInstance().agreementUrl2;
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so this shows that
        // the intent extra reached the web view.
        assertEquals(url, shadowOf(activity.mWebView).getLastLoadedUrl());
        click(activity.findViewById(R.id.linear_back));
        assertTrue(activity.isFinishing());
    }
}
