/*
 * Click listener that discards its fragment argument and does nothing on click.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class HomeNoopListener implements android.view.View.OnClickListener {
    public HomeNoopListener(HomeFragment fragment) {
    }

    @Override
    public void onClick(android.view.View v) {
    }
}
