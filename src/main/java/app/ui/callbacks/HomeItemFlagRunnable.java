/*
 * Posted to run later for one list position: sets that instance's idle flag and redraws only its
 * row.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

/** Marks an instance idle again once its reboot time has passed. */
public class HomeItemFlagRunnable implements Runnable {
    private final HomeFragment fragment;
    private final int position;

    public HomeItemFlagRunnable(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // The list may have shrunk since posting, so an out-of-range position is skipped instead
        // of throwing.
        if (position < fragment.instances.size()) {
            fragment.instances.get(position).idle = true;
            if (fragment.instanceAdapter != null) {
                fragment.instanceAdapter.notifyItemChanged(position);
            }
        }
    }
}
