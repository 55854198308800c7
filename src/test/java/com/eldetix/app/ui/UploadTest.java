/*
 * Covers adding files to the cloud drive, the upload queue behind it, and sending an installed app
 * to several phones. Installed apps are faked through Robolectric's package manager, each backed
 * by an APK of random bytes in the cache dir; plain files are written to external storage mounted
 * before each test. drive logs the user in, fetches the OSS config the way the main screen does
 * and opens WeltaTroActivity, then waits until the OSS client exists, the space text ends in G/5G
 * and the file list matches the server's. addFiles opens the add screen from the drive. Queued
 * tasks sit in UploadTaskStore.uploadTasks, and tests wait for it to empty.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.ui.weltatro.FileUploadActivity;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;
import com.eldetix.app.ui.weltatro.addfile.AddFilesMainActivity;
import com.eldetix.app.ui.weltatro.addfile.M1_AddAppFragment;
import com.eldetix.app.user.UploadTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import app.api.ApiConfig;
import app.api.HttpClient;
import app.store.UploadTaskStore;
import app.weltatro.OssConfigHandler;
import app.weltatro.OssUploader;

/** Uploading into the drive: picking files, the quota, the upload loop through OSS and the md5 check. */
public class UploadTest extends AppTest {

    static {
        // The endpoint is set in a static block so it is in place before any test builds the
        // uploader, and it points OSS traffic at the same server the tests inspect.
        System.setProperty("oss.endpoint", server.base());
    }

    @Before
    public void storage() {
        // Each test gets mounted external storage with an sdcard dir, so paths under
        // Environment.getExternalStorageDirectory can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /** A file of that many bytes, at that path on the storage or, for an app, as its APK. */
    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        byte[] content = new byte[bytes];
        // Seeding Random with the file name's hash makes the bytes depend only on the name, so
        // reruns write the same content.
        new Random(file.getName().hashCode()).nextBytes(content);
        Files.write(file.toPath(), content);
        return file;
    }

