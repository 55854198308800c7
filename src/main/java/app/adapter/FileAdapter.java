/*
 * Two touch targets per row. The selection mark reports toggleSelection and the rest of the row
 * reports onItemClick, both with the row position. Flipping the read flag and redrawing are left
 * to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.Notice;

import java.util.List;

/** Rows of cloud drive files: name, size and time, with a selection mark (Notice.read). */
public class FileAdapter extends BaseAdapter {
    public Context context;
    public List<Notice> items;
    public OnItemListener listener;

    public FileAdapter(Context context, List<Notice> items, OnItemListener listener) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_file, parent, false);
        }
        Notice item = items.get(position);
        ((TextView) view.findViewById(R.id.text_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.text_detail)).setText(item.content + "MB  " + item.time);
        ImageView select = view.findViewById(R.id.iv_select);
        // The mark is chosen on every bind from read, so it changes only after the model changes
        // and the list is redrawn.
        select.setImageResource(item.read ? R.mipmap.weltatro_select_true : R.mipmap.weltatro_select_false);
        // Because the mark has its own click listener, a tap on it is handled there and does not
        // also fire the row's onItemClick.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleSelection(position);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return view;
    }

    public interface OnItemListener {
        void toggleSelection(int position);

        void onItemClick(int position);
    }
}
