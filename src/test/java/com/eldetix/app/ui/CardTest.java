/*
 * Tests redeeming cards from CodeSelectActivity. Cards are put into server.me.cards with a number
 * of days before the test starts. One entry leads to CodeAddActivity for a new phone, and the
 * other to CodeAddExtendActivity, which renews a phone picked from a popup list. The server's
 * records and Home's phone count are checked afterwards, and a card used twice is refused the
 * second time.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m3.CodeAddActivity;
import com.eldetix.app.ui.m3.CodeAddExtendActivity;
import com.eldetix.app.ui.m3.CodeSelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Redeeming cards: a new phone, or days for a chosen phone; a used or unknown card is refused. */
public class CardTest extends AppTest {

    /**
     * Logs in, then builds the chooser; each test then clicks one of its two entries.
     */
    private static CodeSelectActivity select(String mobile) {
        loggedIn(mobile);
        return Robolectric.buildActivity(CodeSelectActivity.class).setup().get();
    }

    @Test
    public void aCardGivesANewPhoneWhichHomeShows() {
        server.me.cards.put("TESTNEW1", 7);
        CodeSelectActivity select = select("13900000060");
        click(select.findViewById(R.id.ll_add));
        assertNotNull(awaitStarted(CodeAddActivity.class));
        // The add screen is built without the started intent; it needs only the logged-in session.
        CodeAddActivity add = Robolectric.buildActivity(CodeAddActivity.class).setup().get();
        add.ed_kami.setText("NOSUCHCARD");
        click(add.btn_submit);
        // An unknown card shows tv_NoCard. A fresh screen then redeems the valid card.
        assertTrue(await(() -> add.tv_NoCard.getVisibility() == View.VISIBLE));
        CodeAddActivity again = Robolectric.buildActivity(CodeAddActivity.class).setup().get();
        again.ed_kami.setText("TESTNEW1");
        click(again.btn_submit);
        assertNotNull(awaitStarted(MainActivity.class));
        // The flag is set before MainActivity is built, as in the other Home tests.
        MainApplication.soLoaded = true;
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        // Three phones of the account's own plus the card's new one make four.
        assertTrue(await(() -> home.instances.size() == 4));
    }

    @Test
    public void aCardRenewsThePhonePickedInThePopupOnce() throws Exception {
        server.me.cards.put("TESTRENEW1", 30);
        CodeSelectActivity select = select("13900000061");
        click(select.findViewById(R.id.ll_xu));
        assertNotNull(awaitStarted(CodeAddExtendActivity.class));
        CodeAddExtendActivity renew = Robolectric.buildActivity(CodeAddExtendActivity.class).setup().get();
        assertTrue(await(() -> renew.instances.size() == 3));
        click(renew.tv_name);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Picking row 1 of the popup selects the second phone, whose record on the server is index
        // 1.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.button_background));
        assertEquals("云手机2", renew.tv_name.getText().toString());
        JSONObject phone = server.home.phones.get("13900000061").get(1);
        long expireAt = phone.getLong("expireAt");
        renew.ed_kami.setText("TESTRENEW1");
        click(renew.btn_submit);
        assertNotNull(awaitStarted(MainActivity.class));
        // Thirty days of 86400000 ms each are added to the phone's expiry, exactly once.
        assertEquals(expireAt + 30 * 86400000L, phone.getLong("expireAt"));
        // The same card entered again is refused, because it is already used.
        renew.ed_kami.setText("TESTRENEW1");
        click(renew.btn_submit);
        assertTrue(await(() -> renew.tv_NoCard.getVisibility() == View.VISIBLE));
    }
}
