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
import com.eldetix.app.user.Credentials;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.m1.HomeFragment;

import java.util.List;

/**
 * Binds the brand list inside a popup; picking a brand shows it and loads that brand's models.
 */
public class HomeBrandListRunnable implements Runnable {
    public final HomeFragment fragment;
    public final List brands;
    public final ListView brandList;
    public final PopupWindow popup;

    public HomeBrandListRunnable(HomeFragment fragment, List brands, ListView brandList, PopupWindow popup) {
        this.fragment = fragment;
        this.brands = brands;
        this.brandList = brandList;
        this.popup = popup;
    }

    @Override
    public void run() {
        // Sets an adapter and a listener on views, so this must run on the UI thread.
        TextListAdapter adapter = new TextListAdapter(this.fragment.getActivity(), this.brands);
        this.brandList.setAdapter(adapter);
        this.brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeBrandListRunnable.this.popup.dismiss();
                // Every element of brands must be a String, or the casts here and below throw.
                HomeBrandListRunnable.this.fragment.tvTitle.setText((CharSequence) HomeBrandListRunnable.this.brands.get(position));
                HomeFragment fragment = HomeBrandListRunnable.this.fragment;
                // User data must hold Credentials before a pick. The reply handler runs on the
                // main looper, so it may touch views.
                String brand = (String) HomeBrandListRunnable.this.brands.get(position);
                // Load the models of the chosen brand
                HttpClient.getInstance().request(fragment.getActivity(), ApiConfig.getInstance().modelListUrl + "?brand=" + Uri.encode(brand), new HomeDeviceModelHandler(fragment, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
            }
        });
    }
}
