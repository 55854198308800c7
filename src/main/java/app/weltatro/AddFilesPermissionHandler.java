/*
 * Runs on the main looper and reacts to a permission answer carried in the message bundle. When
 * "accept" is true, it starts the add-files activity from the stored activity; otherwise it asks
 * that activity to show a toast.
 */
package app.weltatro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.weltatro.WeltaTroActivity;
import com.eldetix.app.ui.weltatro.addfile.AddFilesMainActivity;

public class AddFilesPermissionHandler extends Handler {
    public final WeltaTroActivity activity;

    public AddFilesPermissionHandler(WeltaTroActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // A bundle lacking "accept" reads as false, so it is treated as a refusal.
        boolean isAccept =bundle.getBoolean("accept");
        if(isAccept){
            activity.startActivity(new Intent(activity, AddFilesMainActivity.class));
        }else{
            activity.showToastText("请先打开读写权限");
        }
    }
}
