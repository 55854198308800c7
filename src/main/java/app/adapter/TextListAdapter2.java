/*
 * Lists Message2 texts. When a text is tapped, the adapter closes the window held by the listener
 * and tells HomeFragment which group position was chosen. TextListener declares no methods. The
 * tap handler casts it to HomeCallbackListener to reach both the window and the fragment, so only
 * that type can be passed in for taps to work.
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
import com.eldetix.app.ui.m1.HomeFragment;

import app.ui.callbacks.HomeCallbackListener;

import java.util.List;

// 消息列表适配器
public class TextListAdapter2 extends BaseAdapter {
    public Context context;
    public List<Message2> items;
    public TextListener listener;

    public TextListAdapter2(Context context, List<Message2> items, TextListener listener) {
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
        TextViewHolder holder = null;

        if (view != null) {
            holder = (TextViewHolder) view.getTag();
        } else {
            holder = new TextViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_list_text, null);

            holder.label = view.findViewById(R.id.text_subtitle);
            view.setTag(holder);
        }

        holder.label.setText(items.get(position).text);
        // The handler is replaced on every bind, so a reused row reports its current position.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeCallbackListener handler = (HomeCallbackListener) listener;
                // Dismissal happens before selectGroup runs, so the window is already closed when
                // the fragment handles the choice.
                handler.window.dismiss();
                HomeFragment.selectGroup(handler.fragment, position);
            }
        });
        return view;
    }

    // 持有者
    public static class TextViewHolder {
        public TextView label;
    }

    // 监听器
    public interface TextListener {
    }
}
