/*
 * Binds each CloudAuthInfo of the caller's instance list to a grid cell held in a Holder, and
 * reports taps through Callback. The list is kept by reference. Other code updates entries in
 * place (screenshot, name, time, status) and then notifies the adapter. A cell shows the stored
 * bitmap or a default image, the name, and either the remaining-time text or "重启中".
 */
package com.cloudphone.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetix.app.R;
import com.eldetix.app.model.CloudAuthInfo;

import java.util.List;

/** The home grid: each instance's latest screenshot, name and remaining time (or that it is rebooting); a tap opens it, "更多" its menu. */
public class InstanceListAdapter extends RecyclerView.Adapter<InstanceListAdapter.Holder> {
    private final Context context;
    private final List<CloudAuthInfo> instances;
    private final Callback callback;

    public InstanceListAdapter(Context context, List<CloudAuthInfo> instances, Callback callback) {
        this.context = context;
        this.instances = instances;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.adapter_item_instance, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CloudAuthInfo instance = instances.get(position);
        if (instance.screenshot != null) {
            holder.screenshot.setImageBitmap(instance.screenshot);
        } else {
            // Resets to the default image when there is no bitmap, so a recycled holder does not
            // keep another instance's screenshot.
            holder.screenshot.setImageResource(R.mipmap.ic_screen_default);
        }
        holder.name.setText(instance.name);
        // Shows the time text only when idle is true and status is not 2. For example, idle with
        // status 2, or idle false with any status, shows "重启中".
        holder.remaining.setText(instance.idle && instance.status != 2 ? instance.remainingTimeText : "重启中");
        // getAdapterPosition is read at click time, not bind time, so the reported position
        // follows moved items. It is RecyclerView.NO_POSITION (-1) while the holder is detached
        // from data.
        holder.itemView.setOnClickListener(v -> callback.onItemClick(holder.getAdapterPosition()));
        holder.more.setOnClickListener(v -> callback.onMenuClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return instances.size();
    }

    /**
     * Looks up the four child views once per inflated cell, so binding needs no findViewById.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView screenshot;
        public final TextView name;
        public final TextView remaining;
        public final View more;

        public Holder(View view) {
            super(view);
            screenshot = view.findViewById(R.id.image_icon);
            name = view.findViewById(R.id.text_title);
            remaining = view.findViewById(R.id.text_subtitle);
            more = view.findViewById(R.id.item_more);
        }
    }

    /**
     * Implemented by HomeFragmentHolder in HomeRecyclerPostRunnable. Both methods receive an
     * adapter position.
     */
    public interface Callback {
        void onItemClick(int position);

        void onMenuClick(int position);
    }
}