    private static void install(String pkg, int bytes) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The APK is written to the cache dir under the package name, and sourceDir points at it,
        // so the upload reads that file.
        info.applicationInfo.sourceDir = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk"), bytes).getPath();
        // The label is the last package segment: for example com.example.chess gives chess, which
        // tests filter by and later see as chess.apk.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The drive of a logged-in user, with its space known, and the OSS client set up as the main screen does. */
    private static WeltaTroActivity drive(String mobile) {
        loggedIn(mobile);
        // The OSS config reply is handled by OssConfigHandler on the main looper, which fills
        // OssUploader's client, the same path the main screen takes.
        HttpClient.getInstance().request(RuntimeEnvironment.getApplication(), ApiConfig.getInstance().ossConfigUrl,
                new OssConfigHandler(OssUploader.getInstance(), Looper.getMainLooper()), null);
        WeltaTroActivity drive = Robolectric.buildActivity(WeltaTroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeltaTroActivity.class).putExtra("instanceCode", "VM1")).setup().get();
        // Waiting on all three conditions keeps tests from clicking before the OSS client, the
        // quota and the file list are loaded.
        assertTrue(await(() -> OssUploader.getInstance().ossClient != null && drive.tv_Space.getText().toString().endsWith("G/5G")
                && drive.allFragment.files.size() == server.drive.files(mobile).size()));
        return drive;
    }

    /** The add-files screen the drive's add button opens. */
    private static AddFilesMainActivity addFiles(WeltaTroActivity drive) {
        click(drive.findViewById(R.id.addFile));
        AddFilesMainActivity add = Robolectric.buildActivity(AddFilesMainActivity.class, awaitStarted(AddFilesMainActivity.class)).setup().get();
        // Idling the main looper lets the add screen's fragments finish setting up before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private static View item(M1_AddAppFragment apps, int n) {
        // Builds a fresh row view from the adapter for position n, used as the click target that
        // selects that app.
        return apps.appAdapter.getView(n, null, apps.noScrollGridView);
    }

    @Test
    public void theAddButtonListsTheInstalledAppsAndQueuesUpToFiveForUpload() throws Exception {
        // Six apps of 1000 to 6000 bytes, one more than the five-app limit.
        for (int n = 1; n <= 6; n++) install("com.example.game" + n, 1000 * n);
        AddFilesMainActivity add = addFiles(drive("13900000040"));
        M1_AddAppFragment apps = add.appFragment;
        // Filtering by game leaves just the six test apps.
        apps.editText.setText("game");
        assertTrue(await(() -> apps.appAdapter.getCount() == 6));
        for (int n = 0; n < 6; n++) click(item(apps, n));
        // The sixth click is refused with the limit toast, which leaves five selected.
        assertEquals("一次最多只能上传五个应用哦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, apps.layout_Bottom.getVisibility());
        click(apps.getView().findViewById(R.id.btn_add_app));
        awaitStarted(FileUploadActivity.class);
        // Five tasks reach the queue; their order is not pinned down, so the first name is matched
        // against all six.
        List<UploadTask> tasks = UploadTaskStore.uploadTasks.getValue();
        assertEquals(5, tasks.size());
        assertTrue(tasks.get(0).fileName.matches("game[1-6]\\.apk"));
        assertTrue(tasks.get(0).fileUrl.startsWith("cloudphone-files/"));
    }

    @Test
    public void withoutAllFilesAccessTheAddButtonAsksForItFirst() {
        WeltaTroActivity drive = drive("13900000046");
        // The MANAGE_EXTERNAL_STORAGE app op is set to errored for the app's uid, so the drive
        // sees all-files access as denied.
        String op = android.app.AppOpsManager.permissionToOp(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        android.app.AppOpsManager ops = drive.getSystemService(android.app.AppOpsManager.class);
        shadowOf(ops).setMode(op, drive.getApplicationInfo().uid, drive.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        click(drive.findViewById(R.id.addFile));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's sure button opens the system all-files-access settings for this package.
        click(ask.findViewById(R.id.sure));
        Intent settings = nextStarted();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + drive.getPackageName(), settings.getDataString());
        // granted there, the add button opens the add screen
        shadowOf(ops).setMode(op, drive.getApplicationInfo().uid, drive.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        click(drive.findViewById(R.id.addFile));
        assertEquals(AddFilesMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFullDriveRefusesTheUploadWithItsMessage() throws Exception {
        install("com.example.big", 2000);
        // The size is (5L << 30) - 2000000000L = 5,368,709,120 - 2,000,000,000 = 3,368,709,120
        // bytes, a file that takes up most of the 5G drive.
        server.drive.files("13900000041").add(new JSONObject().put("id", 9041).put("parentId", 0).put("type", 2).put("fileName", "全部.zip")
                .put("fileUrl", "drive/9041.zip").put("fileMd5", "0").put("fileSize", (5L << 30) - 2000000000L).put("fileFormat", "zip")
                .put("fileLogo", "").put("createTime", "2026-12-01 00:00:00"));
        M1_AddAppFragment apps = addFiles(drive("13900000041")).appFragment;
        apps.editText.setText("big");
        assertTrue(await(() -> apps.appAdapter.getCount() == 1));
        click(item(apps, 0));
        // The queue is emptied first, so the null afterwards proves that the refused add queued
        // nothing.
        UploadTaskStore.uploadTasks.setValue(null);
        click(apps.getView().findViewById(R.id.btn_add_app));
        assertEquals("剩余空间不够", ShadowToast.getTextOfLatestToast());
        assertEquals(null, UploadTaskStore.uploadTasks.getValue());
    }

    @Test
    public void theQueueUploadsIconAndFileToOssAndTheDriveListsThem() throws Exception {
        install("com.example.chess", 30000);
        WeltaTroActivity drive = drive("13900000042");
        M1_AddAppFragment apps = addFiles(drive).appFragment;
        apps.editText.setText("chess");
        assertTrue(await(() -> apps.appAdapter.getCount() == 1));
        click(item(apps, 0));
        click(apps.getView().findViewById(R.id.btn_add_app));
        FileUploadActivity queue = Robolectric.buildActivity(FileUploadActivity.class, awaitStarted(FileUploadActivity.class)).setup().get();
        // The app's label chess becomes the queued file name chess.apk.
        assertEquals("chess.apk", queue.tasks.get(0).fileName);
        // Done once the queue is empty and the drive's list shows the new file first.
        assertTrue(await(() -> UploadTaskStore.uploadTasks.getValue().isEmpty() && "chess.apk".equals(drive.allFragment.files.get(0).title)));
        JSONObject added = server.drive.files("13900000042").get(0);
        // The OSS object under the file's url must hold exactly the APK's bytes, and the icon must
        // be stored under fileLogo too.
        assertArrayEquals(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.example.chess.apk").toPath()),
                server.oss.objects.get(added.getString("fileUrl")));
        assertTrue(server.oss.objects.containsKey(added.getString("fileLogo")));
        // With nothing left, the queue shows its empty text and the manager's uploading flag is
        // cleared.
        assertEquals(View.VISIBLE, queue.tv_empty.getVisibility());
        assertFalse(app.weltatro.FileUploadManager.getInstance().uploading);
    }

    @Test
    public void aQueuedAppWhoseFileIsGoneIsDroppedAndTheNextStillUploads() throws Exception {
        install("com.example.card1", 10000);
        install("com.example.card2", 10000);
        WeltaTroActivity drive = drive("13900000047");
        M1_AddAppFragment apps = addFiles(drive).appFragment;
        apps.editText.setText("card");
        assertTrue(await(() -> apps.appAdapter.getCount() == 2));
        click(item(apps, 0));
        click(item(apps, 1));
        click(apps.getView().findViewById(R.id.btn_add_app));
        List<UploadTask> tasks = UploadTaskStore.uploadTasks.getValue();
        String next = tasks.get(1).fileName;
        // Deleting the first task's file before the queue screen starts makes that task fail, and
        // the second must still upload.
        assertTrue(new File(tasks.get(0).filePath).delete());
        Robolectric.buildActivity(FileUploadActivity.class, awaitStarted(FileUploadActivity.class)).setup();
        assertTrue(await(() -> UploadTaskStore.uploadTasks.getValue().isEmpty() && next.equals(drive.allFragment.files.get(0).title)));
        assertFalse(app.weltatro.FileUploadManager.getInstance().uploading);
    }

    @Test
    public void aFileTheServerAlreadyKeepsIsDoneWithoutUploading() throws Exception {
        File pdf = write(new File(Environment.getExternalStorageDirectory(), "Download/manual.pdf"), 4000);
        // The server already holds a file with the local pdf's md5 and size.
        server.drive.files("13900000043").add(new JSONObject().put("id", 9043).put("parentId", 0).put("type", 2).put("fileName", "manual.pdf")
                .put("fileUrl", "drive/9043.pdf").put("fileMd5", app.api.FileUtils.getFileMd5(pdf.getPath())).put("fileSize", 4000)
                .put("fileFormat", "pdf").put("fileLogo", "").put("createTime", "2026-12-01 00:00:00"));
        WeltaTroActivity drive = drive("13900000044");
        AddFilesMainActivity add = addFiles(drive);
        // r3 switches the add screen to its files page.
        click(add.r3);
        add.filesFragment.navigateTo(pdf.getParent());
        click(add.filesFragment.adapter.getView(1, null, add.filesFragment.noScrollListview_file));
        click(add.filesFragment.getView().findViewById(R.id.btn_add_app));
        Robolectric.buildActivity(FileUploadActivity.class, awaitStarted(FileUploadActivity.class)).setup();
        assertTrue(await(() -> UploadTaskStore.uploadTasks.getValue().isEmpty() && "manual.pdf".equals(drive.allFragment.files.get(0).title)));
        assertTrue(received("POST /api/file_md5_check"));
        // No PUT reaches the server, so no bytes went to OSS; the md5 check completed the task by
        // itself.
        assertFalse(received("PUT /"));
    }

    @Test
    public void theUploadToPhonesChecksEachPhoneAndSendsTheFileToThoseWithoutIt() throws Exception {
        install("com.example.maps", 20000);
        String token = loggedIn("13900000045").appId;
        // Requesting the instance list with the user's token is what makes this user's phones
        // appear in server.home.phones.
        HttpClient.getInstance().request(RuntimeEnvironment.getApplication(), ApiConfig.getInstance().instanceListUrl, new Handler(Looper.getMainLooper()), token);
        assertTrue(await(() -> server.home.phones.get("13900000045") != null));
        List<JSONObject> phones = server.home.phones.get("13900000045");
        String vm1 = phones.get(0).getString("instanceCode"), vm2 = phones.get(1).getString("instanceCode");
        // isPiliang marks a send to several phones, and instanceCode carries both phones' codes as
        // a JSON array string.
        com.eldetix.app.ui.m1.FileUploadActivity screen = Robolectric.buildActivity(com.eldetix.app.ui.m1.FileUploadActivity.class,
                new Intent().putExtra("isPiliang", true).putExtra("instanceCode", new JSONArray().put(vm1).put(vm2).toString())).setup().get();
        int n = 0;
        while (!"maps".equals(screen.installedApps.get(n).name)) n++;
        // The loop above found the row of the maps app by name among all installed apps.
        View upload = screen.appInstallAdapter.getView(n, null, screen.noScrollListview_appInstall).findViewById(R.id.button_action);
        click(upload);
        String md5 = app.api.FileUtils.getFileMd5(screen.installedApps.get(n).path);
        // The server records each received file by md5 per phone, and both phones must end up
        // holding this one.
        assertTrue(await(() -> server.upload.onPhones.getOrDefault(vm2, java.util.Collections.emptySet()).contains(md5)
                && "上传成功，稍等几分钟，云手机正在接收。。".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.upload.onPhones.get(vm1).contains(md5));
        // once there, it is not sent again
        server.requests.clear();
        ShadowToast.reset();
        click(upload);
        assertTrue(await(() -> "上传成功，稍等几分钟，云手机正在接收。。".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(received("POST /api/check_file"));
        assertFalse(received("POST /api/upload_file"));
    }
}
