/*
 * Feeds a list of path names to an AdapterView, one TextView per entry with a trailing " >", and
 * reports the index of a tapped entry to the Callback. The list is held by reference, so a caller
 * that changes it must call notifyDataSetChanged for the view to follow.
 */
package main.client.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The folder path as a row of crumbs, the root first; a tap on a crumb reports its index. */
public class PathAdapter extends BaseAdapter {
    public Context context;
    public List<String> items;
    public Callback callback;

    public PathAdapter(Context context, List<String> items, Callback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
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
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a fresh one is made, and
        // padding and text are set again on every bind.
        TextView text = view instanceof TextView ? (TextView) view : new TextView(context);
        text.setPadding(24, 12, 24, 12);
        text.setText(items.get(position) + " >");
        // A new listener is set on every bind so a recycled view reports its current position, not
        // the one it was first built for.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(position);
            }
        });
        return text;
    }

    public interface Callback {
        void onClick(int index);
    }
}
