/*
 * Feeds a ListView with one leading row plus one row per Progress item, reusing each row's
 * inflated layout through a holder kept in the view's tag. getCount and getView share an offset:
 * row 0 has no backing item, and row n reads items[n - 1]. Each bound row shows the item's
 * timestamp divided by 100 as its title and the item's message as its subtitle.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.Progress;

import java.math.BigDecimal;
import java.util.List;

// 金额列表适配器
public class AmountListAdapter extends BaseAdapter {
    public Context context;
    public List<Progress> items;

    public AmountListAdapter(Context context, List<Progress> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The extra 1 is the leading row, so 3 items give 4 rows.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AmountViewHolder holder = null;

        if (view != null) {
            holder = (AmountViewHolder) view.getTag();
        } else {
            holder = new AmountViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_amount, null);

            holder.title = view.findViewById(R.id.text_subtitle);
            holder.subtitle = view.findViewById(R.id.text_badge);
            view.setTag(holder);
        }

        if (position == 0) {
            holder.title.setText("");
            holder.subtitle.setText("");
        } else {
            // Exact division by 100 keeps only the decimals it needs: a timestamp of 12345 gives
            // "123.45", and 1200 gives "12".
            String text = BigDecimal.valueOf(items.get(position - 1).timestamp).divide(new BigDecimal(100)).toString();
            holder.title.setText("" + text);
            holder.subtitle.setText(items.get(position - 1).message);
        }
        return view;
    }

    // 持有者
    public static class AmountViewHolder {
        public TextView title;
        public TextView subtitle;
    }
}
