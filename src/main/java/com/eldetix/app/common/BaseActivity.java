package com.eldetix.app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appkit.core.viewmodel.AppViewModel;
import com.eldetix.app.ui.WebUrlActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: shows the layout, binds its views, keeps the activity on the
 * AppManager stack, and holds the helpers the screens share (toasts, the "userdata" preferences,
 * checks, text formatting).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The logged-in user's store, shared by every screen. */
    public static AppViewModel sharedHelper;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        AppManager.getInstance().addActivity(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private SharedPreferences userData() {
        return getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        userData().edit().putString(key, value).apply();
    }

    public String getSavedString(String key) {
        return userData().getString(key, null);
    }

    public void saveInt(String key, int value) {
        userData().edit().putInt(key, value).apply();
    }

    /** Dims (alpha below 1) or restores the window behind a popup. */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /** A remaining time in ms as days, hours and minutes, e.g. "2天3小时15分钟". */
    public String formatRemainingTime(long ms) {
        long minutes = ms / 60000;
        return (minutes / 1440) + "天" + (minutes / 60 % 24) + "小时" + (minutes % 60) + "分钟";
    }

    public void copyText(String text) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's first item as text, "" when empty. */
    public String getClipboardText() {
        ClipData clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).coerceToText(this));
    }

    /** The clock shown on the play screens, e.g. "09:05". */
    public String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isValid(String text) {
        return !TextUtils.isEmpty(text);
    }

    public boolean isPhoneNumber(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    public void openWebUrl(Context context, String url) {
        context.startActivity(new Intent(context, WebUrlActivity.class).putExtra("url", url));
    }

    /** The installed version name. */
    public String getVersionInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether the given dotted version is newer than the installed one. */
    public boolean isUpdateAvailable(String version) throws PackageManager.NameNotFoundException {
        if (!isValid(version)) {
            return false;
        }
        String[] remote = version.split("\\.");
        String[] local = getVersionInfo().split("\\.");
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? Integer.parseInt(remote[i].trim()) : 0;
            int l = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    /** A size in bytes as megabytes, e.g. "12.50MB". */
    public String formatMegabytes(long bytes) {
        return String.format(Locale.US, "%.2fMB", bytes / 1024.0 / 1024.0);
    }

    /** The file's size in MB as a number with two decimals, e.g. "12.50". */
    public String getFileSizeText(String path) {
        return formatDecimal(new File(path).length() / 1024.0 / 1024.0);
    }

    public String formatDecimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
