package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.weltatro.FileUpLoadPiLiangActivity;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;
import com.eldetix.app.ui.weltatro.yunpanfragment.M1_YpAllFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.CommonUtils2;

/** The cloud drive against the stand-in server: files and space, delete, share, saving a share, pushing onto phones. */
public class DriveTest extends AppTest {

    @Before
    public void allowQuickTaps() throws Exception {
        // Sets the private static lastClickTime to 0 through reflection; being static, it would
        // otherwise keep the time of taps made in earlier tests.
        java.lang.reflect.Field last = CommonUtils2.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** The drive of a logged-in user, opened with the given extras, once its list has loaded. */
    private static WeltaTroActivity drive(String mobile, Intent intent) {
        loggedIn(mobile);
        WeltaTroActivity drive = Robolectric.buildActivity(WeltaTroActivity.class, intent).setup().get();
        // All three must hold together: the space request was made, the whole file list is shown,
        // and the label has reached its "G/5G" form.
        assertTrue(await(() -> received("GET /api/space") && drive.allFragment.files.size() == server.drive.files(mobile).size()
                && drive.tv_Space.getText().toString().endsWith("G/5G")));
        return drive;
    }

    private static WeltaTroActivity drive(String mobile) {
        // Opens the drive as a phone's menu would, with VM1 as its instance code.
        return drive(mobile, new Intent(RuntimeEnvironment.getApplication(), WeltaTroActivity.class).putExtra("instanceCode", "VM1"));
    }

    private static View row(M1_YpAllFragment all, int n) {
        // Builds a new row view from the adapter for position n, so clicks on it run that row's
        // own listeners.
        return all.adapter.getView(n, null, all.noScrollListview);
    }

    private static TextView dialogText(int id) {
        // Looks only in the newest dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void aPhonesMenuAndTheMeTabOpenTheDriveWithSpaceAndFilesByKind() {
        MainApplication.soLoaded = true;
        loggedIn("13900000030");
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        assertTrue(await(() -> home.instanceAdapter != null && home.instances.size() == 3));
        // The more button on the second phone's row opens its menu; the drive entry then starts
        // the drive for that phone.
        click(home.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_more));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_disk));
        Intent open = awaitStarted(WeltaTroActivity.class);
        assertEquals(home.instances.get(1).instanceCode, open.getStringExtra("instanceCode"));
        // the Me tab opens it for batch pushes
        MainActivity main = (MainActivity) home.getActivity();
        // r3 switches Main to the Me tab before its drive entry is tapped.
        click(main.r3);
        click(main.meFragment.getView().findViewById(R.id.ll_weltatro));
        assertTrue(awaitStarted(WeltaTroActivity.class).getBooleanExtra("isPiliang", false));

        // Builds the drive from the intent the phone menu fired.
        WeltaTroActivity drive = drive("13900000030", open);
        assertEquals("1.93G/5G", drive.tv_Space.getText().toString());
        // 1.93 of 5 is 38.6 percent; the bar shows 38, dropping the fraction.
        assertEquals(38, drive.progressBar_SpaceUseSize.getProgress());
        assertEquals(6, drive.allFragment.files.size());
        // Here r3 is the drive's own image tab, whose list fills from the server separately.
        click(drive.r3);
        assertTrue(await(() -> drive.imageFragment.files.size() == 2));
        assertEquals("截图.png", drive.imageFragment.files.get(1).title);
        // Clearing the log makes received() see only the refresh's request.
        server.requests.clear();
        click(drive.findViewById(R.id.refresh));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> received("GET /api/file_list")));
    }

    @Test
    public void deleteModeDeletesTheSelectedFileFromListAndSpace() {
        WeltaTroActivity drive = drive("13900000031");
        M1_YpAllFragment all = drive.allFragment;
        // sortTypeOne switches the list into delete mode, which shows the delete button.
        click(drive.findViewById(R.id.sortTypeOne));
        assertEquals(View.VISIBLE, all.btn_del.getVisibility());
        click(row(all, 0).findViewById(R.id.iv_select));
        // The counter counts the selected rows.
        assertEquals("全选(1)", all.tv_selectNum.getText().toString());
        click(all.btn_del);
        // Toast and list size are awaited in one condition, so neither is read before the server
        // replies.
        assertTrue(await(() -> "文件删除成功".equals(ShadowToast.getTextOfLatestToast()) && all.files.size() == 5));
        assertEquals("说明.txt", all.files.get(0).title);
        // The space label falls from 1.93G to 1.88G once the deleted file is counted out.
        assertTrue(await(() -> "1.88G/5G".equals(drive.tv_Space.getText().toString())));
        assertEquals(5, server.drive.files("13900000031").size());
    }

    @Test
    public void shareModeShowsTheShareTextAndCopiesIt() throws Exception {
        WeltaTroActivity drive = drive("13900000032");
        M1_YpAllFragment all = drive.allFragment;
        // sortTypeTwo switches to share mode; a tap on the counter then selects every file.
        click(drive.findViewById(R.id.sortTypeTwo));
        click(all.tv_selectNum);
        click(all.btn_share);
        // The share text carries a code starting with FX, after a full-width colon.
        assertTrue(await(() -> dialogText(R.id.tv_ShareCode).getText().toString().contains("识别打开：FX")));
        String text = dialogText(R.id.tv_ShareCode).getText().toString();
        assertTrue(text.contains("6个文件"));
        click(dialogText(R.id.tv_Open));
        ClipboardManager clipboard = (ClipboardManager) drive.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The part after the full-width colon is the key the server stored the share under, with
        // all six selected ids.
        assertEquals(6, server.drive.shares.get(text.substring(text.indexOf('：') + 1)).getJSONArray("ids").length());
    }

    @Test
    public void aSharedTextOnTheClipboardOrPastedSavesItsFilesToTheDrive() throws Exception {
        // Another account's files, and a share of its first file made directly on the server.
        List<org.json.JSONObject> theirs = server.drive.files("13900000033");
        String text = server.drive.share("13900000033", new JSONArray().put(theirs.get(0).getLong("id")), 7);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text));
        // Opening the drive with share text on the clipboard shows the share dialog by itself.
        WeltaTroActivity drive = drive("13900000034");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(text, dialogText(R.id.tv_ShareCode).getText().toString());
        // Saving puts the shared file at the top of the list under its original name.
        click(dialogText(R.id.tv_Open));
        assertTrue(await(() -> "成功保存到云盘".equals(ShadowToast.getTextOfLatestToast()) && drive.allFragment.files.size() == 7));
        assertEquals(theirs.get(0).getString("fileName"), drive.allFragment.files.get(0).title);

        // Text without a full share code gets only a toast asking for the whole code.
        drive.ed_share.setText("分享口令");
        assertEquals("请输入完整的分享口令", ShadowToast.getTextOfLatestToast());
        // a pasted text whose share is gone gets the server's message
        drive.ed_share.setText(text.replace("FX", "FY"));
        // Replacing FX with FY keeps the text's form, so the dialog opens, but no share has that
        // code.
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing());
        click(dialogText(R.id.tv_Open));
        assertTrue(await(() -> "分享口令无效或已过期".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aTappedFileGoesOntoThePhoneAndBatchModePicksPhonesByGroup() throws Exception {
        WeltaTroActivity batch = drive("13900000035", new Intent(RuntimeEnvironment.getApplication(), WeltaTroActivity.class).putExtra("isPiliang", true));
        // In batch mode, a file tap opens the phone picker instead of pushing.
        click(row(batch.allFragment, 4));
        Intent pick = awaitStarted(FileUpLoadPiLiangActivity.class);
        assertEquals(batch.allFragment.files.get(4).id, pick.getLongExtra("fileId", 0));
        FileUpLoadPiLiangActivity phones = Robolectric.buildActivity(FileUpLoadPiLiangActivity.class, pick).setup().get();
        // The picker loads three groups before any can be expanded.
        assertTrue(await(() -> phones.groupAdapter != null && phones.groupList.size() == 3));
        // group 2 ("游戏") holds the second phone
        click(phones.groupAdapter.getView(2, null, phones.noScrollListview).findViewById(R.id.text_title));
        // Tapping a group's title expands it and loads its phones.
        assertTrue(await(() -> phones.groupList.get(2).replies.size() == 1));
        View group = phones.groupAdapter.getView(2, null, phones.noScrollListview);
        // The row is re-fetched after expanding; its first child is the group's only phone.
        click(((android.view.ViewGroup) group.findViewById(R.id.list)).getChildAt(0));
        assertEquals("已选(1)", phones.tv_selectNum.getText().toString());
        // the default group lists every phone: the same phone picked there too is still one
        click(phones.groupAdapter.getView(0, null, phones.noScrollListview).findViewById(R.id.text_title));
        assertTrue(await(() -> phones.groupList.get(0).replies.size() == 3));
        group = phones.groupAdapter.getView(0, null, phones.noScrollListview);
        click(((android.view.ViewGroup) group.findViewById(R.id.list)).getChildAt(1));
        assertEquals("已选(1)", phones.tv_selectNum.getText().toString());
        // Pushes recorded before the submit are left out of the check.
        int before = server.drive.pushes.size();
        click(phones.findViewById(R.id.btn_submit));
        assertTrue(await(phones::isFinishing));
        List<org.json.JSONObject> mine = server.home.phones.get("13900000035");
        // Exactly one push: the file's name and the second phone's code.
        assertEquals(List.of("游戏.apk → " + mine.get(1).getString("instanceCode")), server.drive.pushes.subList(before, server.drive.pushes.size()));

        String vm = mine.get(0).getString("instanceCode");
        WeltaTroActivity drive = drive("13900000035", new Intent(RuntimeEnvironment.getApplication(), WeltaTroActivity.class).putExtra("instanceCode", vm));
        // Reset so that an older toast cannot satisfy the wait.
        ShadowToast.reset();
        // When the drive is opened for one phone, a file tap pushes the file straight to that
        // phone.
        click(row(drive.allFragment, 0));
        assertTrue(await(() -> "上传成功，稍等几分钟，云手机正在接收。。".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("资料.zip → " + vm, server.drive.pushes.get(server.drive.pushes.size() - 1));
    }
}
