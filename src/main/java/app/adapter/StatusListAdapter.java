/*
 * Lists CloudAuthInfo entries by name and summary with a status dot. Status 1 shows a green point,
 * 2 shows a red point, and any other value hides the icon. A tap on a row's container passes the
 * row's position to StatusClickListener. Each row's views are found once at inflation and kept in
 * a StatusViewHolder, stored as the view's tag for reuse.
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
import com.eldetix.app.model.CloudAuthInfo;

import java.util.List;

// 机组状态列表适配器
public class StatusListAdapter extends BaseAdapter {
    public Context context;
    public List<CloudAuthInfo> items;
    public StatusClickListener listener;

    public StatusListAdapter(Context context, List<CloudAuthInfo> items, StatusClickListener listener) {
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
        StatusViewHolder holder = null;

        if (view != null) {
            holder = (StatusViewHolder) view.getTag();
        } else {
            holder = new StatusViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_status, null);

            holder.container = view.findViewById(R.id.button_background);
            holder.title = view.findViewById(R.id.text_subtitle);
            holder.subtitle = view.findViewById(R.id.text_title);
            holder.icon = view.findViewById(R.id.image_icon);
            view.setTag(holder);
        }

        // The name goes to the view with id text_title, held as subtitle. The summary goes to the
        // view with id text_subtitle, held as title.
        holder.subtitle.setText(items.get(position).name);
        holder.title.setText(items.get(position).summary);
        // Each visible branch sets VISIBLE again because a reused row may come from an entry whose
        // icon was set to GONE. For example, a status 3 row hides the dot, and a later status 2
        // row reusing that view must show it again.
        if (items.get(position).status == 1) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(R.mipmap.status_point_green);
        } else if (items.get(position).status == 2) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(R.mipmap.status_point_red);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // The handler is replaced on every bind, so the position it reports matches the row
        // currently displayed.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return view;
    }

    // 持有者
    public static class StatusViewHolder {
        public RelativeLayout container;
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
    }

    public interface StatusClickListener {
        void onItemClick(int position);
    }
}
