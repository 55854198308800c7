/*
 * Confirms a rename typed into a popup. An empty name shows a toast and keeps the popup open;
 * otherwise the popup closes and HomeFragment renames the phone at position.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class NameConfirmListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;
    public final android.widget.EditText nameInput;
    public final android.widget.PopupWindow popup;
    public final int position;

    public NameConfirmListener(HomeFragment fragment, android.widget.EditText nameInput, android.widget.PopupWindow popup, int position) {
        this.homeFragment = fragment;
        this.nameInput = nameInput;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View v) {
        // Only a zero-length name is refused; for example, a single space passes and is sent as
        // the new name.
        if (nameInput.getText().toString().length() == 0) {
            homeFragment.activity.showToastText("名称不能为空");
            return;
        }
        popup.dismiss();
        HomeFragment.renameInstance(homeFragment, position, nameInput.getText().toString());
    }
}
