/*
 * Lists Coupon entries with name, code and description, and shows a mark icon on coupons flagged
 * as used. A tap on a row's container passes the row's position to
 * AddYunPhoneUpActivity.selectGrade. ImageListener is an empty interface. The tap handler casts
 * the listener to UpgradeCallback.CouponSelectHandler and takes the activity from its callback, so
 * the listener must be of that type. Rows are inflated once, and their holder is kept in the view
 * tag for reuse.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.model.Coupon;
import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

import app.ui.callbacks2.UpgradeCallback;

import java.util.List;

// 图片列表适配器
public class ImageListAdapter extends BaseAdapter {
    public Context context;
    public List<Coupon> items;
    public ImageListener listener;

    public ImageListAdapter(Context context, List<Coupon> items, ImageListener listener) {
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
        ImageViewHolder holder = null;

        if (view != null) {
            holder = (ImageViewHolder) view.getTag();
        } else {
            holder = new ImageViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_image, null);

            holder.container = view.findViewById(R.id.button_background);
            holder.icon = view.findViewById(R.id.text_title);
            holder.title = view.findViewById(R.id.text_subtitle);
            holder.subtitle = view.findViewById(R.id.text_badge);
            holder.detail = view.findViewById(R.id.text_detail);
            view.setTag(holder);
        }

        holder.title.setText(items.get(position).name);
        holder.subtitle.setText(items.get(position).code);
        holder.detail.setText(items.get(position).description);
        // Both states set the visibility explicitly, since a reused row would otherwise keep the
        // previous coupon's mark. INVISIBLE keeps the icon's space in the layout.
        if (items.get(position).used) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }

        // Each bind replaces the listener, so the captured position is that of the coupon shown
        // now.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddYunPhoneUpActivity.selectGrade(((UpgradeCallback.CouponSelectHandler) listener).callback.activity, position);
            }
        });
        return view;
    }

    // 持有者
    public static class ImageViewHolder {
        public RelativeLayout container;
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public TextView detail;
    }

    public interface ImageListener {
    }
}
