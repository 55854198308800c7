/*
 * Lists CloudAuthInfo entries with a name, a summary and an amount badge, plus a toggle icon whose
 * on or off image follows each item's selected flag. Tapping the icon only reports the position
 * through ItemClickListener.onItemClick. The adapter never changes selected itself, so the
 * listener has to update the item and refresh the list before the icon changes.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lib.common.util.DialogUtils;
import com.eldetix.app.R;
import com.eldetix.app.model.CloudAuthInfo;

import java.util.List;

// 获取器列表适配器
public class ItemListAdapter extends BaseAdapter {
    public Context context;
    public List<CloudAuthInfo> items;
    public ItemClickListener listener;

    public ItemListAdapter(Context context, List<CloudAuthInfo> items, ItemClickListener listener) {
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
        ItemViewHolder holder = null;

        if (view != null) {
            holder = (ItemViewHolder) view.getTag();
        } else {
            holder = new ItemViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_list_item, null);

            holder.title = view.findViewById(R.id.text_title);
            holder.subtitle = view.findViewById(R.id.text_subtitle);
            holder.icon = view.findViewById(R.id.image_icon);
            holder.badge = view.findViewById(R.id.text_badge);
            view.setTag(holder);
        }

        holder.title.setText(items.get(position).name);
        holder.subtitle.setText(items.get(position).summary);
        holder.badge.setText(DialogUtils.newBuilder("").append(items.get(position).amount).toString());

        // Both branches set a resource because the icon view may be reused from a row in the other
        // state.
        if (items.get(position).selected) {
            holder.icon.setBackgroundResource(R.mipmap.toggle_on);
        } else {
            holder.icon.setBackgroundResource(R.mipmap.toggle_off);
        }

        // The listener is rebound on each getView call, so a recycled icon reports the position of
        // the row it now shows.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        return view;
    }

    // 持有者
    public static class ItemViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public TextView badge;
    }

    public interface ItemClickListener {
        /**
         * Receives the position of the tapped toggle, from 0 to getCount() - 1.
         */
        void onItemClick(int position);
    }
}
