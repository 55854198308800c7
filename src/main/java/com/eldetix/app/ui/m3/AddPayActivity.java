/*
 * Shows an order summary, lets the user pick Alipay or WeChat, and then places the order on the
 * server. initData reads a Session passed as the "payItem" extra and fills the summary text views.
 * The pay button checks that the chosen app is present, builds a JSON body whose shape depends on
 * payItem.height and sends it with AddPayResultHandler as the reply handler. The static helpers
 * showQrDialog and launchWxPay take the activity and a server string: one renders a QR code
 * dialog, the other sends a WeChat PayReq. The alipaySelected flag is shared by the selection
 * buttons, the icons, the pay branch and the QR dialog.
 */
package com.eldetix.app.ui.m3;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.model.Session;
import app.ui.callbacks2.AddPayResultHandler;
import app.ui.callbacks2.DialogDismissClickListener;
import com.eldetix.app.user.Credentials;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPayActivity extends BaseActivity {

    /**
     * Created in the constructor with the no-argument Handler, so it is tied to the looper of the
     * thread that constructs the activity. It reacts only to messages whose what is 1, and it
     * casts obj to a Map.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler;
    @BindView(2131230939)
    public ImageView iv_wx;
    @BindView(2131230940)
    public ImageView iv_zfb;
    /**
     * Starts as true, so Alipay is the selection until a selection button is pressed.
     */
    public boolean alipaySelected = true;
    /**
     * Written by the pay button's check for the chosen payment app.
     */
    public Boolean appInstalled = false;
    public Session payItem;
    @BindView(2131231197)
    public TextView tv_finallyPay;
    @BindView(2131231193)
    public TextView tv_order_name;
    @BindView(2131231186)
    public TextView tv_order_pay;
    @BindView(2131231195)
    public TextView tv_order_payNum;
    @BindView(2131231194)
    public TextView tv_order_type;

    public AddPayActivity() {
        this.payHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Map result = (Map) msg.obj;
                    Iterator iterator;
                    String key;
                    String resultStatus = null;
                    // A null map leaves resultStatus null, which fails the "9000" test and takes
                    // the else branch.
                    if (result != null) {
                        iterator = result.keySet().iterator();

                        while (iterator.hasNext()) {
                            key = (String) iterator.next();
                            // The loop visits every key and keeps only resultStatus, so the map's
                            // iteration order does not matter.
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = (String) result.get(key);
                            } else if (TextUtils.equals(key, "result") || TextUtils.equals(key, "memo")) {
                                String value = (String) result.get(key);
                            }
                        }
                    }
                    // Only the status "9000" leads to MainActivity; TextUtils.equals accepts null,
                    // so a missing status simply goes to the else branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(AddPayActivity.this, MainActivity.class);
                        intent.setFlags(268468224);
                        AddPayActivity.this.startActivity(intent);
                    } else {
                        AddPayActivity.this.showToastText("");
                    }
                }
            }
        };
    }

    /**
     * Builds the QR dialog for the activity's current payment choice. The dialog cannot be
     * dismissed by touching outside it, only through the button's DialogDismissClickListener.
     */
    public static void showQrDialog(AddPayActivity activity, String content) {
        Bitmap bitmap = null;
        Dialog dialog = new Dialog(activity, 2131689679);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(2131427408, null);
        TextView titleView = view.findViewById(2131231186);
        ImageView qrView = view.findViewById(2131230929);
        Button button = view.findViewById(2131230811);
        // Title text, title color and button background all follow alipaySelected, so the flag
        // must hold the wanted choice before this is called.
        if (activity.alipaySelected) {
            titleView.setText("\u8bf7\u7528\u652f\u4ed8\u5b9d\u626b\u7801");
            titleView.setBackgroundResource(2131034147);
            button.setBackgroundResource(2131165275);
        } else {
            titleView.setText("\u8bf7\u7528\u5fae\u4fe1\u626b\u7801");
            titleView.setBackgroundResource(2131034166);
            button.setBackgroundResource(2131034166);
        }
        // Null or empty content, or a failed encode, leaves bitmap null, and the image view then
        // shows nothing.
        if (!TextUtils.isEmpty(content)) {
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                // These checks test constants, so the character set and the margin are always
                // added to the hints.
                if (!TextUtils.isEmpty("UTF-8")) {
                    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                }
                if (!TextUtils.isEmpty("")) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, "");
                }
                if (!TextUtils.isEmpty("1")) {
                    hints.put(EncodeHintType.MARGIN, "1");
                }
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 250, 250, hints);
                // The array holds 250 × 250 = 62500 ints, one per module of the square matrix, in
                // row-major order.
                int[] pixels = new int[62500];
                for (int y = 0; y < 250; y++) {
                    for (int x = 0; x < 250; x++) {
                        // Index y * 250 + x walks row by row; for example x = 3, y = 2 gives 503.
                        // Set modules become opaque black and clear ones opaque white.
                        if (matrix.get(x, y)) {
                            pixels[y * 250 + x] = -16777216;
                        } else {
                            pixels[y * 250 + x] = -1;
                        }
                    }
                }
                // ARGB_8888 matches the packed ARGB ints, and setPixels uses a stride of 250, one
                // full row per step.
                Bitmap qrBitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
                qrBitmap.setPixels(pixels, 0, 250, 0, 0, 250, 250);
                bitmap = qrBitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        qrView.setImageBitmap(bitmap);
        button.setOnClickListener(new DialogDismissClickListener(activity, dialog));
        dialog.setContentView(view);
        // Attributes are changed after show, and the width becomes the screen width less 100 px,
        // for example 1080 gives 980.
        if (!dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = activity.getResources().getDisplayMetrics().widthPixels - 100;
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Every field is read with getString, which throws on a missing key, so one absent field skips
     * sendReq entirely. The response keys must match these names exactly, including the lower-case
     * "noncestr" and "timestamp".
     */
    public static void launchWxPay(AddPayActivity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "");
            PayReq req = new PayReq();
            req.appId = object.getString("appid");
            req.partnerId = object.getString("partnerId");
            req.prepayId = object.getString("prepayId");
            req.nonceStr = object.getString("noncestr");
            req.timeStamp = object.getString("timestamp");
            req.packageValue = object.getString("package");
            req.sign = object.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick
    public void onClick(View view) {
        // All bound clickable views share this switch on the view id.
        int id = view.getId();
        String channel;
        switch (id) {
            case 2131230835:
                // The two selection buttons only set alipaySelected and repaint the icons; no
                // request is made until the pay button is pressed.
                this.alipaySelected = false;
                this.updatePayIcons();
                return;
            case 2131230836:
                this.alipaySelected = true;
                this.updatePayIcons();
                return;
            case 2131231107:
                openWebUrl(this, ApiConfig.getInstance().agreementUrl);
                return;
            case 2131231137:
                if (this.alipaySelected) {
                    Uri uri = Uri.parse("alipays://platformapi/startApp");
                    boolean installed = this.appInstalled = new Intent("android.intent.action.VIEW", uri)
                            .resolveActivity(this.getPackageManager()) != null;
                    channel = installed ? "" : "";
                } else {
                    // WeChat presence is tested by scanning the returned installed packages for
                    // the name com.tencent.mm.
                    List<PackageInfo> packages = this.getPackageManager().getInstalledPackages(0);
                    boolean wechatFound = false;
                    if (packages != null) {
                        for (int i = 0; i < packages.size(); i++) {
                            if (packages.get(i).packageName.equals("com.tencent.mm")) {
                                wechatFound = true;
                                break;
                            }
                        }
                    }

                    this.appInstalled = wechatFound;
                    // Without WeChat the method returns before any body is built, so no order is
                    // created.
                    if (!wechatFound) {
                        this.showToastText("");
                        return;
                    }
                    channel = "WX_APP";
                }

                try {
                    String url = "";
                    JSONObject body = new JSONObject();
                    body.put("channelId", channel);
                    // payItem.height picks the order kind. 1 sends goodsId and payNum taken from
                    // width; 2 sends every entry of tags as instanceCodes; both use
                    // createOrderUrl. 3 sends gradeId and instanceCode taken from region, and uses
                    // upgradeOrderUrl.
                    if (this.payItem.height == 1) {
                        if (this.isValid(this.payItem.name)) {
                            body.put("", this.payItem.name);
                        }

                        body.put("goodsId", this.payItem.id);
                        body.put("payNum", this.payItem.width);
                        url = ApiConfig.getInstance().createOrderUrl;
                    } else if (this.payItem.height == 2) {
                        JSONArray codes = new JSONArray();
                        // tags must be non-null here; for example tags {"a","b"} becomes the JSON
                        // array ["a","b"].
                        for (int i = 0; i < this.payItem.tags.length; i++) {
                            codes.put(this.payItem.tags[i]);
                        }

                        body.put("instanceCodes", codes);
                        body.put("goodsId", this.payItem.id);
                        url = ApiConfig.getInstance().createOrderUrl;
                    } else if (this.payItem.height == 3) {
                        if (this.isValid(this.payItem.name)) {
                            body.put("", this.payItem.name);
                        }

                        body.put("gradeId", this.payItem.id);
                        body.put("instanceCode", this.payItem.region);
                        url = ApiConfig.getInstance().upgradeOrderUrl;
                    }

                    // The user's appId goes as the last argument and the reply is delivered to
                    // AddPayResultHandler on the main looper; the leading 1 is passed to
                    // HttpClient as it stands.
                    HttpClient client = HttpClient.getInstance();
                    AddPayResultHandler handler = new AddPayResultHandler(this, Looper.getMainLooper());
                    String appId = sharedHelper.getUserStore().getUser().appId;
                    client.request(1, this, url, body, handler, appId);
                    return;
                } catch (JSONException e) {
                    // A JSONException while building the body aborts before the request, so
                    // nothing is sent.
                    e.printStackTrace();
                    return;
                }
            case 2131231178:
                AppManager.getInstance().finishCurrentActivity();
                return;
            default:
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // The launching Intent must carry a Session under "payItem"; without one, item is null and
        // the first setText throws.
        Session item = (Session) this.getIntent().getSerializableExtra("payItem");
        this.payItem = item;
        // token fills both the price line and the final amount line.
        this.tv_order_pay.setText(item.token);
        this.tv_order_name.setText(this.payItem.host);
        if (this.payItem.height == 1) {
            this.tv_order_type.setText("");
        } else if (this.payItem.height == 2) {
            this.tv_order_type.setText("");
        } else if (this.payItem.height == 3) {
            this.tv_order_type.setText("");
        }

        // The string concatenation turns width into its decimal text, for example 3 becomes "3".
        this.tv_order_payNum.setText(this.payItem.width + "");
        this.tv_finallyPay.setText(this.payItem.token);
    }

    @Override
    public int getLayoutId() {
        return 2131427454;
    }

    /**
     * The two icons swap between the same pair of drawables, so exactly one of them shows the
     * selected look at a time.
     */
    public final void updatePayIcons() {
        if (this.alipaySelected) {
            this.iv_zfb.setBackgroundResource(2131558413);
            this.iv_wx.setBackgroundResource(2131558412);
        } else {
            this.iv_zfb.setBackgroundResource(2131558412);
            this.iv_wx.setBackgroundResource(2131558413);
        }

    }
}
