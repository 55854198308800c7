/*
 * Binds a grid of local pictures with thumbnails, names, sizes and a selection mark, and enforces
 * a limit of five selected items on tap. Selection lives on each AppInfo's selected flag. After
 * every change the adapter recounts the whole list and writes the count and total size into the
 * owning M4_AddPictureFragment's bottom bar. The listener must be a PictureSelectListener, since
 * that is how the tap handler reaches the fragment.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldetix.app.R;
import com.eldetix.app.model.AppInfo;
import com.eldetix.app.ui.weltatro.addfile.M4_AddPictureFragment;

import java.io.File;
import java.util.List;

import app.ui.weltatro.addfile.listener.PictureSelectListener;

/** Grid of device pictures; a tap selects one (at most five) and updates the page's summary. */
public class PictureAdapter extends BaseAdapter {
    public Context context;
    public List<AppInfo> items;
    public OnPictureSelectListener listener;

    public PictureAdapter(Context context, List<AppInfo> items, OnPictureSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_app, parent, false);
        }
        final AppInfo item = items.get(position);
        // Glide loads the thumbnail from the file at item.path into the row's icon off the main
        // thread.
        Glide.with(context).load(new File(item.path)).into((ImageView) view.findViewById(R.id.image_icon));
        ((TextView) view.findViewById(R.id.text_title)).setText(item.name);
        ((TextView) view.findViewById(R.id.text_detail)).setText(item.label + "MB");
        ((ImageView) view.findViewById(R.id.iv_select)).setImageResource(item.selected ? R.mipmap.weltatro_select_true : R.mipmap.weltatro_select_false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                M4_AddPictureFragment fragment = ((PictureSelectListener) listener).fragment;
                // This first count only decides whether a new selection is allowed; size is filled
                // in by the second pass.
                int count = 0;
                double size = 0;
                for (AppInfo picture : items) {
                    if (picture.selected) {
                        count++;
                    }
                }
                // Only a new selection is refused at the limit, and deselecting always goes
                // through. With five selected, tapping a sixth shows the toast and changes
                // nothing.
                if (!item.selected && count >= 5) {
                    fragment.activity.showToastText("一次最多只能上传五个文件哦");
                    return;
                }
                item.selected = !item.selected;
                notifyDataSetChanged();
                // Recounted after the toggle, this time also summing sizes; every selected label
                // must parse as a decimal number or parseDouble throws.
                count = 0;
                for (AppInfo picture : items) {
                    if (picture.selected) {
                        count++;
                        size += Double.parseDouble(picture.label);
                    }
                }
                // The bottom bar shows only while at least one picture is selected.
                fragment.layout_Bottom.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                // Three selected pictures labelled 1.5, 2 and 0.5 give a count of 3 and a size of
                // 4.0, which goes through formatDecimal.
                fragment.tv_files.setText("(" + count + "项，" + fragment.activity.formatDecimal(size) + "MB)");
            }
        });
        return view;
    }

    public interface OnPictureSelectListener {
    }
}
