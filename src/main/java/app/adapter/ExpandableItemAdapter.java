/*
 * Draws each group as a header with select-all and clear actions, followed by its device rows
 * while the group is open. The adapter never changes selection or open state itself. Each tap goes
 * to the OnItemActionListener with a group index and, for device rows, a device index. The marks
 * and the open rows change only after the Message2 and CloudAuthInfo models change and the list is
 * redrawn.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Message2;

import java.util.List;

/**
 * Device groups (Message2: text = name, replies = devices). An open group (read) lists its
 * devices with a selection mark; each header has select-all and clear.
 */
public class ExpandableItemAdapter extends BaseAdapter {
    public Context context;
    public List<Message2> groups;
    public OnItemActionListener listener;

    public ExpandableItemAdapter(Context context, List<Message2> groups, OnItemActionListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_group, parent, false);
        }
        Message2 group = groups.get(position);
        TextView title = view.findViewById(R.id.text_title);
        title.setText(group.text);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final so each anonymous handler can capture it and report the row it
                // was bound to.
                listener.onHeaderClick(position);
            }
        });
        view.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectAllClick(position);
            }
        });
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClearClick(position);
            }
        });
        LinearLayout list = view.findViewById(R.id.list);
        // The device rows are rebuilt from scratch on each bind; clearing first keeps a recycled
        // header from showing rows of the group it held before, and it leaves closed groups empty.
        list.removeAllViews();
        if (group.read) {
            for (int i = 0; i < group.replies.size(); i++) {
                // Copied to a final local because an anonymous class may only capture effectively
                // final values, which also gives each row its own device index.
                final int index = i;
                CloudAuthInfo device = group.replies.get(i);
                // Inflated against list without attaching so the row gets the container's layout
                // params, then added explicitly below.
                View row = LayoutInflater.from(context).inflate(R.layout.adapter_item_file, list, false);
                ((TextView) row.findViewById(R.id.text_title)).setText(device.deviceName + "  " + device.instanceCode);
                ((TextView) row.findViewById(R.id.text_detail)).setText(device.remainTimeStr);
                ((ImageView) row.findViewById(R.id.iv_select)).setImageResource(device.selected ? R.mipmap.weltatro_select_true : R.mipmap.weltatro_select_false);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the group and device index as bound; they index groups and that
                        // group's replies list.
                        listener.onSubItemClick(position, index);
                    }
                });
                list.addView(row);
            }
        }
        return view;
    }

    public interface OnItemActionListener {
        void onSubItemClick(int groupIndex, int deviceIndex);

        void onClearClick(int groupIndex);

        void onSelectAllClick(int groupIndex);

        void onHeaderClick(int position);
    }
}
