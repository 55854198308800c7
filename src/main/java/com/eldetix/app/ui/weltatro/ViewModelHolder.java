package com.eldetix.app.ui.weltatro;

import com.eldetix.app.viewmodel.AppViewModel;

/** The app view model the screens share. */
public class ViewModelHolder {
    public static AppViewModel appViewModel;
}
