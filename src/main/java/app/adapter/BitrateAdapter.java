/*
 * Lists quality settings by their key text and marks the enabled entry by coloring it, with every
 * other entry drawn in black.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.Setting;

import java.util.List;

// 画质列表适配器: the enabled entry is the current choice
public class BitrateAdapter extends BaseAdapter {
    public Context context;
    public List<Setting> items;

    public BitrateAdapter(Context context, List<Setting> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_simple_list, null);
        }
        TextView title = view.findViewById(R.id.text_subtitle);
        title.setText(items.get(position).key);
        // The color is set on every bind, not only for the enabled entry, so a recycled row never
        // keeps the highlight of the entry it showed before.
        title.setTextColor(items.get(position).enabled ? Color.parseColor("#1E90FF") : Color.BLACK);
        return view;
    }
}
