/*
 * Lists groups by name in the move popup. Tapping one closes the popup and asks GroupListActivity
 * to move into the group at that position. The listener passed in must be a
 * GroupListPopupListener, because the tap handler casts it to reach the popup window and the
 * activity.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.Message2;
import com.eldetix.app.ui.m1.GroupListActivity;

import app.ui.callbacks.GroupListPopupListener;

import java.util.List;

// 移动分组弹窗：选择目标分组
public class GroupPopupAdapter extends BaseAdapter {
    public Context context;
    public List<Message2> items;
    public GroupClickListener listener;

    public GroupPopupAdapter(Context context, List<Message2> items, GroupClickListener listener) {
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_list_text, parent, false);
        }
        TextView label = view.findViewById(R.id.text_subtitle);
        label.setText(items.get(position).text);
        label.setOnClickListener(v -> {
            GroupListPopupListener handler = (GroupListPopupListener) listener;
            // Dismissed before the move, so the popup is already gone when moveToGroup runs.
            handler.window.dismiss();
            // Passes the row position rather than the Message2, so the target group is resolved by
            // index on the activity side.
            GroupListActivity.moveToGroup(handler.activity, position);
        });
        return view;
    }

    public interface GroupClickListener {
    }
}
