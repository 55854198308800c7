package com.eldetix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.appkit.core.viewmodel.AppViewModel;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.user.Credentials;

import org.junit.Before;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StandInServer;

/** Base of the app's tests: one stand-in server per sandbox, which the app's ApiConfig points at. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected static StandInServer server;

    static {
        try {
            server = new StandInServer();
            System.setProperty("api.base", server.start(0));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void resetShared() {
        server.requests.clear();
        AppManager.getInstance().activities.clear();
        MainApplication.soLoaded = false;
        // ButterKnife re-enables clicks through a main-looper post, which a test's looper reset drops;
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            // a test's first tap is not a repeat of the last test's (isRapidClick)
            java.lang.reflect.Field last = app.api.CommonUtils2.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a user in as the login screen does: the server knows the token, the store holds it. */
    protected static Credentials loggedIn(String mobile) {
        org.json.JSONObject user = server.app.addAccount(mobile, "secret");
        server.app.tokens.put("token-" + mobile, mobile);
        Credentials credentials = new Credentials();
        credentials.appId = "token-" + mobile;
        credentials.accessKey = user.optString("id");
        credentials.accessSecret = mobile;
        BaseActivity.sharedHelper = new AppViewModel();
        BaseActivity.sharedHelper.getUserStore().saveCredentials(credentials);
        return credentials;
    }

    /** Clicks a view the way a person does: after the screen has settled. */
    protected static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Whether the server received a request whose line starts with the given text. */
    protected static boolean received(String start) {
        synchronized (server.requests) {
            return server.requests.stream().anyMatch(r -> r.startsWith(start));
        }
    }

    /** Runs the main looper, in real time too, until the condition holds or 10 s have passed. */
    protected static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
