/*
 * Lists Download entries by name and path and reports a tap on a row's container to
 * SimpleClickListener with the row's position. The first getView for a row inflates the layout and
 * keeps its views in a SimpleViewHolder set as the view tag. Later calls for a recycled view only
 * rebind the text and the click handler.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.Download;

import java.util.List;

// 简易适配器
public class SimpleListAdapter extends BaseAdapter {
    public Context context;
    public List<Download> items;
    public SimpleClickListener listener;

    public SimpleListAdapter(Context context, List<Download> items, SimpleClickListener listener) {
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
        SimpleViewHolder holder = null;

        if (view != null) {
            holder = (SimpleViewHolder) view.getTag();
        } else {
            holder = new SimpleViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_simple_list, null);

            holder.container = view.findViewById(R.id.button_background);
            holder.title = view.findViewById(R.id.text_subtitle);
            holder.subtitle = view.findViewById(R.id.text_title);
            view.setTag(holder);
        }

        // The path goes to the view with id text_title, held as subtitle. The name goes to the
        // view with id text_subtitle, held as title.
        holder.subtitle.setText(items.get(position).path);
        holder.title.setText(items.get(position).name);

        // Setting the listener on each bind replaces the old one, so a recycled row reports the
        // position it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return view;
    }

    // 持有者
    public static class SimpleViewHolder {
        public LinearLayout container;
        public TextView title;
        public TextView subtitle;
    }

    // 监听器
    public interface SimpleClickListener {
        void onItemClick(int position);
    }
}
