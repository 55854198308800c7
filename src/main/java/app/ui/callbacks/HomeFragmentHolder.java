package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Declares no methods of its own; it only carries the fragment reference.
 */
public class HomeFragmentHolder implements app.adapter.HomeAdapter.Callback {
    public final HomeFragment homeFragment;

    public HomeFragmentHolder(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
