package f.c.a.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the update library's download manager (the library is not served): shows the
 * update dialog from the builder's values and downloads the APK into the app's files folder.
 */
public class b_2 {

    public static final Companion A = new Companion();

    public final a_2 builder;
    /** The downloaded APK, once the download has finished. */
    public volatile File apk;

    private b_2(a_2 builder) {
        this.builder = builder;
    }

    public static class Companion {
        public b_2 a(a_2 builder) {
            return new b_2(builder);
        }
    }

    /** The dialog's settings. */
    public static class a_2 {
        public final Activity activity;
        /** APK URL, file name, version code and name, small icon, description, size. */
        public String c;
        public String d;
        public int e;
        public String f;
        public int h_3;
        public String i;
        public String j;
        public f.c.a.c.b_2 m;
        public boolean q;

        public a_2(Activity activity) {
            this.activity = activity;
        }
    }

    /** Shows the update dialog; "update" downloads the APK. */
    public void a() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.activity)
                .setTitle("发现新版本 " + builder.f)
                .setMessage("大小：" + builder.j + "\n" + builder.i)
                .setCancelable(false)
                .setPositiveButton("升级", (d, w) -> {
                    download();
                    if (builder.m != null) builder.m.a(0);
                });
        if (!builder.q) {
            dialog.setNegativeButton("取消", (d, w) -> {
                if (builder.m != null) builder.m.a(1);
            });
        }
        dialog.show();
    }

    private void download() {
        final File target = new File(builder.activity.getFilesDir(), builder.d == null ? "update.apk" : builder.d);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(builder.c).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                apk = target;
                builder.activity.runOnUiThread(() -> Toast.makeText(builder.activity, "下载完成", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                builder.activity.runOnUiThread(() -> Toast.makeText(builder.activity, "下载失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
