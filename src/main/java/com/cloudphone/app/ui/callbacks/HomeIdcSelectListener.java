package com.cloudphone.app.ui.callbacks;

import com.eldetix.app.model.Account;
import com.eldetix.app.ui.m1.HomeFragment;

/** Picks an IDC in the change-phone grid: exactly the picked entry is checked. */
public class HomeIdcSelectListener {
    private final HomeFragment fragment;

    public HomeIdcSelectListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onSelect(int position) {
        fragment.selectedIdcIndex = position;
        for (Account idc : fragment.idcList) {
            idc.remember = false;
        }
        fragment.idcList.get(position).remember = true;
        fragment.modelAdapter.notifyDataSetChanged();
    }
}
