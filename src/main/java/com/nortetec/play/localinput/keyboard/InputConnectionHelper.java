/*
 * Bridges an input method to a ConnectionListener: composing text is cached in composingText by
 * setComposingText or commitText and forwarded through sendText, which runs on commit, on
 * finishComposingText and before each key-down is relayed. Deleting exactly one character before
 * the cursor is sent as a DEL key code instead of being applied to the view. The listener may be
 * absent; each forward checks it for null, and removeConnectionListener detaches it.
 */
package com.nortetec.play.localinput.keyboard;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import com.nortetec.play.localinput.DeviceInputEditText;

import f.d.a.logging.DebugLog;

/**
 * Input connection between the local user
 * and our input handlers.
 */
public class InputConnectionHelper extends BaseInputConnection {
    public final static String TAG = "InputConnection";

    public ConnectionListener mConnectionListener;

    /**
     * Text still waiting to be forwarded; null or empty means nothing to send. sendText clears it
     * only after a listener took it, so text stays pending while no listener is set.
     */
    public String composingText = null;

    public InputConnectionHelper(DeviceInputEditText targetView, boolean fullEditor) {
        super(targetView, fullEditor);
    }

    public ConnectionListener getConnectionListener() {
        return mConnectionListener;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.mConnectionListener = connectionListener;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        super.sendKeyEvent(event);
        DebugLog.log(TAG, "sendKeyEvent:action " + event.getAction() + " event code " + event.getKeyCode());
        // Only key-down is relayed, so one press gives one key code. Pending text goes first, so
        // typing "ab" then Enter reaches the listener as "ab" followed by the Enter code.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            sendText();
            if (mConnectionListener != null) {
                mConnectionListener.sendKeyEvent(event.getKeyCode());
            }
        }
        return true;
    }

    @Override
    // 提交确定的文本 输入完成调用
    public boolean commitText(CharSequence text, int newCursorPosition) {
        super.commitText(text, newCursorPosition);
        // Overwrites rather than appends, so text left pending from an earlier call without a
        // listener is replaced.
        this.composingText = text.toString();
        DebugLog.log(TAG, "newCursorPosition: text:" + composingText + " newCursorPosition" + newCursorPosition);
        sendText();
        return true;
    }

    @Override // 该函数只处理删除一个字符的情况
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        DebugLog.log(TAG, "deleteSurroundingText beforeLength=" + beforeLength + " afterLength=" + afterLength);
        // Any other span, such as beforeLength 3, is only logged; super is not called, so nothing
        // is removed from the view, yet true is still returned.
        if (beforeLength == 1 && afterLength == 0) {
            if (mConnectionListener != null)
                mConnectionListener.sendKeyEvent(KeyEvent.KEYCODE_DEL);
        }
        return true;
    }

    @Override
    public boolean finishComposingText() {
        super.finishComposingText();
        DebugLog.log(TAG, "finishComposingText:" + composingText);
        sendText();
        return false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        super.setComposingText(text, newCursorPosition);
        DebugLog.log(TAG, "setComposingText:" + text.toString() + "  newCursorPosition:" + newCursorPosition);
        this.composingText = text.toString();
        return true;
    }

    private void sendText() {
        if (!TextUtils.isEmpty(composingText)) {
            if (mConnectionListener != null) {
                mConnectionListener.commitText(composingText, 1);
                composingText = null;
            }
        }
    }

    public void removeConnectionListener() {
        this.mConnectionListener = null;
    }
}
