/*
 * Hosts a four-page upload picker: a ViewPager shows fragments for installed apps, APK packages,
 * files and pictures, and four radio buttons switch between them. initData puts an activity-scoped
 * UploadTaskStore into the static FileUploadManager.uploadQueue, so the fragments' upload buttons
 * can post tasks there. It then observes that store's task list with UploadTipListener and wires
 * the pager adapter over the shared fragments list. Tab clicks move the pager and enlarge the
 * matching radio label, while swipes go to TabSizeListener.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.MyViewPager;
import com.eldetix.app.ui.weltatro.FileUploadActivity;

import app.weltatro.FileUploadManager;
import app.ui.weltatro.addfile.listener.TabSizeListener;
import app.ui.weltatro.addfile.listener.UploadTipListener;
import app.store.UploadTaskStore;

import java.util.ArrayList;

public class AddFilesMainActivity extends BaseActivity {
    @BindView(R.id.tv_upLoadMsg)
    public TextView tv_upLoadMsg;
    @BindView(R.id.viewPager)
    public MyViewPager viewPager;
    @BindView(R.id.r1)
    public RadioButton r1;
    @BindView(R.id.r2)
    public RadioButton r2;
    @BindView(R.id.r3)
    public RadioButton r3;
    @BindView(R.id.r4)
    public RadioButton r4;

    /**
     * Each page fragment is created once, with the activity. The same instances are put into the
     * list below, so the pager and the radio buttons refer to the same objects.
     */
    public M1_AddAppFragment appFragment      = new M1_AddAppFragment();
    public M2_AddPackageFragment packageFragment = new M2_AddPackageFragment();
    public M3_AddFilesFragment filesFragment     = new M3_AddFilesFragment();
    public M4_AddPictureFragment pictureFragment     = new M4_AddPictureFragment();


    /**
     * List order fixes the page index: 0 apps, 1 packages, 2 files, 3 pictures. This matches the
     * setCurrentItem indices used for r1 to r4 in onClick.
     */
    public ArrayList<Fragment> fragments;



    @Override
    public int getLayoutId() {
        return R.layout.ac_add_files_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 获取 UploadTaskStore 实例
        UploadTaskStore uploadTaskStore = ViewModelProviders.of(this).get(UploadTaskStore.class);
        // The store is scoped to this activity through ViewModelProviders, so it outlives
        // configuration changes. Publishing it in a static field lets other classes, such as the
        // files page's binding, push tasks into it. It must be assigned before the observe call
        // below reads it.
        FileUploadManager.uploadQueue = uploadTaskStore;

        // The observer is tied to this activity's lifecycle, so it receives task-list updates only
        // while the activity is started and is dropped when the activity is destroyed.
        FileUploadManager.uploadQueue.getUploadTasks().observe(this, new UploadTipListener(this));

        // 初始化页面列表
        fragments = new ArrayList<>();
        fragments.add(appFragment);
        fragments.add(packageFragment);
        fragments.add(filesFragment);
        fragments.add(pictureFragment);

        //设置适配器
        FilesPagerAdapter adapter = new FilesPagerAdapter(getSupportFragmentManager());
        // The adapter must be set after the list is filled, because getItem and getCount read the
        // fragments list directly.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabSizeListener(this));

    }


    /**
     * Pages come straight from the activity's fragments list, so getCount is 4 and getItem(2)
     * returns filesFragment. Because destroyItem does nothing, pages scrolled off screen are not
     * detached.
     */
    public class FilesPagerAdapter extends FragmentPagerAdapter {
        public FilesPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        // Intentionally left empty
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
        // Fragment shown at the given position
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        // Number of pages
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * A single handler serves the upload banner, the back button and the four tabs, dispatching on
     * the clicked view's id.
     */
    @OnClick({R.id.tv_upLoadMsg,R.id.btn_back,R.id.r1,R.id.r2,R.id.r3,R.id.r4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_upLoadMsg:
                Intent intent_upLoad = new Intent(this, FileUploadActivity.class);
                startActivity(intent_upLoad);
                break;
            case R.id.btn_back:
                AppManager.getInstance().finishCurrentActivity();
                break;
            case R.id.r1:
                // The second argument animates the scroll. Each tab case resets all four labels,
                // 20sp for the chosen tab and 14sp for the rest, so the previous highlight is
                // always cleared. Selecting r3, for example, leaves r1, r2 and r4 at 14sp.
                viewPager.setCurrentItem(0, true);
                r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                break;
            case R.id.r2:
                viewPager.setCurrentItem(1, true);
                r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                break;
            case R.id.r3:
                viewPager.setCurrentItem(2, true);
                r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                break;
            case R.id.r4:
                viewPager.setCurrentItem(3, true);
                r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class; this screen handles no request codes itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
