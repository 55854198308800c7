/*
 * Shows Device entries as price choices. Each row has a name, a current amount from expireTime and
 * a highlight when online is set. An original amount from createTime appears in a LineView only
 * when it differs, and an optional note comes from type. Both amounts are stored in hundredths and
 * become decimal strings by dividing by 100. A tap on a row's container reports its position to
 * PriceClickListener. The highlight follows only the online flag, so the listener must change that
 * flag and refresh the adapter for the selection to move.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.common.view.LineView;
import com.eldetix.app.model.Device;

import java.math.BigDecimal;
import java.util.List;

// 价格列表适配器
public class PriceListAdapter extends BaseAdapter {
    public Context context;
    public List<Device> items;
    public PriceClickListener listener;

    public PriceListAdapter(Context context, List<Device> items, PriceClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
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
        PriceViewHolder holder = null;

        if (view != null) {
            holder = (PriceViewHolder) view.getTag();
        } else {
            holder = new PriceViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_price, null);

            holder.container = view.findViewById(R.id.button_background);
            holder.title = view.findViewById(R.id.text_subtitle);
            holder.note = view.findViewById(R.id.text_note);
            holder.strikeLine = view.findViewById(R.id.text_badge);
            holder.amount = view.findViewById(R.id.text_detail);
            holder.checkIcon = view.findViewById(R.id.text_title);
            view.setTag(holder);
        }

        // Exact division by 100 keeps only the decimals it needs: 1999 becomes "19.99" and 2000
        // becomes "20".
        String originalPrice = BigDecimal.valueOf(Long.valueOf(items.get(position).createTime)).divide(new BigDecimal(100)).toString();
        String price = BigDecimal.valueOf(Long.valueOf(items.get(position).expireTime)).divide(new BigDecimal(100)).toString();
        holder.title.setText(items.get(position).name); // 名称
        holder.amount.setText(price + ""); // 金额
        // Comparing the formatted strings works because both come from the same conversion. With
        // createTime 2000 and expireTime 1500, the amount shows "15" and the strike line reads
        // "(20". Equal values hide the line with GONE.
        if (price.equals(originalPrice)) {
            holder.strikeLine.setVisibility(View.GONE);
        } else {
            holder.strikeLine.setVisibility(View.VISIBLE);
            holder.strikeLine.setLineMode(2);
            holder.strikeLine.setText("(" + originalPrice + "");
        }

        if (items.get(position).online) { // 高亮
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.dialog_button_selected);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.container.setBackgroundResource(R.drawable.dialog_button_normal);
        }

        // A note shows only when type is non-null, not empty and not the literal text "null". Any
        // other value hides the note with GONE, so no blank space remains.
        if ((items.get(position).type != null) && !items.get(position).type.equals("") && !items.get(position).type.equals("null")) {
            holder.note.setVisibility(View.VISIBLE);
            holder.note.setText(items.get(position).type);
        } else {
            holder.note.setVisibility(View.GONE);
        }

        // Each bind replaces the listener, so a recycled row reports the position it shows now.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        return view;
    }

    // 持有者
    public static class PriceViewHolder {
        public RelativeLayout container;
        public TextView title;
        public TextView amount;
        public TextView note;
        public LineView strikeLine;
        public ImageView checkIcon;
    }

    // 监听器
    public interface PriceClickListener {
        void onItemClick(int position);
    }
}
