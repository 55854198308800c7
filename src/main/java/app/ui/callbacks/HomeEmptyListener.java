/*
 * Click listener that ignores both its constructor argument and every click.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class HomeEmptyListener implements android.view.View.OnClickListener {
    public HomeEmptyListener(HomeFragment fragment) {
    }

    @Override
    public void onClick(android.view.View v) {
    }
}
