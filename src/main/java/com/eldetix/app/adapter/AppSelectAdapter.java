/*
 * A list adapter over AppItem objects. Each row reuses the file-item layout with its selection
 * icon hidden and shows the item's name and url. A tap on the row passes that AppItem to the
 * iconClick listener. The public fields hold the caller's list, so the caller can change items and
 * then notify the adapter.
 */
package com.eldetix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.bean.AppItem;

import java.util.List;

/** The user's apps to pick a link from: name and link; a tap hands the app over. */
public class AppSelectAdapter extends BaseAdapter {
    public Context context;
    public List<AppItem> items;
    public iconClick listener;

    public AppSelectAdapter(Context context, List<AppItem> items, iconClick listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_file, parent, false);
            // The icon is hidden only when a row is first inflated. Rows this adapter recycles
            // were inflated here, so they are already hidden.
            view.findViewById(R.id.iv_select).setVisibility(View.GONE);
        }
        final AppItem item = items.get(position);
        ((TextView) view.findViewById(R.id.text_title)).setText(item.name);
        ((TextView) view.findViewById(R.id.text_detail)).setText(item.url);
        // A new listener on each call ties the row to this position's item, so a recycled row
        // never hands over its previous app.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callback(item);
            }
        });
        return view;
    }

    /**
     * callback receives the tapped AppItem itself rather than a position.
     */
    public interface iconClick {
        void callback(AppItem item);
    }
}
