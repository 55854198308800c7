package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.adapter.ItemTextAdapter;
import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Fills the model popup from the fragment's phoneModels and records which model was picked.
 */
public class HomeSpinnerSetupRunnable implements Runnable {
    public final HomeFragment fragment;
    public final ListView list;
    public final PopupWindow popup;

    public HomeSpinnerSetupRunnable(HomeFragment fragment, ListView list, PopupWindow popup) {
        this.fragment = fragment;
        this.list = list;
        this.popup = popup;
    }

    @Override
    public void run() {
        // Sets an adapter and a listener on views, so this must run on the UI thread.
        ItemTextAdapter adapter = new ItemTextAdapter(this.fragment.getActivity(), this.fragment.phoneModels);
        this.list.setAdapter(adapter);
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeSpinnerSetupRunnable.this.popup.dismiss();
                HomeFragment fragment = HomeSpinnerSetupRunnable.this.fragment;
                // selectedModelIndex is a position in phoneModels, so it goes stale if that list
                // is replaced or reordered.
                fragment.selectedModelIndex = position;
                fragment.tvContent.setText(fragment.phoneModels.get(position).phone);
            }
        });
    }
}
