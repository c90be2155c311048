package com.privifen.tvboxhub.views.guide;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

/**
 * Holds the fragment manager and the guide frame a screen shows its help panel in.
 */
public class HelpFragmentManager {
    private final FragmentManager fragmentManager;
    private final FrameLayout guideFrameLayout;

    public HelpFragmentManager(FragmentManager fragmentManager, FrameLayout guideFrameLayout) {
        this.fragmentManager = fragmentManager;
        this.guideFrameLayout = guideFrameLayout;
    }
}
