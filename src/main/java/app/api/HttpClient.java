package app.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. Replies are envelopes {@code {code, msg, data}}; the result reaches the
 * given Handler as a Message whose {@code what} is 1 for code 200, 9 for a transport failure or
 * code 500, and the server's code otherwise ({@link #post}: 1 for any reply, whose code the handler
 * reads). Its Bundle holds under "request" the {@code data} part (for {@link #post}: the whole
 * envelope), or the error text.
 */
public class HttpClient {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 9;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpClient instance = new HttpClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static HttpClient getInstance() {
        return instance;
    }

    /** GET; the handler gets the reply's data part. */
    public void request(Context context, String url, Handler handler, String token) {
        send(new Request.Builder().url(url), handler, token, false);
    }

    /** POST of a JSON body (method 1); the handler gets the reply's data part. */
    public void request(int method, Context context, String url, JSONObject body, Handler handler, String token) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, String.valueOf(body))), handler, token, false);
    }

    /** POST of a JSON body; the handler gets the whole envelope. */
    public void post(String url, JSONObject body, Handler handler, String token) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, String.valueOf(body))), handler, token, true);
    }

    private void send(Request.Builder builder, final Handler handler, String token, final boolean envelope) {
        if (token != null) {
            builder.header("token", token);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, FAILURE, String.valueOf(e.getMessage()), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    JSONObject reply = new JSONObject(text);
                    int code = reply.optInt("code");
                    if (code == 200 || envelope) {
                        deliver(handler, SUCCESS, envelope ? text : reply.optString("data"), code);
                    } else {
                        deliver(handler, code == 500 ? FAILURE : code, envelope ? text : reply.optString("msg"), code);
                    }
                } catch (Exception e) {
                    deliver(handler, FAILURE, "HTTP " + response.code(), response.code());
                }
            }
        });
    }

    private static void deliver(Handler handler, int what, String request, int code) {
        Message message = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("request", request);
        bundle.putInt("code", code);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
