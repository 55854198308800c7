/*
 * Binds a folder listing in which each Option is the parent entry, a folder or a file, and reports
 * every row tap by position to a single listener. Only file rows show a size and a selection mark;
 * what a tap does for each kind of row is left to the listener.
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
import com.eldetix.app.model.Option;

import java.util.List;

/**
 * Rows of a local folder: the parent entry (Option.enabled), folders (Option.flag) and files with
 * their size in MB (Option.hint) and a selection mark (Option.checked).
 */
public class FileListAdapter extends BaseAdapter {
    public Context context;
    public List<Option> items;
    public OnFileClickListener listener;

    public FileListAdapter(Context context, List<Option> items, OnFileClickListener listener) {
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
        Option item = items.get(position);
        // A row counts as a file only when it is neither the parent entry nor a folder; enabled
        // false with flag true is a folder and gets no size.
        boolean isFile = !item.enabled && !item.flag;
        ((TextView) view.findViewById(R.id.text_title)).setText(item.name);
        ((TextView) view.findViewById(R.id.text_detail)).setText(isFile ? item.hint + "MB" : "");
        ImageView select = view.findViewById(R.id.iv_select);
        // INVISIBLE rather than GONE keeps the mark's space, so names line up across files and
        // folders.
        select.setVisibility(isFile ? View.VISIBLE : View.INVISIBLE);
        // The image is set even on hidden marks, so the mark is already correct if the row later
        // binds a file.
        select.setImageResource(item.checked ? R.mipmap.weltatro_select_true : R.mipmap.weltatro_select_false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFileClicked(position);
            }
        });
        return view;
    }

    public interface OnFileClickListener {
        void onFileClicked(int position);
    }
}
