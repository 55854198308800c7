/*
 * Shows device groups as headers with a device count, each above a nested list of its devices.
 * Open state lives on each Group's expanded flag. Tapping a header rewrites that flag on every
 * group and redraws, so at most one group is open. Each bind gives the nested list a fresh
 * ToggleListAdapter whose listener knows this adapter and the group position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.Group;

import java.util.List;

// 按等级分组的云手机选择适配器：点击分组展开（同时只展开一组），子项为可勾选的设备
public class DeviceListAdapter extends BaseAdapter {
    public Context context;
    public List<Group> items;
    public DeviceSelectListener listener;

    public DeviceListAdapter(Context context, List<Group> items, DeviceSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_device_group, parent, false);
        }
        Group group = items.get(position);
        TextView title = view.findViewById(R.id.text_title);
        ListView list = view.findViewById(R.id.list);
        // A group titled Premium with three devices reads Premium (3).
        title.setText(group.title + " (" + group.items.size() + ")");
        title.setOnClickListener(v -> {
            for (Group g : items) {
                // For the tapped group this flips its state and every other group is closed.
                // Tapping an open group leaves all groups closed; tapping a closed one opens it
                // alone.
                g.expanded = g == group && !group.expanded;
            }
            notifyDataSetChanged();
        });
        // The visibility is set on each bind, so a recycled row never shows the open state of the
        // group it held before.
        list.setVisibility(group.expanded ? View.VISIBLE : View.GONE);
        list.setAdapter(new ToggleListAdapter(context, group.items, new ChildToggleListener(this, position)));
        return view;
    }

    /**
     * Remembers which adapter and group row a child toggle came from, so the group position is
     * still known when a device in the nested list is toggled.
     */
    public static class ChildToggleListener implements ToggleListAdapter.ToggleListener {
        public final DeviceListAdapter adapter;
        public final int groupPosition;

        public ChildToggleListener(DeviceListAdapter adapter, int groupPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
        }
    }

    public interface DeviceSelectListener {
    }
}
