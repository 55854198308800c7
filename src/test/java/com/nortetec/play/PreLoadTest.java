/*
 * Runs BgsSdk.preLoad under Robolectric against a StandInServer whose address is handed over
 * through the api.base system property. The first run has the server lacking an engine library,
 * and the second has it present. NAME_ASCENDING ordering makes a_ run before b_, and a_ sets
 * hasEngine back to true so that b_ finds the engine. Both tests share one server for the whole
 * class, and both reuse the code and message fields.
 */
package com.nortetec.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.nortetec.commonplaysdk.BgsSdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.server.StandInServer;

/** BgsSdk.preLoad asks the server for the engine library, downloads and loads it. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PreLoadTest {
    static StandInServer server;
    int code;
    String message;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // start(0) returns the address that goes into api.base, and @BeforeClass sets it before
        // either test's first preLoad call.
        System.setProperty("api.base", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The listener may fire on another thread. The latch holds the test until it fires once, and
     * code and message carry its arguments back. The test fails if nothing arrives within 20
     * seconds.
     */
    void preLoad() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("preLoadListener", (com.nortetec.commonplaysdk.PreLoadListener) (c, m) -> {
            code = c;
            message = m;
            done.countDown();
        });
        BgsSdk.preLoad(RuntimeEnvironment.getApplication(), params);
        assertTrue("no pre-load result", done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void a_withoutEngineLibraryFails() throws Exception {
        // Restored at the end of the test, but only if the assertions pass; a failure here leaves
        // the engine missing for b_.
        server.so.hasEngine = false;
        preLoad();
        assertEquals(10005, code);
        assertTrue(message, message.contains("no engine library"));
        server.so.hasEngine = true;
    }

    @Test
    public void b_loadsEngine() throws Exception {
        // Clearing the request log limits the checks below to requests made during this preLoad.
        server.requests.clear();
        preLoad();
        assertEquals(message, 0, code);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /command/control/checkControlSo.html?dc=&sc=")));
        assertTrue(server.requests.contains("GET /so/mci.zip"));
        assertNotEquals("", SWRuntime.getInstance().getSoVersion());
    }
}
