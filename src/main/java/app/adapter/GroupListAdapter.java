/*
 * Binds device groups for GroupListActivity, which must be the context the adapter is built with,
 * since every bind casts it. Which group is open comes from the activity's expandedIndex, not from
 * the group models, and only that row shows its nested device list. Header taps go to
 * GroupListActivity.showGroupMenu with the position, and device taps go to showMovePopup with the
 * tapped CloudAuthInfo.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Message2;
import com.eldetix.app.ui.m1.GroupListActivity;

import java.util.ArrayList;
import java.util.List;

// 分组列表适配器：点击分组打开其菜单（查看云手机、删除分组），点云手机可移动分组
public class GroupListAdapter extends BaseAdapter {
    public Context context;
    public List<Message2> items;
    public Callback listener;

    public GroupListAdapter(Context context, List<Message2> items, Callback listener) {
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
        GroupListActivity activity = (GroupListActivity) context;
        Message2 group = items.get(position);
        TextView title = view.findViewById(R.id.text_title);
        title.setText(group.text);
        title.setOnClickListener(v -> GroupListActivity.showGroupMenu(activity, position));
        ListView list = view.findViewById(R.id.list);
        // Compared against the row position, so at most one group is open, and an expandedIndex
        // outside the list opens none.
        boolean expanded = activity.expandedIndex == position;
        list.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (expanded) {
            List<String> names = new ArrayList<>();
            for (CloudAuthInfo info : group.replies) {
                // Each device line is its name, two spaces, then its summary.
                names.add(info.name + "  " + info.summary);
            }
            list.setAdapter(new ArrayAdapter<>(context, R.layout.adapter_list_text, R.id.text_subtitle, names));
            // The list index maps straight into group.replies because names was built in the same
            // order.
            list.setOnItemClickListener((p, v, i, id) -> GroupListActivity.showMovePopup(activity, group.replies.get(i)));
        }
        return view;
    }

    public interface Callback {
    }
}
