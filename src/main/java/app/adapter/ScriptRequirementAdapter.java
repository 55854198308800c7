/*
 * Binds script requirement items to RecyclerView rows that show the title, expiry time and vote
 * count, reusing the order row layout. Tapping a row calls vote on the
 * ScriptRequirementsListActivity that must be the adapter's context, since the click handler casts
 * it.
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
import com.eldetix.app.model.RequirementItem;
import com.eldetix.app.ui.m1.ScriptRequirementsListActivity;

import java.util.List;

// 脚本需求列表适配器：点一条需求为它投票
public class ScriptRequirementAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<RequirementItem> items;
    public OnRequirementClickListener listener;

    public ScriptRequirementAdapter(Context context, List<RequirementItem> items, OnRequirementClickListener listener) {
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
        // The cast holds because onCreateViewHolder only ever creates RequirementViewHolder.
        RequirementViewHolder viewHolder = (RequirementViewHolder) holder;
        RequirementItem item = items.get(position);
        viewHolder.title.setText(item.title);
        viewHolder.subtitle.setText(item.expireTime);
        // String.valueOf turns the count into text; TextView.setText with a bare int would instead
        // look it up as a string resource id.
        viewHolder.badge.setText(String.valueOf(item.voteNum));
        // A new listener is set on each bind, so a recycled row votes for the item now bound to
        // it.
        viewHolder.itemView.setOnClickListener(v -> ((ScriptRequirementsListActivity) context).vote(item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RequirementViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_order, parent, false));
    }

    /**
     * Holds the three text views the row fills; the layout's text_detail view is not looked up and
     * keeps what the layout defines.
     */
    public static class RequirementViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView badge;

        public RequirementViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_title);
            subtitle = itemView.findViewById(R.id.text_subtitle);
            badge = itemView.findViewById(R.id.text_badge);
        }
    }

    public interface OnRequirementClickListener {
    }
}
