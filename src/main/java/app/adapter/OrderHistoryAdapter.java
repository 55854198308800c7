/*
 * Binds order records to RecyclerView rows using a single view type. Each row shows the plan name,
 * the period followed by the detail, the order code, and the price as a ￥ amount converted from
 * hundredths.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetix.app.R;
import com.eldetix.app.model.Plan;

import java.math.BigDecimal;
import java.util.List;

// 订单记录适配器
public class OrderHistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Plan> items;

    public OrderHistoryAdapter(Context context, List<Plan> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder.
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        Plan plan = items.get(position);
        viewHolder.title.setText(plan.name);
        // The period and detail share one line, separated by a single space.
        viewHolder.subtitle.setText(plan.period + " " + plan.detail);
        viewHolder.detail.setText(plan.code);
        // price counts hundredths, so 1999 shows as ￥19.99. Dividing by 100 always gives a
        // terminating decimal, so this divide never throws for lack of a rounding mode.
        viewHolder.badge.setText("￥" + BigDecimal.valueOf(plan.price).divide(new BigDecimal(100)).toString());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_order, parent, false));
    }

    /**
     * Looks up the four text views once per created row, so each bind only sets text.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView detail;
        public TextView badge;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_title);
            subtitle = itemView.findViewById(R.id.text_subtitle);
            detail = itemView.findViewById(R.id.text_detail);
            badge = itemView.findViewById(R.id.text_badge);
        }
    }
}
