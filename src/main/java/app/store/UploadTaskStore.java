package app.store;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.eldetix.app.user.UploadTask;

import java.util.List;

/** The upload queue, one for the process; the head task is the one uploading. */
public class UploadTaskStore extends ViewModel {
    public static final MutableLiveData<List<UploadTask>> uploadTasks = new MutableLiveData<>();

    public MutableLiveData<List<UploadTask>> getUploadTasks() {
        return uploadTasks;
    }

    public int getTaskCount() {
        return uploadTasks.getValue() == null ? 0 : uploadTasks.getValue().size();
    }
}
