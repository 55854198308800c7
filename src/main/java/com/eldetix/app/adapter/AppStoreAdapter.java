/*
 * A RecyclerView adapter over the caller's AppStoreItem list that reuses the file-item layout.
 * Each cell shows fileName as the title, and remark and createTime joined by two spaces as the
 * detail. Rows get no click handling. The list is kept by reference in a public field, so changes
 * appear only after the caller notifies the adapter.
 */
package com.eldetix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetix.app.R;
import com.eldetix.app.bean.AppStoreItem;

import java.util.List;

/** The app store entries: name, then remark and time. */
public class AppStoreAdapter extends RecyclerView.Adapter<AppStoreAdapter.Holder> {
    public Context context;
    public List<AppStoreItem> items;

    public AppStoreAdapter(Context context, List<AppStoreItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_file, parent, false);
        // Hidden once per created holder, and binding never touches the icon again.
        view.findViewById(R.id.iv_select).setVisibility(View.GONE);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppStoreItem item = items.get(position);
        holder.title.setText(item.fileName);
        // String concatenation prints null for a missing field. For example, remark "ok" with
        // createTime null gives "ok  null".
        holder.detail.setText(item.remark + "  " + item.createTime);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the two text views, so binding needs no findViewById.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView detail;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.text_title);
            detail = view.findViewById(R.id.text_detail);
        }
    }
}
