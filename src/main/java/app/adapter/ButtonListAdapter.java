/*
 * Binds AppInfo entries to rows that show an icon, a name and a label beside an action button. A
 * press on the button reaches the ButtonClickListener given at construction as the row's position.
 * The first inflation of a row stores a ButtonViewHolder in the view's tag. Later calls read the
 * holder back and rebind only the content and the click handler.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.AppInfo;

import java.util.List;

// 应用列表适配器
public class ButtonListAdapter extends BaseAdapter {
    public Context context;
    public List<AppInfo> items;
    public ButtonClickListener listener;

    public ButtonListAdapter(Context context, List<AppInfo> items, ButtonClickListener listener) {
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
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ButtonViewHolder holder = null;

        if (view != null) {
            holder = (ButtonViewHolder) view.getTag();
        } else {
            holder = new ButtonViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_button, null);

            holder.icon = view.findViewById(R.id.text_title);
            holder.title = view.findViewById(R.id.text_subtitle);
            holder.subtitle = view.findViewById(R.id.text_badge);
            holder.actionButton = view.findViewById(R.id.button_action);
            view.setTag(holder);
        }

        // The ImageView found under text_title gets the item's icon as its background, not as its
        // image source.
        holder.icon.setBackground(items.get(position).icon); // 图标
        holder.title.setText(items.get(position).name); // 标题
        // Appending "" turns label into a String whatever its type, so the CharSequence overload
        // of setText is used.
        holder.subtitle.setText(items.get(position).label + ""); // 副标题

        // Each bind sets a fresh listener that replaces the one from the view's previous row, so a
        // recycled row reports its current position.
        holder.actionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                }
        );

        return view;
    }

    // 持有者
    public static class ButtonViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public Button actionButton;
    }

    // 监听器
    public interface ButtonClickListener {
        void onItemClick(int position);
    }
}
