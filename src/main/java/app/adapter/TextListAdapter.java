/*
 * Binds a list of strings to simple text rows, one string per row, reusing recycled row views and
 * replacing only the text on each bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldetix.app.R;

import java.util.List;

/** A list of plain text rows (brands, models). */
public class TextListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;

    public TextListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_list_text, parent, false);
        }
        ((TextView) view.findViewById(R.id.text_subtitle)).setText(items.get(position));
        return view;
    }
}
