/*
 * Holds the activity, file name and path for a string result callback of an upload; it adds no
 * behavior, and its filePath field is filled from the folderPath argument.
 */
package app.weltatro;

import app.upload.ResultCallback;

import com.eldetix.app.ui.m1.FileUploadActivity;

public class FileUploadTask extends ResultCallback.StringCallback {
    public final FileUploadActivity activity;
    public final String fileName;
    public final String filePath;

    public FileUploadTask(FileUploadActivity fileUploadActivity, String fileName, String folderPath) {
        this.activity = fileUploadActivity;
        this.fileName = fileName;
        this.filePath = folderPath;
    }
}
