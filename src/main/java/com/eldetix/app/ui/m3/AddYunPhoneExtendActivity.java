/*
 * Repeats the price flow of AddYunPhoneActivity for a fixed set of instance codes passed in the
 * intent; the quantity is set once from the number of codes. initData reads the grade id and the
 * codes, then requests the grade list. selectGradeByName picks the grade whose id matches and
 * loads its second group through setGoods. Every goods selection requests batch tiers,
 * refreshPrice turns goodsIndex, the quantity and tiers into the price labels, and buying sends
 * the codes themselves in the Session.
 */
package com.eldetix.app.ui.m3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import app.adapter.PriceListAdapter;
import app.api.ApiConfig;
import app.api.CommonUtils2;
import app.api.HttpClient;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.LineView;
import com.eldetix.app.common.view.NoScrollListview;
import com.eldetix.app.model.Device;
import com.eldetix.app.model.Order;
import com.eldetix.app.model.Progress;
import com.eldetix.app.model.Session;
import app.ui.callbacks2.ExtendBatchHandler;
import app.ui.callbacks2.ExtendGradeHandler;
import com.eldetix.app.ui.m1.HomeFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AddYunPhoneExtendActivity extends BaseActivity {


    @BindView(R.id.listview_goods)
    public NoScrollListview listview_goods;
    @BindView(R.id.tv_msg_amountDiscount)
    public TextView tv_msg_amountDiscount;
    @BindView(R.id.tv_msg_goods)
    public TextView tv_msg_goods;
    /**
     * Bound as a TextView here. It only shows the code count set in initData, and refreshPrice
     * parses it as the quantity.
     */
    @BindView(R.id.ed_payNum)
    public TextView ed_payNum;
    @BindView(R.id.tv_msg_amount)
    public LineView tv_msg_amount;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.rb_month)
    public RadioButton rb_month;
    @BindView(R.id.listView_bacth)
    public ListView listView_bacth;
    @BindView(R.id.layout_BatchPay)
    public LinearLayout layout_BatchPay;

    /**
     * grade is matched against Order ids in selectGradeByName; instanceCodes is both the source of
     * the quantity and the payload sent on purchase.
     */
    public String grade;
    public String[]instanceCodes;

    public List<Order> grades = new ArrayList<>();

    public List<Device> goods = new ArrayList<>();
    public PriceListAdapter goodsAdapter;
    public int gradeIndex = 0;
    public int goodsIndex = 0;

    public List<Progress> tiers = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_addyunphone_extend;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setResult(HomeFragment.REQUEST_CODE_ADD_PHONE);

        grade = getIntent().getStringExtra("grade");
        // Both extras are required: a missing instanceCodes array fails on .length, and a missing
        // grade fails later in selectGradeByName.
        instanceCodes = getIntent().getStringArrayExtra("instanceCodes");
        ed_payNum.setText(instanceCodes.length + "");

        HttpClient.getInstance().request(this, ApiConfig.getInstance().gradeListUrl, new ExtendGradeHandler(this, Looper.getMainLooper()), null);
    }

    /**
     * Falls back to the first grade when no id equals grade; for example, grade "x" with ids "a"
     * and "b" selects index 0. grades must not be empty. It sets no paid flag or header text, and
     * onClick here has no day button case.
     */
    public static void selectGradeByName(AddYunPhoneExtendActivity activity) {
        int selectIndex = 0;
        for (int i = 0; i < activity.grades.size(); i++) {
            if (activity.grade.equals(activity.grades.get(i).id)) {
                selectIndex = i;
                break;
            }
        }
        activity.gradeIndex = selectIndex;
        activity.rb_month.setChecked(true);
        activity.setGoods(activity.grades.get(activity.gradeIndex).groups.second);
    }


    @OnClick({R.id.iv_back,R.id.rb_month,R.id.btn_b,R.id.btn_c,R.id.btn_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();
                break;
            case R.id.btn_buy:
                if (CommonUtils2.isRapidClick()) return;
                if (goods.size() == 0) {
                    showToastText("没有选择的商品，请刷新试试");
                    return;
                }
                // tags carries the codes and width their count, taken from the array rather than
                // the shown text. height is 2 here, against 1 in AddYunPhoneActivity.
                Session session = new Session();
                session.id = goods.get(goodsIndex).id;
                session.host = tv_msg_goods.getText().toString();
                session.token = tv_msg_amountDiscount.getText().toString();
                session.tags = instanceCodes;
                session.width = session.tags.length;
                session.height = 2;
                Intent intent = new Intent(this, AddPayActivity.class);
                intent.putExtra("payItem", session);
                startActivity(intent);
                break;
            case R.id.rb_month:
                if (grades.size() > 0) setGoods(grades.get(gradeIndex).groups.second);
                break;
            case R.id.btn_b:
                if (grades.size() > 0) setGoods(grades.get(gradeIndex).groups.third);
                break;
            case R.id.btn_c:
                if (grades.size() > 0) setGoods(grades.get(gradeIndex).groups.fourth);
                break;
        }
    }


    /**
     * As in AddYunPhoneActivity, items are copied into this.goods so that the adapter built on it
     * sees them. The list must be non-empty, and the adapter and the scroll to the top happen only
     * on the first call.
     */
    public final void setGoods(List<Device> goods) {
        this.goods.clear();
        this.goods.addAll(goods);

        if (goodsAdapter != null) {
            selectGoods(0);
        } else {
            PriceListAdapter adapter = new PriceListAdapter(this, this.goods,new PriceListAdapter.PriceClickListener(){
                @Override
                public void onItemClick(int position) {
                    selectGoods(position);
                }
            });
            goodsAdapter = adapter;
            listview_goods.setAdapter(goodsAdapter);
            selectGoods(0);

            // 滚动到顶部
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Batch tiers are requested for every item, without checking its selected flag. The labels are
     * not updated here; refreshPrice does that.
     */
    public final void selectGoods(int position) {
        goodsIndex = position;
        for (Device item : goods) {
            item.online = false;
        }
        goods.get(goodsIndex).online = true;
        if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();


        long goodsId = goods.get(goodsIndex).id;
        String url = ApiConfig.getInstance().batchPriceUrl + "?goodsId=" + goodsId;
        HttpClient.getInstance().request(this, url, new ExtendBatchHandler(this, Looper.getMainLooper()), null);
    }


    /**
     * Always prices by quantity: amount uses createTime, and the discounted figure uses the tier
     * whose percent the quantity reaches, falling back to expireTime. It needs a non-empty goods
     * list and numeric text in ed_payNum. For example, 4 codes with tiers at percents 2 and 5 use
     * the first tier, since 4 is below 5 but at least 2.
     */
    public static void refreshPrice(AddYunPhoneExtendActivity activity) {
        String amount;
        String amountDiscount;

        String title = activity.goods.get(activity.goodsIndex).name;

        amount = BigDecimal.valueOf(Long.valueOf(activity.goods.get(activity.goodsIndex).createTime) * Integer.parseInt(activity.ed_payNum.getText().toString())).divide(new BigDecimal(100)).toString();

        // 从最高档开始查找数量达到的批量单价
        long fen = activity.goods.get(activity.goodsIndex).expireTime;
        int num = Integer.parseInt(activity.ed_payNum.getText().toString());
        for (int i = activity.tiers.size() - 1; i >= 0; i--) {
            if (num >= activity.tiers.get(i).percent) {
                fen = activity.tiers.get(i).timestamp;
                break;
            }
        }
        amountDiscount = BigDecimal.valueOf(Long.valueOf(fen) * Integer.parseInt(activity.ed_payNum.getText().toString())).divide(new BigDecimal(100)).toString();

        activity.tv_msg_goods.setText(title);
        activity.tv_msg_amountDiscount.setText("￥" + amountDiscount);

        // The undiscounted amount appears only when its string differs from the discounted one.
        if (amountDiscount.equals(amount)) {
            activity.tv_msg_amount.setVisibility(View.GONE);
        } else {
            activity.tv_msg_amount.setVisibility(View.VISIBLE);
            activity.tv_msg_amount.setLineMode(2);
            activity.tv_msg_amount.setText("￥" + amount);
        }
    }
}
