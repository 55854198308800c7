/*
 * Lists the Download items of one group with a path, a name and an md5 badge, plus a toggle icon
 * that follows each item's finished flag. A tap flips that flag in the host's group data rather
 * than in this adapter's items. It then refreshes the host's adapter and the host's selection
 * count for the group. The listener must be a DeviceListAdapter.ChildToggleListener whose parent
 * adapter's listener is a DownloadGroupCallback.GroupToggleHandler. The tap handler casts along
 * that chain to reach the group index and the host.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.callbacks2.DownloadGroupCallback;
import com.eldetix.app.R;
import com.eldetix.app.model.Download;

import java.util.List;

// 列表选择适配器
public class ToggleListAdapter extends BaseAdapter {
    public Context context;
    public List<Download> items;
    public ToggleListener listener;

    public ToggleListAdapter(Context context, List<Download> items, ToggleListener listener) {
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
        ToggleViewHolder holder = null;

        if (view != null) {
            holder = (ToggleViewHolder) view.getTag();
        } else {
            holder = new ToggleViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_file_toggle, null);

            holder.title = view.findViewById(R.id.text_title);
            holder.subtitle = view.findViewById(R.id.text_subtitle);
            holder.icon = view.findViewById(R.id.image_icon);
            holder.badge = view.findViewById(R.id.text_badge);
            view.setTag(holder);
        }

        holder.title.setText(items.get(position).path);
        holder.subtitle.setText(items.get(position).name);
        // Appending md5 to an empty StringBuilder turns it into a String whatever its type.
        holder.badge.setText(new StringBuilder("").append(items.get(position).md5).toString());

        // Both states set a resource, so a reused icon does not keep the previous item's image.
        if (items.get(position).finished) {
            holder.icon.setBackgroundResource(R.mipmap.toggle_on);
        } else {
            holder.icon.setBackgroundResource(R.mipmap.toggle_off);
        }

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换所在分组中该项的状态并刷新分组
                DeviceListAdapter.ChildToggleListener toggleListener = (DeviceListAdapter.ChildToggleListener) listener;
                DeviceListAdapter.DeviceSelectListener groupListener = toggleListener.adapter.listener;
                int groupPosition = toggleListener.groupPosition;
                DownloadGroupCallback.GroupToggleHandler handler = (DownloadGroupCallback.GroupToggleHandler) groupListener;
                // The item is found as host.groups[groupPosition].items[position], so position
                // must index that group's list as well as this adapter's items.
                handler.callback.host.groups.get(groupPosition).items.get(position).finished = !handler.callback.host.groups.get(groupPosition).items.get(position).finished;
                // host.adapter, not this adapter, is told to redraw. updateSelectCount is called
                // last, with the same group index.
                handler.callback.host.adapter.notifyDataSetChanged();
                handler.callback.host.updateSelectCount(groupPosition);
            }
        });

        return view;
    }

    // 持有者
    public static class ToggleViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public TextView badge;
    }

    public interface ToggleListener {
    }
}
