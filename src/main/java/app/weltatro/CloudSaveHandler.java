/*
 * Reacts on the main looper to the result of a save-to-cloud request. Code 1 closes ShareManager's
 * dialog, shows a centered success toast and reloads the file list. Code 313 shows the message's
 * "request" string as a centered toast. Any other code is ignored.
 */
package app.weltatro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.eldetix.app.common.MainApplication;

public class CloudSaveHandler extends Handler {
    public final ShareManager shareManager;
    public final Context context;

    public CloudSaveHandler(ShareManager shareManager, Looper mainLooper, Context context) {
        super(mainLooper);
        this.shareManager=shareManager;
        this.context=context;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Needs ShareManager.dialog to have been set by showShareCodeDialog before this
                // message arrives.
                shareManager.dialog.dismiss();
                Toast toast = Toast.makeText(MainApplication.appContext, "成功保存到云盘", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Starts a new list request; the refreshed list reaches FileItemStore later, when
                // that response is handled.
                FileListManager.getInstance().loadFileList(context);
                break;
            case 313:
                String data = msg.getData().getString("request");
                Toast toast2 = Toast.makeText(MainApplication.appContext, data, Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                break;
        }
    }
}
