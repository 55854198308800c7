package app.ui.callbacks;

import android.view.View;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Click handler with an empty body. The fragment argument is not kept.
 */
public class HomeNoopClickListener2 implements View.OnClickListener {
    public HomeNoopClickListener2(HomeFragment fragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
