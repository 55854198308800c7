/*
 * Connects InstanceListAdapter's two callbacks to HomeFragment. A tap on a phone opens
 * ControlYunActivity with the whole instances list and the tapped position, unless the phone's
 * status is 3. A tap on its menu builds a full-screen bottom popup, stores it in idcPopup and
 * wires each entry to a listener given the same position. Several of those listeners, such as
 * OpenAuthCodeListener, close the menu by reading idcPopup.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloudphone.app.adapter.InstanceListAdapter;
import com.eldetix.app.R;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Thumbnail;
import com.eldetix.app.ui.m1.ControlYunActivity;
import com.eldetix.app.ui.m1.HomeFragment;

import java.io.Serializable;

import app.api.AppInfoCache;

/** The home list's taps: a phone itself, and its menu (idcPopup) with the actions on that phone. */
public class HomeFragmentHolder implements InstanceListAdapter.Callback {
    public final HomeFragment homeFragment;

    public HomeFragmentHolder(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        CloudAuthInfo instance = homeFragment.instances.get(position);
        // Status 3 shows a dialog with the phone's name instead of opening the control screen.
        if (instance.status == 3) {
            homeFragment.showUnusedDialog(instance.name);
            return;
        }
        Intent intent = new Intent(homeFragment.getActivity(), ControlYunActivity.class);
        // The cast requires instances to be a Serializable list type; the receiving activity gets
        // the full list and picks the phone by "position".
        intent.putExtra("ControlVmItem", (Serializable) homeFragment.instances);
        intent.putExtra("position", position);
        homeFragment.startActivity(intent);
    }

    @Override
    public void onMenuClick(int position) {
        CloudAuthInfo instance = homeFragment.instances.get(position);
        // The popup is stored in idcPopup before any listener can run, because the menu listeners
        // dismiss it through that field.
        PopupWindow popup = homeFragment.idcPopup = new PopupWindow(homeFragment.getActivity());
        View view = LayoutInflater.from(homeFragment.getActivity()).inflate(R.layout.layout_instance_menu, null);
        ((TextView) view.findViewById(R.id.menu_title)).setText(instance.name + "\n" + instance.instanceCode);
        ImageView shot = view.findViewById(R.id.menu_shot);
        // Without a cached screenshot, the image view keeps whatever its layout defines.
        if (instance.screenshot != null) {
            shot.setImageBitmap(instance.screenshot);
        }
        // The screenshot looks for a cached thumbnail whose title equals the phone's padCode. The
        // first match closes this menu and opens the screenshot popup with its url and 3. With no
        // match the tap does nothing.
        shot.setOnClickListener(v -> {
            for (Thumbnail thumbnail : AppInfoCache.getInstance().items) {
                if (thumbnail.title.equals(instance.padCode)) {
                    popup.dismiss();
                    HomeFragment.showScreenshotPopup(homeFragment, thumbnail.url, 3);
                    return;
                }
            }
        });
        // The outer area and the cancel entry both only close the menu.
        view.findViewById(R.id.layout_idcdata).setOnClickListener(new HomeDismissListener(homeFragment));
        // Each action listener is given position, which indexes instances when that entry is
        // clicked.
        view.findViewById(R.id.menu_copy).setOnClickListener(new CopyInstanceCodeListener(homeFragment, position));
        view.findViewById(R.id.menu_disk).setOnClickListener(new OpenWeltaTroListener(homeFragment, position));
        view.findViewById(R.id.menu_share).setOnClickListener(new OpenAuthCodeListener(homeFragment, position));
        view.findViewById(R.id.menu_reboot).setOnClickListener(new HomeMoreMenuListener(homeFragment, position));
        view.findViewById(R.id.menu_reset).setOnClickListener(new RecoverMenuListener(homeFragment, position));
        view.findViewById(R.id.menu_refresh).setOnClickListener(new HomeRefreshClickListener(homeFragment, position));
        view.findViewById(R.id.menu_rename).setOnClickListener(new HomeRenameClickListener(homeFragment, position));
        view.findViewById(R.id.menu_newphone).setOnClickListener(new HomeDetailClickListener(homeFragment, position));
        view.findViewById(R.id.menu_change).setOnClickListener(new HomeDeviceDetailClickListener(homeFragment, position));
        view.findViewById(R.id.menu_cancel).setOnClickListener(new HomeDismissListener(homeFragment));
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // An animation style takes effect when the popup is shown, so it is set before
        // showAtLocation.
        popup.setAnimationStyle(2131689476);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
