/*
 * Backs a grid of app entries that each show an icon, name, size and selection mark, and narrows
 * the grid with a case-insensitive name search. items keeps the full list and shown is what the
 * grid draws. The constructor points both at the same list, and each filter run replaces shown
 * with a new list of matches. A row tap does not change selection here; it passes the entry's path
 * to the listener, which decides what happens.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/** Grid of apps or APKs with their size in MB; a tap reports the app's path. Filters by name. */
public class AppGridAdapter extends BaseAdapter implements Filterable {
    public Context context;
    public List<AppInfo> items;
    /**
     * Rows currently displayed; every position-based method indexes this list, not items.
     */
    public List<AppInfo> shown;
    public OnItemCheckedListener listener;

    public AppGridAdapter(Context context, List<AppInfo> items, OnItemCheckedListener listener) {
        this.context = context;
        this.items = items;
        this.shown = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_app, parent, false);
        }
        final AppInfo item = shown.get(position);
        ((ImageView) view.findViewById(R.id.image_icon)).setImageDrawable(item.icon);
        ((TextView) view.findViewById(R.id.text_title)).setText(item.name);
        ((TextView) view.findViewById(R.id.text_detail)).setText(item.label + "MB");
        ((ImageView) view.findViewById(R.id.iv_select)).setImageResource(item.selected ? R.mipmap.weltatro_select_true : R.mipmap.weltatro_select_false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured per bind, so a recycled view's new click listener reports the
                // entry it now shows.
                listener.onAppChecked(item.path);
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<AppInfo> result = new ArrayList<>();
                // Runs off the main thread and always scans the full items list, so widening a
                // query brings back entries an earlier query removed. An empty query matches every
                // entry, since every string contains the empty string.
                for (AppInfo item : items) {
                    // Both sides are lower-cased, so the query cam matches Camera.
                    if (item.name.toLowerCase().contains(text.toString().toLowerCase())) {
                        result.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // Runs on the main thread; swapping the reference and notifying redraws the grid
                // with only the matches.
                shown = (List<AppInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnItemCheckedListener {
        void onAppChecked(String path);
    }
}
