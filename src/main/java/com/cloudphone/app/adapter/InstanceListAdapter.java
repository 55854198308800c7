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

/** The home grid: each instance's latest screenshot, name and remaining time. */
public class InstanceListAdapter extends RecyclerView.Adapter<InstanceListAdapter.Holder> {
    private final Context context;
    private final List<CloudAuthInfo> instances;

    public InstanceListAdapter(Context context, List<CloudAuthInfo> instances) {
        this.context = context;
        this.instances = instances;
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
            holder.screenshot.setImageResource(R.mipmap.ic_screen_default);
        }
        holder.name.setText(instance.name);
        holder.remaining.setText(instance.remainingTimeText);
    }

    @Override
    public int getItemCount() {
        return instances.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView screenshot;
        public final TextView name;
        public final TextView remaining;

        public Holder(View view) {
            super(view);
            screenshot = view.findViewById(R.id.image_icon);
            name = view.findViewById(R.id.text_title);
            remaining = view.findViewById(R.id.text_subtitle);
        }
    }
}
