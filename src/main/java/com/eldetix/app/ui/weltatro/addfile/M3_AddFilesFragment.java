/*
 * Browses external storage one directory at a time and tracks which files the user has selected.
 * navigateTo shows the path and calls loadFiles. loadFiles lists the directory into fileItemList,
 * restores each entry's selection from selectedList by absolute path, sorts by name, and adds a
 * parent-directory row outside the root. refreshSelection sums the selected entries' size labels
 * into the bottom bar. The bound add button turns selectedList into upload tasks.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollListview;

import app.adapter.FileListAdapter;
import app.api.BaseFragment;
import app.api.NameComparator;
import com.eldetix.app.model.AppInfo;
import com.eldetix.app.model.Option;
import app.ui.weltatro.addfile.listener.FileSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class M3_AddFilesFragment extends BaseFragment {
    @BindView(R.id.tv_path)
    public TextView tv_path;
    @BindView(R.id.nslv_files)
    public NoScrollListview noScrollListview_file;
    @BindView(R.id.layout_Bottom)
    public LinearLayout layout_Bottom;
    @BindView(R.id.tv_files)
    public TextView tv_files;

    /**
     * Read once, when the fragment is constructed; navigateTo compares paths against this exact
     * string to decide whether a parent row is needed.
     */
    public String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public List<Option> fileItemList = new ArrayList<>();
    /**
     * Starts with the root path added by lazyLoad.
     */
    public List<String> pathHistory = new ArrayList<>();
    public FileListAdapter adapter;
    /**
     * Keyed by absolute path. Entries stay here across directory changes, so selections survive
     * navigation. Only entries with selected set count toward uploads and totals.
     */
    public List<AppInfo> selectedList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.m3_add_files;
    }

    @Override
    public void lazyLoad(final Context context) {
        pathHistory.add(rootPath);
        navigateTo(rootPath);
    }

    public void loadFiles(String path, boolean isSubDirectory) {
        // When storage is unmounted, the method returns before touching fileItemList, so the
        // previous listing stays on screen.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            activity.showToastText("SD卡不可用");
            return;
        }
        File currentPath = new File(path);
        fileItemList.clear();
        // listFiles returns null for an unreadable path or a non-directory, and that case is
        // treated like an empty folder.
        File[] listFiles = currentPath.listFiles();
        if (listFiles != null && listFiles.length != 0) {
            for (File file : listFiles) {
                String name = file.getName();
                String filePath = file.getAbsolutePath();
                Boolean isDirectory = file.isDirectory();
                String fileSizeLabel = activity.getFileSizeText(filePath);
                boolean isSelected = false;
                // A linear search per file: the first selectedList entry with the same path
                // supplies the checked state, and files with no entry start unchecked.
                for (AppInfo selected : selectedList) {
                    if (selected.path.equals(filePath)) {
                        isSelected = selected.selected;
                        break;
                    }
                }
                Option fileItem = new Option(name, filePath, isDirectory, fileSizeLabel, isSelected);
                fileItemList.add(fileItem);
            }
        }
        // Sorting happens before the parent row is inserted, so that row is not moved by the
        // comparator.
        Collections.sort(fileItemList, new NameComparator());
        if (isSubDirectory) {
            // 添加一个返回上一级目录的选项
            Option parentItem = new Option(true);
            // Inserting at index 0 keeps the go-up row first in the list.
            fileItemList.add(0, parentItem);
        }
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }else {
            // 更新文件列表适配器
            adapter = new FileListAdapter(getActivity(), fileItemList,new FileSelectListener(this));
            noScrollListview_file.setAdapter(adapter);

        }
    }

    public final void navigateTo(String path) {
        tv_path.setText(path);
        // The check is a plain string comparison, so a root path written differently, such as with
        // a trailing slash, would count as a subdirectory.
        boolean isSubDirectory = !path.equals(rootPath);
        loadFiles(path, isSubDirectory);
    }

    public final void refreshSelection() {
        double totalSize = 0;
        int selectedCount = 0;
        for (AppInfo appInfo : selectedList) {
            if (appInfo.selected) {
                selectedCount++;
                // Each selected label is parsed as a number of megabytes. For example, selected
                // labels "1.5" and "2.25" give totalSize 3.75, shown with a count of 2. A label
                // that is not numeric makes parseDouble throw.
                totalSize += Double.parseDouble(appInfo.label);
            }
        }
        // With nothing selected the bottom bar is hidden entirely rather than showing a zero
        // count.
        if (selectedCount == 0) {
            layout_Bottom.setVisibility(View.GONE);
        } else {
            layout_Bottom.setVisibility(View.VISIBLE);
            String largeString = activity.formatDecimal(totalSize);
            tv_files.setText("(" + selectedCount + "项，" + largeString + "MB)");
        }
    }


}
