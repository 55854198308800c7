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

/** An agreement link opens its page. */
public class WebUrlActivityTest extends AppTest {

    @Test
    public void opensThePageTheLinkNames() {
        String url = ApiConfig.getInstance().agreementUrl2;
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf(activity.mWebView).getLastLoadedUrl());
        click(activity.findViewById(R.id.linear_back));
        assertTrue(activity.isFinishing());
    }
}
