/*
 * Lets the user pick one of their phones and an upgrade grade, shows the computed price, and opens
 * AddPayActivity with the choice. initData fetches the phone list, and fetchPhoneDetail requests
 * the grade list for the selected phone. applyGrade marks one grade as used and fills the price
 * views. The three selected*Index fields point into yunPhones, grades and idcs. The pay click
 * reads back the texts applyGrade wrote, so applyGrade must have run for the pay data to match the
 * selection.
 */
package com.eldetix.app.ui.m3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.LineView;
import com.eldetix.app.common.view.NoScrollGridView;

import app.adapter.ImageListAdapter;
import app.adapter.SimpleListAdapter;
import app.api.ApiConfig;
import app.api.CommonUtils2;
import app.api.HttpClient;
import com.eldetix.app.model.Account;
import com.eldetix.app.model.Coupon;
import com.eldetix.app.model.Download;
import com.eldetix.app.model.Session;
import app.ui.callbacks2.UpDeviceHandler;
import app.ui.callbacks2.UpEmptyClickListener;
import app.ui.callbacks2.UpGradePopupListener;
import app.ui.callbacks2.UpPopupCancelListener;
import app.ui.callbacks2.UpPopupDismissClickListener;
import app.ui.callbacks2.UpPopupDismissListener;
import app.ui.callbacks2.UpUpgradeHandler;
import com.eldetix.app.user.Credentials;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddYunPhoneUpActivity extends BaseActivity {
    public ImageListAdapter gradeAdapter;
    @BindView(2131230918)
    public NoScrollGridView gv_idcList;
    @BindView(2131230917)
    public LinearLayout layout_idc;
    @BindView(2131230969)
    public ListView listView_grade;
    @BindView(2131230929)
    public TextView tv_grade;
    @BindView(2131230982)
    public LineView tv_msg_amount;
    @BindView(2131230980)
    public TextView tv_msg_amountDiscount;
    @BindView(2131230981)
    public TextView tv_msg_goods;
    @BindView(2131231193)
    public TextView tv_name;
    @BindView(2131231194)
    public TextView tv_remainTime;
    /**
     * Each list is paired with an index field, and the code here calls get(index) on them. Any
     * code that changes a list must therefore keep its index in range.
     */
    public List<Download> yunPhones = new ArrayList();
    public int selectedPhoneIndex = 0;
    public List<Coupon> grades = new ArrayList();
    public int selectedGradeIndex = 0;
    /**
     * Subtracted from a grade's expireTime in applyGrade. It stays 0 unless it is set from outside
     * this class.
     */
    public long currentTime = 0;
    public List<Account> idcs = new ArrayList();
    public int selectedIdcIndex = 0;

    @Override
    public int getLayoutId() {
        return 2131427459;
    }

    @Override
    public void initData(Bundle bundle) {
        HttpClient.getInstance().request(this, ApiConfig.getInstance().phoneListUrl, new UpDeviceHandler(this, Looper.getMainLooper()), ((Credentials) BaseActivity.sharedHelper.getUserStore().getUser()).appId);
    }

    @OnClick({2131231137, 2131231178, 2131230948})
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131231137) {
            // isRapidClick makes a quick repeat click do nothing, in addition to the binding's
            // debouncing.
            if (!CommonUtils2.isRapidClick()) {
                // With no grades, a toast is shown instead of opening payment.
                if (this.grades.size() == 0) {
                    showToastText("最高等级，不可升级");
                    return;
                }
                Session payItem = new Session();
                // The pay item is built from the selected grade's id, the goods and
                // discounted-amount texts as shown on screen, the selected IDC's token when any
                // exist, and the selected phone's url. width and height are fixed at 1 and 3.
                payItem.id = this.grades.get(this.selectedGradeIndex).id;
                payItem.host = this.tv_msg_goods.getText().toString();
                payItem.token = this.tv_msg_amountDiscount.getText().toString();
                if (this.idcs.size() > 0) {
                    payItem.name = this.idcs.get(this.selectedIdcIndex).token;
                }
                payItem.region = this.yunPhones.get(this.selectedPhoneIndex).url;
                payItem.width = 1;
                payItem.height = 3;
                Intent intent = new Intent(this, AddPayActivity.class);
                intent.putExtra("payItem", payItem);
                startActivity(intent);
            }
        } else if (id == 2131231178) {
            AppManager.getInstance().finishCurrentActivity();
        } else if (id == 2131230948) {
            // With no phones, a toast replaces the picker.
            if (this.yunPhones.size() == 0) {
                showToastText("没有查询到您的云手机");
            } else {
                // The popup is full screen (-1 is MATCH_PARENT), shown at the bottom (gravity 80)
                // on a transparent background. The activity is dimmed to 0.7 alpha while it is
                // open, and the dismiss listener is attached after showing.
                final PopupWindow popupWindow = new PopupWindow(this);
                View inflate = LayoutInflater.from(this).inflate(2131427443, null);
                ((ListView) inflate.findViewById(2131230969)).setAdapter(new SimpleListAdapter(this, this.yunPhones, new UpGradePopupListener(this, popupWindow)));
                inflate.findViewById(2131230947).setOnClickListener(new UpPopupCancelListener(this, popupWindow));
                inflate.findViewById(2131230948).setOnClickListener(new UpEmptyClickListener(this));
                inflate.findViewById(2131230930).setOnClickListener(new UpPopupDismissClickListener(this, popupWindow));
                popupWindow.setContentView(inflate);
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-1);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setAnimationStyle(2131689476);
                popupWindow.showAtLocation(inflate, 80, 0, 0);
                setWindowAlpha(0.7f);
                popupWindow.setOnDismissListener(new UpPopupDismissListener(this));
            }
        }
    }

    /**
     * Static entry point so code outside the class can select a grade. It only forwards to
     * applyGrade.
     */
    public static void selectGrade(AddYunPhoneUpActivity activity, int i) {
        activity.applyGrade(i);
    }

    /**
     * Requests the grade list for the selected phone; for example, a phone url X gives
     * gradeListUrl?instanceCode=X. yunPhones must hold selectedPhoneIndex, and the reply is
     * handled by UpUpgradeHandler on the main looper.
     */
    public static void fetchPhoneDetail(AddYunPhoneUpActivity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiConfig.getInstance().gradeListUrl);
        sb.append("?instanceCode=");
        sb.append(activity.yunPhones.get(activity.selectedPhoneIndex).url);
        HttpClient.getInstance().request(activity, sb.toString(), new UpUpgradeHandler(activity, Looper.getMainLooper()), ((Credentials) BaseActivity.sharedHelper.getUserStore().getUser()).appId);
    }

    /**
     * i is stored before the size check, so with an empty grades list selectedGradeIndex still
     * changes while the price fields are cleared.
     */
    public final void applyGrade(int i) {
        this.selectedGradeIndex = i;
        // Every grade's used flag is reset first, so afterwards at most one grade, the selected
        // one, is marked used.
        Iterator<Coupon> it2 = this.grades.iterator();
        while (it2.hasNext()) {
            it2.next().used = false;
        }
        if (this.grades.size() == 0) {
            showToastText("最高等级，不可升级");
            this.tv_msg_goods.setText("");
            this.tv_msg_amountDiscount.setText("");
        } else {
            this.grades.get(this.selectedGradeIndex).used = true;
            // remaining days, rounded up
            int days = (int) Math.ceil((double) this.yunPhones.get(this.selectedPhoneIndex).length / 86400000L);
            // The grade's expireTime minus currentTime is multiplied by the days; for example, 150
            // and 2 days give 300.
            long remain2 = (this.grades.get(this.selectedGradeIndex).expireTime - this.currentTime) * days;
            // Dividing by 100 always terminates, so BigDecimal returns an exact string: 300
            // becomes 3 and 150 becomes 1.5.
            String total = BigDecimal.valueOf(remain2).divide(new BigDecimal(100)).toString();
            this.tv_msg_goods.setText(new StringBuilder("").append(this.grades.get(this.selectedGradeIndex).name).toString());
            this.tv_msg_amountDiscount.setText(total + "");
            // 8 is View.GONE. tv_msg_amount is hidden only in this branch and is left as it is
            // when grades is empty.
            this.tv_msg_amount.setVisibility(8);
        }
        ImageListAdapter imageListAdapter = this.gradeAdapter;
        // gradeAdapter is never assigned in this class, so it may be null; the refresh is skipped
        // in that case.
        if (imageListAdapter != null) {
            imageListAdapter.notifyDataSetChanged();
        }
    }
}
