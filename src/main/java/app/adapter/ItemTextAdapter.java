/*
 * Binds Contact entries as single-line text rows, reusing the recycled row view and changing only
 * its text on each bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.Contact;

import java.util.List;

/** The models of a brand, one per row (Contact.phone holds the model). */
public class ItemTextAdapter extends BaseAdapter {
    private final Context context;
    private final List<Contact> items;

    public ItemTextAdapter(Context context, List<Contact> items) {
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
        ((TextView) view.findViewById(R.id.text_subtitle)).setText(items.get(position).phone);
        return view;
    }
}
