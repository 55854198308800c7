/*
 * Shows Record entries in a RecyclerView, each with a remark, a name, a url and an action text. A
 * tap on the action text redeems or copies the gift. Binding reads the adapter's items, but the
 * tap handler reads the gifts list of the activity reached through the listener. Both lists must
 * therefore hold the same entries in the same order. A state of 0 sends an exchange request; any
 * other state copies the url and shows a toast.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetix.app.R;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.model.Record;
import com.eldetix.app.ui.m3.GiftListActivity;

import app.api.ApiConfig;
import app.api.HttpClient;
import app.ui.callbacks2.GiftExchangeHandler;
import app.ui.callbacks2.GiftListCallback;

import java.util.List;

// 兑换适配器
public class GiftRecyclerAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Record> items;
    public GiftListener listener;

    public GiftRecyclerAdapter(Context context, List<Record> items, GiftListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GiftViewHolder instances.
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        viewHolder.title.setText(items.get(position).remark);
        viewHolder.subtitle.setText(items.get(position).name);
        viewHolder.detail.setText(items.get(position).url);
        int state = items.get(position).state; // 状态
        viewHolder.actionText.setText(state == 0 ? "" : "");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout root's params
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_exchange, parent, false);
        return new GiftViewHolder(view);
    }

    // 持有者
    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView detail;
        public TextView actionText;

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_subtitle);
            subtitle = itemView.findViewById(R.id.text_badge);
            detail = itemView.findViewById(R.id.text_detail);
            actionText = itemView.findViewById(R.id.text_action);

            // The listener is installed once per holder, not once per bind, so it looks up the
            // current position when the tap happens.
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the holder is unbound or
                    // an update is pending layout, and the check drops taps in that state.
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        // This works only when the listener passed in is a
                        // GiftListCallback.GiftClickHandler, since GiftListener itself declares
                        // nothing.
                        GiftListCallback.GiftClickHandler handler = (GiftListCallback.GiftClickHandler) listener;
                        if (handler.callback.activity.gifts.get(position).state == 0) {
                            // 未兑换：发起兑换请求
                            GiftListActivity activity = handler.callback.activity;
                            // The request URL is the exchange base URL with the gift id appended.
                            // GiftExchangeHandler receives the activity and the tapped position,
                            // and the user's appId is the last argument.
                            HttpClient.getInstance()
                                    .request(activity, ApiConfig.getInstance().giftExchangeUrl + activity.gifts.get(position).id,
                                            new GiftExchangeHandler(activity, position),
                                            BaseActivity.sharedHelper.getUserStore().getUser().appId);
                        } else {
                            // 已兑换：复制内容
                            GiftListActivity activity = handler.callback.activity;
                            activity.copyText(activity.gifts.get(position).url);
                            handler.callback.activity.showToastText("");
                        }
                    }
                }
            });
        }
    }

    // 监听器
    public interface GiftListener {
    }
}
