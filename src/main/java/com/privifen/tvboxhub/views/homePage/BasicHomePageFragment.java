/*
 * Base for the home-page fragments. onCreateView returns the protected view field, so each
 * subclass must inflate its layout into view before it calls this method.
 */
package com.privifen.tvboxhub.views.homePage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BasicHomePageFragment extends Fragment {
    private static final String TAG = "BasicHomePageFragment";
    protected View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
