/*
 * Runs on the given looper and turns the redeem request's result code into changes on
 * CodeAddActivity. Code 1 hides the no-card text, shows a success toast and starts MainActivity in
 * a fresh task. Code 9 shows the no-card text, and any other code does nothing.
 */
package app.main.core.ui.callbacks2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.eldetix.app.ui.MainActivity;
import com.eldetix.app.ui.m3.CodeAddActivity;

public class CodeSubmitHandler extends Handler {
    public final CodeAddActivity activity;

    public CodeSubmitHandler(CodeAddActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.tv_NoCard.setVisibility(View.INVISIBLE);
                activity.showToastText("兑换成功");
                Intent intent = new Intent(activity, MainActivity.class);
                // The two flags together clear the whole back stack, so the redeem screen is gone
                // after the jump.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                break;
            case 9:
                activity.tv_NoCard.setVisibility(View.VISIBLE);
                break;
        }
    }
}
