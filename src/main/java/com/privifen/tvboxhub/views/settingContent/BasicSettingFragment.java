package com.privifen.tvboxhub.views.settingContent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.base.BaseFragment;

/**
 * Base of the pages shown in SettingContentActivity. Each page's layout carries the setting title
 * bar, whose title is reachable as titleTv from onViewCreated on.
 */
public abstract class BasicSettingFragment extends BaseFragment {
    protected View view;
    protected FontTextView titleTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses assign view themselves; it may still be null when they call this first.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = view.findViewById(R.id.setting_content_title_tv);
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(getTAG());
    }
}
