/*
 * OkHttp callback that hands an upload's result to the TransferManager's ResultCallback on the
 * main thread. It posts UploadFailureRunnable on error, or UploadResponseRunnable with the body
 * text when a response arrives. When the callback is null, nothing is posted and the body is not
 * read.
 */
package app.upload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadCallback implements Callback {
    public final TransferManager request;


    public UploadCallback(TransferManager request) {
        this.request = request;
    }


    @Override
    public void onFailure(final Call call, final IOException e) {
        final ResultCallback callback = request.callback;
        if (callback != null) {
            ResultCallback.handler.post(new UploadFailureRunnable(callback, call, e));
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        final ResultCallback callback = request.callback;

        if (callback != null) {
            String body;
            try {
                // The body is read on OkHttp's callback thread, not the main thread; a read error
                // leaves an empty string, which UploadResponseRunnable then cannot parse as JSON.
                body = response.body().string();
            } catch (IOException e) {
                new RuntimeException("failure");
                body = "";
            }
            ResultCallback.handler.post(new UploadResponseRunnable(callback, body));
        }
    }

}
