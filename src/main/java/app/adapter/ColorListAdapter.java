/*
 * Lists Order entries by id and marks paid ones with a gold title colour and a visible indicator.
 * A tap on a title hands the row's position to AddYunPhoneActivity.selectGrade. ColorListener
 * declares no methods. The tap handler casts the listener to GradeSelectCallback to reach its
 * activity, so only that type can be passed in for taps to work.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldetix.app.R;
import com.eldetix.app.model.Order;
import com.eldetix.app.ui.m3.AddYunPhoneActivity;

import app.ui.callbacks2.GradeSelectCallback;

import java.util.List;

// 等级选择列表
public class ColorListAdapter extends BaseAdapter {
    public Context context;
    public List<Order> items;
    public ColorListener listener;

    public ColorListAdapter(Context context, List<Order> items, ColorListener listener) {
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
        ColorViewHolder holder = null;

        if (view != null) {
            holder = (ColorViewHolder) view.getTag();
        } else {
            holder = new ColorViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_color, null);

            holder.title = view.findViewById(R.id.text_subtitle);
            holder.indicator = view.findViewById(R.id.tab_indicator);
            view.setTag(holder);
        }

        holder.title.setText(items.get(position).id);
        // Both branches set the colour and the visibility because a recycled row still carries the
        // previous row's state. INVISIBLE, unlike GONE, keeps the indicator's space in the layout.
        if (items.get(position).paid) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.green_gold));
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.green_dark));
            holder.indicator.setVisibility(View.INVISIBLE);
        }

        // The handler is replaced on every bind, so the captured position always matches the order
        // now shown.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap throws ClassCastException if the listener is not a GradeSelectCallback.
                AddYunPhoneActivity.selectGrade(((GradeSelectCallback) listener).activity, position);
            }
        });

        return view;
    }

    // 持有者
    public static class ColorViewHolder {
        public TextView title;
        public View indicator;
    }

    // 监听器
    public interface ColorListener {
    }
}
