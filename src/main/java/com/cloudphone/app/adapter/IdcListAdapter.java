/*
 * Backs a grid of Account entries. Each cell shows the entry's name, with a blue background when
 * remember is true and a transparent one otherwise. A tap on the label passes the cell's position
 * to HomeIdcSelectListener.onSelect. The adapter keeps the caller's list as given, so changed
 * remember flags appear only after notifyDataSetChanged.
 */
package com.cloudphone.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloudphone.app.ui.callbacks.HomeIdcSelectListener;
import com.eldetix.app.R;
import com.eldetix.app.model.Account;

import java.util.List;

/** The IDC grid of the change-phone sheet (name; the checked one highlighted). */
public class IdcListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Account> idcList;
    private final HomeIdcSelectListener listener;

    public IdcListAdapter(Context context, List<Account> idcList, HomeIdcSelectListener listener) {
        this.context = context;
        this.idcList = idcList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return idcList.size();
    }

    @Override
    public Object getItem(int position) {
        return idcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates a row only when no recycled view is passed. A recycled view is reused, and
            // every field below is set again on it.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_list_text, parent, false);
        }
        TextView label = view.findViewById(R.id.text_subtitle);
        label.setText(idcList.get(position).name);
        // Sets a colour in both cases, so a recycled cell never keeps another entry's blue.
        label.setBackgroundColor(idcList.get(position).remember ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
        // The lambda captures this call's position and replaces the previous listener, so a
        // recycled label never reports its old position.
        label.setOnClickListener(v -> listener.onSelect(position));
        return view;
    }
}
