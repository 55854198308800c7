/*
 * Shares cloud files through a text code copied via the clipboard. checkClipboard reads the
 * clipboard after a delay, and text carrying both marker phrases opens a dialog whose Open button
 * looks the share up through ShareSaveHandler. showShareDialog asks the server to create a share
 * and fills in the code through ShareCodeHandler. requestSaveShare saves the shared items into the
 * user's cloud through CloudSaveHandler. Handled texts are kept in the "userdata" preferences
 * under "ShareCode". The dialog and shareCodeText fields are shared with those handlers.
 */
package app.weltatro;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.common.BaseActivity;

import app.lib.common.util.DialogUtils;
import app.api.ApiConfig;
import app.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
    /**
     * volatile lets the unlocked check in getInstance see a fully built instance.
     */
    public static volatile ShareManager instance;

    public static ShareManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ShareManager.class)
            {
                if (instance == null)
                {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void checkClipboard(final Context context) {

        // A Handler made without a looper binds to the calling thread's looper, so this must be
        // called from a looper thread. The check runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                String content = null;
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    // Only the first clip item is read.
                    ClipData.Item item = primaryClip.getItemAt(0);
                    if (item.getText() != null) {
                        content = item.getText().toString();
                    }
                }
                // skip the share text that was already handled
                String savedShareCode = context.getSharedPreferences("userdata", Context.MODE_PRIVATE).getString("ShareCode", null);
                // The text is compared before the null check below; equals returns false for null
                // content, so a null clip falls through to that check.
                if (savedShareCode != null && savedShareCode.equals(content)){
                    return;
                }

                if(content == null){
                    return;
                }

                // Both marker phrases must be present before a code is extracted.
                if(!content.contains("飞天云手机文件分享")){
                    return;
                }

                if(!content.contains("复制文本到飞天云手机中识别打开：")){
                    return;
                }

                // Splits on the full-width colon and takes the part after the first one. Example:
                // "X：ABC" gives the code "ABC".
                String[] contents = content.split("：");
                String code = contents[1];
                showShareCodeDialog(context,content,code);
            }
        }, 500);

    }

    public void showShareCodeDialog(final Context context,final String content,final String shareCode){
        // Kept in a field so CloudSaveHandler can dismiss it once the save finishes.
        dialog = new Dialog(context, R.style.configDialog);
        dialog.setCanceledOnTouchOutside(false); // 不可以点外面让其消失
        View root = LayoutInflater.from(context).inflate(
                R.layout.code_dialog, null);

        TextView tv_ShareCode = root.findViewById(R.id.tv_ShareCode);
        tv_ShareCode.setText(content);

        root.findViewById(R.id.tv_Open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the share up by code. The full clipboard text, not the code, is then
                // stored, which matches what checkClipboard compares against.
                HttpClient.getInstance().request(context,DialogUtils.buildUrl(new StringBuilder(),ApiConfig.getInstance().shareCodeUrl,shareCode),
                        new ShareSaveHandler(ShareManager.this,Looper.getMainLooper(),context,shareCode),
                        BaseActivity.sharedHelper.getUserStore().getUser().appId);
                saveShareCode(context,"ShareCode",content);
            }
        });

        root.findViewById(R.id.tv_Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing also records the text, so the same clipboard content is not offered
                // again.
                saveShareCode(context,"ShareCode",content);
            }
        });


        dialog.setContentView(root);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The dialog is made 100 px narrower than the screen width.
            lp.width = context.getResources().getDisplayMetrics().widthPixels - 100;
            dialog.getWindow().setAttributes(lp);
        }
    }

    public Dialog dialog;
    public TextView shareCodeText;

    public void showShareDialog(final Context context, final JSONArray shareBoxId){
        final Dialog shareDialog = new Dialog(context, R.style.configDialog);
        shareDialog.setCanceledOnTouchOutside(false); // 不可以点外面让其消失
        View root = LayoutInflater.from(context).inflate(
                R.layout.share_dialog, null);

        // Assigned before the request is sent, so ShareCodeHandler can write the returned text
        // into it.
        shareCodeText = root.findViewById(R.id.tv_ShareCode);

        try {
            JSONObject params = new JSONObject();
            params.put("shareBoxId", shareBoxId);
            // The request carries shareDay 7 along with the selected ids.
            params.put("shareDay", 7);
            HttpClient.getInstance().request(1, context, ApiConfig.getInstance().shareCreateUrl,
                    params,
                    new ShareCodeHandler(this,Looper.getMainLooper(),context),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        root.findViewById(R.id.tv_Open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                // Copies whatever the view holds, which ShareCodeHandler set from the server
                // reply.
                String content = shareCodeText.getText().toString();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", content));
                }
            }
        });

        shareDialog.setContentView(root);
        if (!shareDialog.isShowing()) {
            WindowManager.LayoutParams lp = DialogUtils.getLayoutParams(shareDialog);
            lp.width = context.getResources().getDisplayMetrics().widthPixels - 100;
            shareDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Static, so handlers can call it with the manager they hold. The reply goes to
     * CloudSaveHandler, which shows the result and reloads the file list.
     */
    public static void requestSaveShare(ShareManager shareManager,Context context,JSONArray shareBoxId,String shareCode){
        try {
            JSONObject params = new JSONObject();
            params.put("shareBoxId", shareBoxId);
            params.put("shareCode", shareCode);
            HttpClient.getInstance().request(1, context, ApiConfig.getInstance().shareSaveUrl,
                    params,
                    new CloudSaveHandler(shareManager,Looper.getMainLooper(),context),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveShareCode(Context context,String key,String value){
        SharedPreferences.Editor localEditor = context.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
        localEditor.putString(key, value);
        // commit writes synchronously, so the stored value is in place before the next clipboard
        // check reads it.
        localEditor.commit();
    }
}
