/*
 * Handles a check toggle on the app grid by finding each entry in the fragment's appInfoList whose
 * path matches, refusing to select a sixth, and flipping its selected flag. It then recounts the
 * selected entries and sums their labels to show or hide the bottom bar and fill tv_files. The
 * fragment's list is shared state that this listener changes in place before asking appAdapter to
 * redraw.
 */
package app.ui.weltatro.addfile.listener;

import android.view.View;

import app.adapter.AppGridAdapter;
import com.eldetix.app.model.AppInfo;
import com.eldetix.app.ui.weltatro.addfile.M1_AddAppFragment;

public class AppSelectListener implements AppGridAdapter.OnItemCheckedListener {
    public final M1_AddAppFragment fragment;
    public AppSelectListener(M1_AddAppFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public void onAppChecked(String path) {

        // The loop keeps going after a match, so every entry with an equal path is handled in
        // turn.
        for (final AppInfo appInfo : fragment.appInfoList) {
            if(appInfo.path.equals(path)){
            if(!appInfo.selected){

                // The count runs only when an entry is about to be selected, so deselecting is
                // never blocked. With five already selected, a sixth is refused and nothing
                // changes.
                int selCount=0;
                for (final AppInfo other : fragment.appInfoList) {
                 if(other.selected)
                 {
                     selCount=selCount+1;
                 }
                }
                if(selCount>=5)
                {
                    fragment.activity.showToastText("一次最多只能上传五个应用哦");
                    return;
                }
            }
                appInfo.selected=!appInfo.selected;
            fragment.appAdapter.notifyDataSetChanged();
                //当没有一个选中时不显示底部features UI
                //列表中没有一个选中时
                double totalSize=0;
                int selectCount=0;
                for (final AppInfo info : fragment.appInfoList) {
                    if(info.selected){
                        selectCount=selectCount+1;
                        totalSize=totalSize+Double.parseDouble(info.label);
                    }
                }

                if (selectCount== 0) {
                    fragment.layout_Bottom.setVisibility(View.GONE);
                } else {
                    fragment.layout_Bottom.setVisibility(View.VISIBLE);

                    StringBuilder sb=new StringBuilder();
                    sb.append("(");
                    sb.append(selectCount);
                    sb.append("");
                    final String size=fragment.activity.formatDecimal(totalSize);
                    sb.append(size);
                    sb.append("");

                    fragment.tv_files.setText(sb.toString());

                }


            }

        }
    }
}
