package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eldetix.app.AppTest;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.ControlYunActivity;
import com.eldetix.app.ui.m1.HomeFragment;
import com.nortetec.commonplaysdk.BgsSdk;
import com.nortetec.commonplaysdk.PreLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The control screen of a cloud phone: ControlYunActivity through the SDK (BgsSdk, PlaySdkManager) to the
 * engine stand-in, which records what it is sent in the file named by "mci.events".
 */
public class ControlYunTest extends AppTest {
    File events;

    @Before
    public void loadEngine() throws Exception {
        events = File.createTempFile("mci", ".events");
        System.setProperty("mci.events", events.getPath());
        CountDownLatch loaded = new CountDownLatch(1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("preLoadListener", (PreLoadListener) (code, msg) -> loaded.countDown());
        BgsSdk.preLoad(RuntimeEnvironment.getApplication(), params);
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
    }

    /** Opens the control screen of the given row of a new account's Home list, as tapping it does. */
    ControlYunActivity open(String mobile, int row) {
        MainApplication.soLoaded = true;
        loggedIn(mobile);
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        assertTrue(await(() -> home.instanceAdapter != null && home.instances.size() == 3));
        click(home.recyclerView.findViewHolderForAdapterPosition(row).itemView);
        Intent intent = awaitStarted(ControlYunActivity.class);
        ActivityController<ControlYunActivity> controller = Robolectric.buildActivity(ControlYunActivity.class, intent).setup();
        return controller.get();
    }

    boolean engineGot(String line) {
        return await(() -> {
            try {
                return Files.readAllLines(events.toPath()).contains("mci: " + line);
            } catch (Exception e) {
                return false;
            }
        });
    }

    List<String> engineLines() throws Exception {
        return Files.readAllLines(events.toPath());
    }

    @Test
    public void openingAPhoneConnectsAndShowsNameClockAndLatency() throws Exception {
        ControlYunActivity control = open("13900000101", 0);
        assertTrue(await(() -> received("GET /api/device_control/")));
        assertTrue(await(() -> control.tv_wangsu.getText().toString().matches("\\d+ms")));
        assertEquals("云手机1", control.tv_device.getText().toString());
        assertTrue(await(() -> control.tv_shijian.getText().toString().matches("\\d+:\\d+.*")));
        assertTrue(String.valueOf(engineLines()), engineLines().stream().anyMatch(l -> l.startsWith("mci: connected 127.0.0.1:")));
    }
}
