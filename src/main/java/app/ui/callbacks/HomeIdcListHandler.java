/*
 * On result code 1, parses the JSON array under the "request" key into Account objects and
 * rebuilds the fragment's idcList from them. It then shows the region layout and calls showIdcList
 * with this handler's region code. Other codes are ignored.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.eldetix.app.model.Account;
import com.eldetix.app.ui.m1.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The regions a phone can move to ([{idcCode, name}]): fills the change-phone grid, the phone's own checked. */
public class HomeIdcListHandler extends Handler {
    private final HomeFragment fragment;
    /**
     * Region code given at construction and passed unchanged to showIdcList.
     */
    private final String idc;

    public HomeIdcListHandler(HomeFragment fragment, Looper looper, String idc) {
        super(looper);
        this.fragment = fragment;
        this.idc = idc;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            try {
                JSONArray array = new JSONArray(msg.getData().getString("request"));
                // Cleared only after the array parsed, so a malformed reply keeps the old list; a
                // bad element midway leaves a partial list with the layout still hidden.
                fragment.idcList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Account account = new Account();
                    // The region code is kept in Account's token field, since Account is the type
                    // idcList holds.
                    account.token = obj.optString("idcCode");
                    account.name = obj.optString("name");
                    fragment.idcList.add(account);
                }
                fragment.layoutIdc.setVisibility(View.VISIBLE);
                HomeFragment.showIdcList(fragment, idc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
