/*
 * Holds the M4_AddPictureFragment passed to its constructor and declares no callback methods of
 * its own.
 */
package app.ui.weltatro.addfile.listener;

import app.adapter.PictureAdapter;
import com.eldetix.app.ui.weltatro.addfile.M4_AddPictureFragment;

public class PictureSelectListener implements PictureAdapter.OnPictureSelectListener {
    public final M4_AddPictureFragment fragment;
    public PictureSelectListener(M4_AddPictureFragment fragment)
    {
        this.fragment=fragment;
    }
}
