/*
 * Click listener that closes the popup it was built with and changes nothing else on the code-add
 * screen.
 */
package app.ui.callbacks2;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m3.CodeAddExtendActivity;

public class CodeAddPopupCloseListener implements View.OnClickListener {
    public final CodeAddExtendActivity activity;
    public final PopupWindow popupWindow;

    public CodeAddPopupCloseListener(CodeAddExtendActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // Dismissing also runs any OnDismissListener registered on the popup.
        popupWindow.dismiss();
    }
}
