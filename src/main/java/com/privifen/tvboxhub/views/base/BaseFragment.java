/*
 * Base fragment with a settable tag string, which subclasses read for logging, and an abstract
 * typed equality check.
 */
package com.privifen.tvboxhub.views.base;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private String TAG;

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    /**
     * This overloads rather than overrides Object.equals, so a call through an Object reference
     * still uses the inherited equals.
     */
    public abstract boolean equals(BaseFragment fragment);
}
