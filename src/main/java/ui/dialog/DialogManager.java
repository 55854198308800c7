package ui.dialog;

import android.app.AlertDialog;

/** Holds the one dialog the control screen shows at a time. */
public class DialogManager {
    public static AlertDialog dialog;
}
