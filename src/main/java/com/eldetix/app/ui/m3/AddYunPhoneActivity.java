/*
 * Lets the user pick a grade, one of its four goods groups and a goods item, set a quantity from 1
 * to 200, and see the price before opening AddPayActivity. initData sends two requests whose
 * handlers run on the main looper. selectGrade puts the chosen grade's title and content in the
 * header and loads its second group through setGoods. setGoods fills the shared goods list, and
 * selectGoods marks one item and either requests batch tiers or hides the batch panel. updatePrice
 * turns goodsIndex, the quantity and tiers into the two price labels, and buying packs the shown
 * title and price text into a Session.
 */
package com.eldetix.app.ui.m3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import app.adapter.ColorListAdapter;
import app.adapter.PriceListAdapter;
import app.api.ApiConfig;
import app.api.CommonUtils2;
import app.api.HttpClient;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.LineView;
import com.eldetix.app.common.view.NoScrollGridView;
import com.eldetix.app.common.view.NoScrollListview;
import com.eldetix.app.model.Account;
import com.eldetix.app.model.Device;
import com.eldetix.app.model.Order;
import com.eldetix.app.model.Progress;
import com.eldetix.app.model.Session;
import app.ui.callbacks2.AddYunPhoneHandler;
import app.ui.callbacks2.GradeListHandler;
import app.ui.callbacks2.LookTextHandler;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.user.Credentials;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AddYunPhoneActivity extends BaseActivity {


    @BindView(R.id.gv_grade)
    public NoScrollGridView gv_grade;
    @BindView(R.id.listview_goods)
    public NoScrollListview listview_goods;
    @BindView(R.id.tv_gradeName)
    public TextView tv_gradeName;
    @BindView(R.id.tv_gradeConfig)
    public TextView tv_gradeConfig;
    @BindView(R.id.tv_look)
    public TextView tv_look;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    @BindView(R.id.rb_day)
    public RadioButton rb_day;
    @BindView(R.id.rb_month)
    public RadioButton rb_month;

    @BindView(R.id.ed_payNum)
    public EditText ed_payNum;

    @BindView(R.id.tv_msg_amountDiscount)
    public TextView tv_msg_amountDiscount;
    @BindView(R.id.tv_msg_amount)
    public LineView tv_msg_amount;
    @BindView(R.id.tv_msg_goods)
    public TextView tv_msg_goods;


    @BindView(R.id.listView_bacth)
    public ListView listView_bacth;
    @BindView(R.id.layout_BatchPay)
    public LinearLayout layout_BatchPay;


    /**
     * gradeIndex and goodsIndex index into grades and goods with no bounds check, so they must
     * stay valid whenever those lists are replaced.
     */
    public List<Order> grades = new ArrayList<>();
    public ColorListAdapter gradeAdapter;

    public List<Device> goods = new ArrayList<>();
    public PriceListAdapter goodsAdapter;
    public int gradeIndex = 0;
    public int goodsIndex = 0;

    public List<Account> idcs = new ArrayList<>();
    public int idcIndex = 0;

    @BindView(R.id.layout_idc)
    public LinearLayout layout_idc;
    @BindView(R.id.gv_idcList)
    public NoScrollGridView gv_idcList;

    /**
     * Batch tiers for the selected goods item. updatePrice scans them from the end, so they are
     * expected in ascending order of percent.
     */
    public List<Progress> tiers = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_addyunphone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // HomeFragment.REQUEST_CODE_ADD_PHONE is set as the result code up front, so the caller
        // gets it however this screen is closed.
        this.setResult(HomeFragment.REQUEST_CODE_ADD_PHONE);
        // The stored user is cast to Credentials and its appId is sent with the grade list
        // request, so a user of that type must be stored.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().gradeListUrl, new GradeListHandler(this, Looper.getMainLooper()), ((Credentials) sharedHelper.getUserStore().getUser()).appId);
        HttpClient.getInstance().request(this, ApiConfig.getInstance().lookTextUrl, new LookTextHandler(this, Looper.getMainLooper()), null);

        // 数量限制在 1 到 200 之间
        ed_payNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "0" becomes "1". setText re-enters this watcher with the new text before
                // the checks below run.
                if (s.toString().equals("0")) {
                    ed_payNum.setText("1");
                    ed_payNum.setSelection(ed_payNum.getText().toString().length());
                }
                // Empty text is allowed while typing; updatePrice and the buy button later treat
                // it as 1.
                if (s.toString().equals("")) return;
                // Values above 200 are clamped, so typing 250 leaves 200, and the cursor is put
                // back at the end of the new text.
                if (Integer.parseInt(s.toString()) > 200) {
                    ed_payNum.setText("200");
                    ed_payNum.setSelection(ed_payNum.getText().toString().length());
                }
                System.out.println("!!!!!!!!!!!!!!!!!!!!");
                updatePrice();
            }
        });
    }

    /**
     * Static so that callers holding only the activity can switch grade; position must index
     * grades. Exactly one grade ends with paid set to true. rb_day is shown only when the grade's
     * checked flag is set, and the month button is forced on so that the goods list matches
     * groups.second.
     */
    public static void selectGrade(AddYunPhoneActivity activity, int position) {
        activity.gradeIndex = position;
        for (Order item : activity.grades) {
            item.paid = false;
        }
        activity.grades.get(activity.gradeIndex).paid = true;
        activity.tv_gradeName.setText(activity.grades.get(activity.gradeIndex).title);
        activity.tv_gradeConfig.setText(activity.grades.get(activity.gradeIndex).content);
        if (!activity.grades.get(activity.gradeIndex).checked)
            activity.rb_day.setVisibility(View.GONE);
        else
            activity.rb_day.setVisibility(View.VISIBLE);
        activity.rb_month.setChecked(true);
        activity.setGoods(activity.grades.get(activity.gradeIndex).groups.second);
        if (activity.gradeAdapter != null) activity.gradeAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.rb_day, R.id.rb_month, R.id.iv_back, R.id.btn_b, R.id.btn_c, R.id.btn_buy, R.id.btn_tsy, R.id.btn_jsq

    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                if (CommonUtils2.isRapidClick()) return;
                if (goods.size() == 0) {
                    showToastText("没有选择的商品，请刷新试试");
                    return;
                }
                // An empty quantity is replaced by 1 so that the parseInt below gets a number.
                if (ed_payNum.getText().toString().equals("")) {
                    ed_payNum.setText("1");
                    ed_payNum.setSelection(ed_payNum.getText().length());
                }
                // host carries the shown goods title and token the shown discounted price text,
                // including its ￥ sign. width is the quantity, and height is fixed at 1 here,
                // whereas the extend screen sends 2.
                Session session = new Session();
                session.id = goods.get(goodsIndex).id;
                session.host = tv_msg_goods.getText().toString();
                session.token = tv_msg_amountDiscount.getText().toString();
                // name is filled only when idcs has entries, from the item at idcIndex.
                if (idcs.size() > 0)
                    session.name = idcs.get(idcIndex).token;
                session.width = Integer.parseInt(ed_payNum.getText().toString());
                session.height = 1;
                Intent intent = new Intent(this, AddPayActivity.class);
                intent.putExtra("payItem", session);
                startActivity(intent);
                break;
            case R.id.btn_jsq:
                // Empty text counts as 1, so the first tap gives 2. The increase stops at 200 to
                // match the watcher's cap.
                int aa = ed_payNum.getText().toString().equals("") ? 1 : Integer.parseInt(ed_payNum.getText().toString());
                if (aa < 200) {
                    ed_payNum.setText((aa + 1) + "");
                    ed_payNum.setSelection(ed_payNum.getText().length());
                    updatePrice();
                }
                break;
            case R.id.btn_tsy:
                // The decrement stops at 0, but a resulting "0" is turned back into "1" by the
                // watcher, so the field settles at 1 at the lowest.
                int bb = ed_payNum.getText().toString().equals("") ? 1 : Integer.parseInt(ed_payNum.getText().toString());
                if (bb > 0) {
                    ed_payNum.setText((bb - 1) + "");
                    ed_payNum.setSelection(ed_payNum.getText().length());
                    updatePrice();
                }
                break;
            // Each group button reloads goods from one of the current grade's four groups; nothing
            // happens before grades are loaded.
            case R.id.rb_month:
                if (grades.size() > 0) setGoods(grades.get(gradeIndex).groups.second);
                break;
            case R.id.btn_b:
                if (grades.size() > 0) setGoods(grades.get(gradeIndex).groups.third);
                break;
            case R.id.btn_c:
                if (grades.size() > 0) setGoods(grades.get(gradeIndex).groups.fourth);
                break;
            case R.id.rb_day:
                if (grades.size() > 0) setGoods(grades.get(gradeIndex).groups.first);
                break;
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the given list into this.goods rather than replacing it, because the adapter is built
     * on this.goods and must see the new items. The list must not be empty, since both branches
     * select index 0. The adapter and the scroll to the top happen only on the first call; later
     * calls rely on selectGoods to notify the adapter.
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
                    AddYunPhoneActivity.this.selectGoods(position);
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
     * Afterwards exactly one item has online set to true. Resetting the quantity to "1" runs the
     * watcher, so the price is recomputed at once with the current tiers. When the item's selected
     * flag is set, its batch tiers are requested by goods id and AddYunPhoneHandler gets the
     * response on the main looper. Otherwise the batch panel is hidden and the price is recomputed
     * directly.
     */
    public final void selectGoods(int position) {
        goodsIndex = position;
        for (Device item : goods) {
            item.online = false;
        }
        goods.get(goodsIndex).online = true;
        if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();
        ed_payNum.setText("1");
        ed_payNum.setSelection(ed_payNum.getText().length());

        if (goods.get(goodsIndex).selected)
        {
            long goodsId = goods.get(goodsIndex).id;
            String url = ApiConfig.getInstance().batchPriceUrl + "?goodsId=" + goodsId;
            HttpClient.getInstance().request(this, url, new AddYunPhoneHandler(this, Looper.getMainLooper()), null);
        }
        else
        {
            layout_BatchPay.setVisibility(View.GONE);
            updatePrice();
        }
    }


    /**
     * Leaves the labels unchanged when goods is empty.
     */
    public final void updatePrice() {
        if (goods.size() == 0) return;
        String amount;
        String amountDiscount;
        String title = goods.get(goodsIndex).name;
        if (ed_payNum.getText().toString().equals("")) {
            ed_payNum.setText("1");
            ed_payNum.setSelection(ed_payNum.getText().length());
        }

        if (goods.get(goodsIndex).selected) {
            // createTime and expireTime are read as whole numbers and divided by 100 for display.
            // For example, createTime 1999 with quantity 3 gives 5997 / 100 = "59.97". The exact
            // divide cannot fail, because any whole number divided by 100 has a finite decimal.
            amount = BigDecimal.valueOf(Long.valueOf(goods.get(goodsIndex).createTime) * Integer.parseInt(ed_payNum.getText().toString())).divide(new BigDecimal(100)).toString();


            // 从最高档开始查找数量达到的批量单价
            long fen = goods.get(goodsIndex).expireTime;
            int num = Integer.parseInt(ed_payNum.getText().toString());
            // Walks down from the last tier and takes the first whose percent the quantity
            // reaches. With percents 10 and 50, quantity 60 uses the second tier's timestamp, 20
            // uses the first, and 5 keeps expireTime.
            for (int i = tiers.size() - 1; i >= 0; i--) {
                if (num >= tiers.get(i).percent) {
                    fen = tiers.get(i).timestamp;
                    break;
                }
            }
            amountDiscount = BigDecimal.valueOf(Long.valueOf(fen) * Integer.parseInt(ed_payNum.getText().toString())).divide(new BigDecimal(100)).toString();
        } else {
            // Without batch pricing, both figures are for one unit and ignore the quantity.
            amount = BigDecimal.valueOf(Long.valueOf(goods.get(goodsIndex).createTime)).divide(new BigDecimal(100)).toString();
            amountDiscount = BigDecimal.valueOf(Long.valueOf(goods.get(goodsIndex).expireTime)).divide(new BigDecimal(100)).toString();
        }

        tv_msg_goods.setText(title);
        tv_msg_amountDiscount.setText("￥" + amountDiscount);

        // The undiscounted amount is shown only when the two strings differ. Equal values always
        // format alike, because the quotient's scale depends only on its value.
        if (amountDiscount.equals(amount)) {
            tv_msg_amount.setVisibility(View.GONE);
        } else {
            tv_msg_amount.setVisibility(View.VISIBLE);
            tv_msg_amount.setLineMode(2);
            tv_msg_amount.setText("￥" + amount);
        }
    }
}
