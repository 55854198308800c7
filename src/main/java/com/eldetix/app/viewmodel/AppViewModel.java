/*
 * Exposes a single static LiveData list of AppInfo, so every AppViewModel instance returns the
 * same holder and every observer sees the same value.
 */
package com.eldetix.app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.eldetix.app.entity.AppInfo;

import java.util.List;

/** The user's apps, one list for the process. */
public class AppViewModel extends ViewModel {
    public static final MutableLiveData<List<AppInfo>> appList = new MutableLiveData<>();

    public MutableLiveData<List<AppInfo>> getAppList() {
        return appList;
    }
}
