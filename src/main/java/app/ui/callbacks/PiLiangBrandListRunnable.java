package app.ui.callbacks;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.adapter.TextListAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.m1.PiLiangActivity;

import java.util.List;

/**
 * Binds the brand list inside a popup; picking a brand shows it and loads its models into
 * contacts.
 */
public class PiLiangBrandListRunnable implements Runnable {
    public final PiLiangActivity activity;
    public final List list;
    public final ListView brandList;
    public final PopupWindow popup;

    public PiLiangBrandListRunnable(PiLiangActivity activity, List list, ListView brandList, PopupWindow popup) {
        this.activity = activity;
        this.list = list;
        this.brandList = brandList;
        this.popup = popup;
    }

    @Override
    public void run() {
        // Sets an adapter and a listener on views, so this must run on the UI thread.
        TextListAdapter adapter = new TextListAdapter(this.activity, this.list);
        this.brandList.setAdapter(adapter);
        this.brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PiLiangBrandListRunnable.this.popup.dismiss();
                // Every element of list must be a String, or the casts here and below throw.
                PiLiangBrandListRunnable.this.activity.brandText.setText((CharSequence) PiLiangBrandListRunnable.this.list.get(position));
                PiLiangActivity activity = PiLiangBrandListRunnable.this.activity;
                // User data must hold Credentials before a pick. PiLiangBrandHandler receives the
                // reply on the main looper.
                String brand = (String) PiLiangBrandListRunnable.this.list.get(position);
                // Load the models of the chosen brand
                HttpClient.getInstance().request(activity, ApiConfig.getInstance().modelListUrl + "?brand=" + Uri.encode(brand), new PiLiangBrandHandler(activity, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
            }
        });
    }
}
