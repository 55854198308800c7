package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.adapter.ItemTextAdapter;
import com.eldetix.app.ui.m1.PiLiangActivity;

/**
 * Fills the model popup from the activity's contacts and records the picked position.
 */
public class PiLiangListSetupRunnable implements Runnable {
    public final PiLiangActivity activity;
    public final ListView list;
    public final PopupWindow popup;

    public PiLiangListSetupRunnable(PiLiangActivity activity, ListView list, PopupWindow popup) {
        this.activity = activity;
        this.list = list;
        this.popup = popup;
    }

    @Override
    public void run() {
        // Sets an adapter and a listener on views, so this must run on the UI thread.
        ItemTextAdapter adapter = new ItemTextAdapter(this.activity, this.activity.contacts);
        this.list.setAdapter(adapter);
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PiLiangListSetupRunnable.this.popup.dismiss();
                PiLiangActivity activity = PiLiangListSetupRunnable.this.activity;
                // selectedIndex points into contacts; PiLiangBrandHandler sets it back to the first
                // model when it refills that list.
                activity.selectedIndex = position;
                activity.modelText.setText(activity.contacts.get(position).phone);
            }
        });
    }
}
