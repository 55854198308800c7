/*
 * Replaces the instance popup with a full-screen bottom sheet for renaming the instance at
 * position. The edit field starts with the current name. Cancel and a second close view dismiss
 * the sheet, and confirm passes the field, the sheet and position to NameConfirmListener.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eldetix.app.R;
import com.eldetix.app.ui.m1.HomeFragment;

import app.lib.common.util.DialogUtils;

/**
 * 首页-重命名点击监听器
 */
public class HomeRenameClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final int position;

    public HomeRenameClickListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.idcPopup.dismiss();

        final PopupWindow popupWindow = new PopupWindow(fragment.getActivity());
        View menuView = DialogUtils.inflate(fragment, 2131427424, null);
        EditText etName = menuView.findViewById(2131231193);
        etName.setText(fragment.instances.get(position).name);
        // Setting the selection at the text length puts the cursor after the last character, e.g.
        // at 5 for a five-character name, or at 0 for an empty one.
        etName.setSelection(etName.getText().toString().length());
        menuView.findViewById(R.id.de_cancel).setOnClickListener(new HomeMenuCancelListener(fragment, popupWindow));
        // de_dismiss gets a listener that does nothing, so tapping it leaves the sheet open.
        menuView.findViewById(R.id.de_dismiss).setOnClickListener(new HomeNoopClickListener(fragment));
        menuView.findViewById(2131230930).setOnClickListener(new HomeMenuCancelListener(fragment, popupWindow));
        // NameConfirmListener gets the EditText itself, not its text, so it reads whatever the
        // user has typed at click time.
        menuView.findViewById(R.id.btn_go).setOnClickListener(new NameConfirmListener(fragment, etName, popupWindow, position));

        popupWindow.setContentView(menuView);

        // The transparent ColorDrawable and outside-touchable together let a tap outside the
        // content close the sheet.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAtLocation(menuView, Gravity.BOTTOM, 0, 0);
    }
}
