/*
 * Holds a HomeFragment so that a tap on any view it is set on starts that fragment's brand-list
 * load, once for each click.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class HomeRefreshListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;

    public HomeRefreshListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(android.view.View v) {
        // A click only runs the fragment's static loadBrandList.
        HomeFragment.loadBrandList(this.homeFragment);
    }
}
