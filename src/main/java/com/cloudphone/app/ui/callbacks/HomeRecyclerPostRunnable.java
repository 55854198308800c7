package com.cloudphone.app.ui.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cloudphone.app.adapter.InstanceListAdapter;
import com.eldetix.app.ui.m1.HomeFragment;

import app.ui.callbacks.HomeFragmentHolder;

/**
 * Shows the instances in a grid (gridColumns 6/3/2 = 1/2/3 per row), marks the page loaded, and
 * starts the screenshot rounds when the page is visible.
 */
public class HomeRecyclerPostRunnable implements Runnable {
    private final HomeFragment fragment;

    public HomeRecyclerPostRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gridLayoutManager = new GridLayoutManager(fragment.getActivity(), 6 / fragment.gridColumns);
        fragment.recyclerView.setLayoutManager(fragment.gridLayoutManager);
        fragment.instanceAdapter = new InstanceListAdapter(fragment.getActivity(), fragment.instances, new HomeFragmentHolder(fragment));
        fragment.recyclerView.setAdapter(fragment.instanceAdapter);
        fragment.hasLoaded = true;
        if (fragment.isVisibleToUser && !fragment.isRefreshing) {
            fragment.isRefreshing = true;
            HomeFragment.postRefresh(fragment);
        }
    }
}
