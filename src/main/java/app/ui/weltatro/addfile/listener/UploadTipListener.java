/*
 * Observes a list of upload tasks. While the list is non-empty it shows tv_upLoadMsg with the
 * first task's fileName, and it hides the view when the list is null or empty.
 */
package app.ui.weltatro.addfile.listener;

import android.view.View;

import androidx.lifecycle.Observer;

import com.eldetix.app.ui.weltatro.addfile.AddFilesMainActivity;
import com.eldetix.app.user.UploadTask;
import app.lib.common.util.DialogUtils;

import java.util.List;

public class UploadTipListener implements Observer {
    public final AddFilesMainActivity activity;
    public UploadTipListener(AddFilesMainActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onChanged(Object o) {

        // The raw Observer receives Object, so a value that is not a List fails here with
        // ClassCastException. A list holding other element types fails when get(0) is read.
        final List<UploadTask> uploadTasks = (List<UploadTask>) o;
        if(uploadTasks!=null&&uploadTasks.size()>0){
            activity.tv_upLoadMsg.setVisibility(View.VISIBLE);
            activity.tv_upLoadMsg.setText(DialogUtils.newBuilder("")
                    .append(uploadTasks.get(0).fileName)
                    .append("")
                    .toString());
        }else{
            activity.tv_upLoadMsg.setVisibility(View.GONE);


        }
    }
}
