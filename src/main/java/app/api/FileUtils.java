package app.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** File helpers of the cloud drive uploads. */
public class FileUtils {

    /** The file's MD5 as 32 lower-case hex digits. */
    public static String getFileMd5(String path) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The icon drawn into a bitmap and encoded in the given format ("png", "webp", else JPEG). */
    public static byte[] getIconData(Drawable icon, String format) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress("png".equals(format) ? Bitmap.CompressFormat.PNG
                : "webp".equals(format) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The format app icons are uploaded in: getIconData re-encodes every icon as PNG. */
    public static String getIconFormat(Context context, PackageInfo packageInfo) {
        return "png";
    }

    /** The .apk files directly inside dir. */
    public static List<File> listApkFiles(File dir) {
        List<File> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /** The .apk files inside dir and all its sub-directories. */
    public static List<File> listApkFilesRecursive(File dir) {
        List<File> result = listApkFiles(dir);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    result.addAll(listApkFilesRecursive(file));
                }
            }
        }
        return result;
    }

    /** Whether the folder is there (made when missing). */
    public static boolean checkDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The name's extension with its dot, e.g. ".jpg", or "" when it has none. */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
