/*
 * Shows a list of logs in one screen: getInstance hands out a single cached fragment, onCreateView
 * fills a vertical RecyclerView from LogDatabaseHandler, and onDestroy drops the cached fragment.
 */
package com.privifen.tvboxhub.views.homePage.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.database.LogDatabaseHandler;
import com.privifen.tvboxhub.log.NewLog;
import com.privifen.tvboxhub.views.homePage.BasicHomePageFragment;

/**
 * Home-page section listing the newest logs, newest first.
 */
public class ReportFragment extends BasicHomePageFragment implements ReportAdapter.BindAdapterListener {
    /**
     * Cached fragment that getInstance reuses until onDestroy clears it.
     */
    private static ReportFragment instance;

    public static ReportFragment getInstance() {
        if (instance == null) instance = new ReportFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_report, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.log_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ReportAdapter adapter = new ReportAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        // The logs are read once, with a null argument, each time the view is created; nothing in
        // this class reloads them afterwards.
        adapter.addLog(new LogDatabaseHandler(requireContext()).getLogs(null));
        return view;
    }

    @Override
    public void onSelectedItemChanged(NewLog item, int position) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops a copy built without getInstance, such as one the framework
        // recreates, from clearing a different cached fragment.
        if (instance == this) instance = null;
    }
}
