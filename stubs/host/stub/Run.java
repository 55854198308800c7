package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.StandInServer;

/**
 * The start host: runs the app under Robolectric against the stand-in server and follows the steps
 * read one line at a time, as they come, from the file or pipe -Dsteps (see ./run). Only acts when -Dsteps is given. -Dactivity=CLASS starts another
 * activity than the launcher, -Dextra=key=value,... gives it extras ({base} = the server's address).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run {
    final StandInServer server = new StandInServer();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final Set<Activity> stopped = new HashSet<>();
    /** Each started activity's starter and starting intent, for its result. */
    final Map<Activity, Object[]> starters = new HashMap<>();
    final List<PopupWindow> popups = new ArrayList<>();
    Application app;
    int requestsSeen, logSeen, toastsSeen;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null) return;
        server.start(0);
        System.setProperty("api.base", server.base());
        System.setProperty("oss.endpoint", server.base());
        if (!ApiConfig.getInstance().baseAddress.equals(server.base())) throw new IllegalStateException("ApiConfig was read before the server started");
        app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        Intent intent = name == null ? launcher() : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        for (String kv : System.getProperty("extra", "").split(",")) {
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1).replace("{base}", server.base()));
        }
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        step("wait 500");
        try (BufferedReader in = Files.newBufferedReader(Paths.get(steps))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) step(line.trim());
            }
        }
        server.stop();
    }

    void step(String line) {
        System.out.println("\n> " + line);
        String[] a = line.split("\\s+", 3);
        try {
            switch (a[0]) {
                case "tap": tap(find(a[1])); break;
                case "type": ((TextView) find(a[1])).setText(a.length > 2 ? a[2] : ""); break;
                case "row": row(find(a[1]), Integer.parseInt(a[2])); break;
                case "back": back(); break;
                case "wait": waitFor(Long.parseLong(a[1])); break;
                case "shot": shot(a[1]); break;
                case "reopen": reopen(); break;
                case "touch": touch(find(a[1]), a[2].split("\\s+")); break;
                case "put": put(a[1], Long.parseLong(a[2])); break;
                default: throw new IllegalArgumentException("steps: tap ID | type ID TEXT | row ID N | back | wait MS | shot NAME | reopen | touch ID X Y | put PATH|app:PACKAGE BYTES");
            }
            waitFor(0);
        } catch (Throwable e) {
            System.out.println("error: " + e);
            for (StackTraceElement s : e.getStackTrace()) if (s.getClassName().matches("(com|app)\\..*")) System.out.println("    at " + s);
        }
        report();
    }

    Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Closes every screen of the app, as a user leaving it, and opens it again from the launcher with what it saved. */
    void reopen() throws InterruptedException {
        for (PopupWindow p : popups) if (p.isShowing()) p.dismiss();
        for (ActivityController<?> c : stack) c.get().finish();
        waitFor(0);
        app.startActivity(launcher().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        waitFor(500);
    }

    /**
     * Puts something of that many bytes on the phone: a file at PATH on its storage, which it mounts (pictures are
     * in its media store, an .apk is a package named after it), or with app:PACKAGE an installed app whose APK has that size.
     */
    void put(String what, long bytes) throws Exception {
        if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
            org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
            // This MediaStore provider does less than the system one. query ignores the uri,
            // selection, arguments and sort order, and lists every png, jpg, jpeg, gif or webp
            // file under external storage, filling only _id, _display_name and _data. insert,
            // update and delete change nothing.
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
                @Override
                public boolean onCreate() {
                    return true;
                }

                @Override
                public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                    android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                    try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(android.os.Environment.getExternalStorageDirectory().toPath())) {
                        int id = 0;
                        for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(p -> p.toString().matches("(?i).*\\.(png|jpe?g|gif|webp)"))::iterator) {
                            Object[] row = new Object[projection.length];
                            for (int n = 0; n < row.length; n++) {
                                row[n] = projection[n].equals("_id") ? ++id : projection[n].equals("_display_name") ? f.getFileName().toString() : projection[n].equals("_data") ? f.toString() : null;
                            }
                            cursor.addRow(row);
                        }
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                    return cursor;
                }

                @Override
                public String getType(android.net.Uri uri) {
                    return null;
                }

                @Override
                public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                    return null;
                }

                @Override
                public int delete(android.net.Uri uri, String selection, String[] args) {
                    return 0;
                }

                @Override
                public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                    return 0;
                }
            });
        }
        String pkg = what.startsWith("app:") ? what.substring(4) : what.endsWith(".apk") ? "apk." + new File(what).getName().replace(".apk", "") : null;
        File file = !what.startsWith("app:") ? new File(android.os.Environment.getExternalStorageDirectory(), what) : new File(app.getCacheDir(), "apps/" + pkg + ".apk");
        file.getParentFile().mkdirs();
        byte[] content = new byte[(int) bytes];
        new java.util.Random(what.hashCode()).nextBytes(content);
        Files.write(file.toPath(), content);
        if (pkg != null) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = pkg;
            info.versionName = "1.0";
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.sourceDir = file.getPath();
            info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
            if (what.startsWith("app:")) shadowOf(app.getPackageManager()).installPackage(info);
            else shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
        }
        System.out.println("put: " + file + " (" + bytes + " bytes)");
    }

    /** A finger's tap: it goes to the innermost clickable view under it, and a disabled one takes it and does nothing. */
    static void tap(View v) {
        if (!v.isShown()) throw new IllegalStateException("not shown");
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.isClickable()) throw new IllegalStateException("nothing there takes a tap");
        if (!target.isEnabled()) throw new IllegalStateException("not enabled");
        target.performClick();
    }

    /** Lets the main looper run for ms (in slices, with real time for the network threads) and follows started activities. */
    void waitFor(long ms) throws InterruptedException {
        for (long t = 0; ; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t < ms ? 50 : 0));
            follow();
            frame();
            if (t >= ms) break;
            Thread.sleep(50);
        }
    }

    Bitmap screen;
    /** The surface size each GL view was last told. */
    final Map<View, Long> surfaces = new java.util.WeakHashMap<>();

    /**
     * Draws the top activity as the screen does each frame, so scrolls and page turns run on. The host runs no
     * GL thread, so a GL view whose size changed learns its surface size here, as that thread would tell it.
     */
    void frame() {
        View v = top() == null ? null : top().getWindow().getDecorView();
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0) return;
        surfaces(v);
        if (screen == null || screen.getWidth() != v.getWidth() || screen.getHeight() != v.getHeight()) screen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(screen));
    }

    void surfaces(View v) {
        long size = (long) v.getWidth() << 32 | v.getHeight();
        // No GL thread runs here, so onSurfaceChanged gets a null GL object, unlike a
        // GLSurfaceView's GL thread, which passes its GL10. The call is made only when the packed
        // width and height differ from the last ones stored for that view.
        if (v instanceof android.opengl.GLSurfaceView.Renderer && v.getWidth() > 0 && !Long.valueOf(size).equals(surfaces.put(v, size))) {
            ((android.opengl.GLSurfaceView.Renderer) v).onSurfaceChanged(null, v.getWidth(), v.getHeight());
        }
        if (v instanceof ViewGroup) for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) surfaces(((ViewGroup) v).getChildAt(n));
    }

    void follow() {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents for other packages, or without a component, are only printed and never
            // started, unlike Android, which would resolve and launch them.
            if (i.getComponent() == null || !app.getPackageName().equals(i.getComponent().getPackageName())) {
                System.out.println("outside the app: " + (i.getComponent() == null ? i.getAction() : i.getComponent().flattenToShortString()) + (i.getData() == null ? "" : " " + i.getData()));
                continue;
            }
            if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (ActivityController<?> c : stack) c.get().finish();
            if (!stack.isEmpty() && !stopped.contains(top()) && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
                stopped.add(top());
            }
            try {
                Activity starter = top();
                stack.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
                starters.put(top(), new Object[]{starter, i});
            } catch (ClassNotFoundException e) {
                System.out.println("error: no activity " + i.getComponent().getClassName());
            }
        }
        for (int n = stack.size() - 1; n >= 0; n--) {
            ActivityController<?> c = stack.get(n);
            if (!c.get().isFinishing()) continue;
            result(c.get());
            (stopped.remove(c.get()) ? c : c.pause().stop()).destroy();
            stack.remove(n);
        }
        if (!stack.isEmpty() && stopped.remove(top())) stack.get(stack.size() - 1).restart().resume();
    }

    /** Hands a finished activity's result to the one that started it for a result, as the system does. */
    void result(Activity done) {
        Object[] s = starters.remove(done);
        if (s == null || s[0] == null || ((Activity) s[0]).isFinishing()) return;
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Method m = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            m.setAccessible(true);
            Object target = m.invoke(instrumentation, s[1]);
            Field code = target.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            if (code.getInt(target) < 0) return;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return;
        }
        shadowOf((Activity) s[0]).receiveResult((Intent) s[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int n = shown.size() - 1; n >= 0; n--) if (shown.get(n).isShowing() && owner(shown.get(n).getContext()) == top()) return shown.get(n);
        return null;
    }

    /** The activity a window belongs to: a dialog of a finished activity is gone with it. */
    static Activity owner(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /** The newest popup still showing: one closed over another leaves the other on top. */
    PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && !popups.contains(p)) popups.add(p);
        for (int n = popups.size() - 1; n >= 0; n--) if (popups.get(n).isShowing()) return popups.get(n);
        return null;
    }

    View window() {
        if (popup() != null) return popup().getContentView().getRootView();
        return under();
    }

    /** The window under the popups: the dialog, else the activity. */
    View under() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The view on the top window; a popup that doesn't take focus lets the window under it be reached too. */
    View find(String name) {
        Resources r = app.getResources();
        int id = r.getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = r.getIdentifier(name, "id", "android");
        View v = id == 0 ? null : shown(window(), id);
        if (v == null && id != 0) v = window().findViewById(id);
        if (v == null && id != 0 && popup() != null && !popup().isFocusable()) v = under().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on the top window");
        return v;
    }

    /** The view with that id that is on screen, where several pages or tabs hold one each. */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        if (v instanceof ViewGroup) for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
            View c = shown(((ViewGroup) v).getChildAt(n), id);
            if (c != null) return c;
        }
        return null;
    }

    void row(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            View item = av.getChildAt(n - av.getFirstVisiblePosition());
            if (item == null) item = av.getAdapter().getView(n, null, av);
            // rows whose adapter listens on the row's own views get the tap there
            if (!av.performItemClick(item, n, av.getItemIdAtPosition(n))) clickable(item).performClick();
        } else {
            RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            (h != null ? h.itemView : ((RecyclerView) list).getChildAt(n)).performClick();
        }
    }

    static View clickable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c.hasOnClickListeners()) return c;
        }
        return v;
    }

    void back() {
        if (popup() != null) {
            popup().dismiss();
            return;
        }
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog() != null) dialog().dispatchKeyEvent(e); else top().dispatchKeyEvent(e);
        }
    }

    /**
     * A press and a release at x, y (pixels of the view itself), as a finger tapping it there.
     */
    void touch(View v, String[] xy) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    void shot(String name) throws Exception {
        View v = window();
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/shots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + f);
    }

    void report() {
        System.out.println("activity: " + (top() == null ? "none" : top().getClass().getName()));
        if (dialog() != null) System.out.println("dialog: " + dialog().getClass().getName());
        if (popup() != null) System.out.println("popup: " + popup().getContentView().getClass().getName());
        if (top() != null) texts(window());
        if (ShadowToast.shownToastCount() > toastsSeen) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toastsSeen = ShadowToast.shownToastCount();
        for (; requestsSeen < server.requests.size(); requestsSeen++) System.out.println("request: " + server.requests.get(requestsSeen));
        for (; logSeen < server.log.size(); logSeen++) System.out.println("server: " + server.log.get(logSeen));
    }

    void texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && v instanceof EditText && t.getHint() != null) text = "(" + t.getHint() + ")";
            if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
            String id = "";
            if (v.getId() != View.NO_ID) try {
                id = app.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException ignored) {
            }
            if (!text.isEmpty()) System.out.println("  " + id + ": " + text.replace("\n", "\\n"));
        }
        if (v instanceof ViewGroup) for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) texts(((ViewGroup) v).getChildAt(n));
    }
}
