/*
 * Receives the server's reply to a share-creation request on the main looper. For code 1 it shows
 * the returned text in ShareManager.shareCodeText and stores it under "ShareCode". Storing it
 * there lets the later clipboard check skip this text. Other codes are ignored.
 */
package app.weltatro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ShareCodeHandler extends Handler {
    public final ShareManager shareManager;
    public final Context context;

    public ShareCodeHandler(ShareManager shareManager, Looper mainLooper, Context context) {
        super(mainLooper);
        this.shareManager=shareManager;
        this.context=context;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                String data = msg.getData().getString("request");

                // Needs shareCodeText to have been set by showShareDialog before this reply
                // arrives.
                shareManager.shareCodeText.setText(data);

                shareManager.saveShareCode(context,"ShareCode",data);
                break;
        }
    }
}
