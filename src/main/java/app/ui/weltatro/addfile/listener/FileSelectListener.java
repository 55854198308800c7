/*
 * Handles taps in the add-files browser, where a row either goes up one level, opens a folder, or
 * toggles a file in or out of the fragment's selectedList, which is capped at five. pathHistory
 * works as a stack whose last element is the current directory. Each file toggle ends with
 * refreshSelection so the fragment can react to the new selection.
 */
package app.ui.weltatro.addfile.listener;

import app.adapter.FileListAdapter;
import com.eldetix.app.model.AppInfo;
import com.eldetix.app.ui.weltatro.addfile.M3_AddFilesFragment;

public class FileSelectListener implements FileListAdapter.OnFileClickListener {
    public final M3_AddFilesFragment fragment;
    public FileSelectListener(M3_AddFilesFragment fragment)
    {
        this.fragment=fragment;
    }
    /**
     * 文件项点击回调
     *
     * @param position 条目点击的位置
     */
    @Override
    public void onFileClicked(int position) {

        // A row with enabled set acts as the go-up row: the current directory is popped and the
        // new last entry is shown. pathHistory needs at least two entries here, or get(size - 1)
        // is called with -1 and throws.
        if (fragment.fileItemList.get(position).enabled) {
            // 返回上一级目录
            fragment.pathHistory.remove(fragment.pathHistory.size() - 1);
            fragment.navigateTo(fragment.pathHistory.get(fragment.pathHistory.size() - 1));
        } else if (fragment.fileItemList.get(position).flag) {
            // 进入文件夹
            fragment.pathHistory.add(fragment.fileItemList.get(position).value);
            fragment.navigateTo(fragment.fileItemList.get(position).value);
        } else {
            if (fragment.fileItemList.get(position).checked) {
                fragment.fileItemList.get(position).checked = false;
                fragment.adapter.notifyDataSetChanged();
                // The selected entry is matched by name, not by path, and only the first equal
                // name is removed. If none matches, the method returns before refreshSelection.
                AppInfo match = null;
                for (AppInfo fileItem : fragment.selectedList) {
                    if (fileItem.name.equals(fragment.fileItemList.get(position).name)) {
                        match = fileItem;
                        break;
                    }
                }
                if (match == null) {
                    return;
                }
                fragment.selectedList.remove(match);
            }
            else
            {
                // size() > 4 means five are already chosen; a list of size 4 passes and grows to
                // 5.
                if( fragment.selectedList.size()>4)
                {
                    fragment.activity.showToastText("一次最多只能上传五个文件哦");
                    return;
                }
                fragment.fileItemList.get(position).checked = true;
                fragment.adapter.notifyDataSetChanged();

                // The new entry copies name from the row, path from its value and label from its
                // hint, and is marked selected.
                AppInfo fileItem = new AppInfo();
                fileItem.name = fragment.fileItemList.get(position).name;
                fileItem.path = fragment.fileItemList.get(position).value;
                fileItem.label=fragment.fileItemList.get(position).hint;
                fileItem.selected=true;
                fragment.selectedList.add(fileItem);
            }

            fragment.refreshSelection();
        }
    }
}
