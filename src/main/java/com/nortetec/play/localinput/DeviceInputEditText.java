/*
 * Supplies each input connection the keyboard asks for as an InputConnectionHelper over this view,
 * handing it whatever listener is set at that moment.
 */
package com.nortetec.play.localinput;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.nortetec.play.localinput.keyboard.ConnectionListener;
import com.nortetec.play.localinput.keyboard.InputConnectionHelper;

/** Hidden edit field that takes the local soft keyboard's input for the cloud phone. */
public class DeviceInputEditText extends EditText {
    /**
     * Read only when a connection is created, so set it before the keyboard opens; a later change
     * reaches new connections only.
     */
    public ConnectionListener connectionListener;

    public DeviceInputEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnectionHelper helper = new InputConnectionHelper(this, false);
        helper.setConnectionListener(connectionListener);
        return helper;
    }
}
