package app.store;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.eldetix.app.user.CloudFile;

import java.util.List;

/** The cloud drive's file list, one for the process. */
public class FileItemStore extends ViewModel {
    public static final MutableLiveData<List<CloudFile>> fileListData = new MutableLiveData<>();

    public MutableLiveData<List<CloudFile>> getFileList() {
        return fileListData;
    }
}
