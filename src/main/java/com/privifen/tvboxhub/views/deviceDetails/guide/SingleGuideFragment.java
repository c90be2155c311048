/*
 * Fragment that only inflates the back-to-devices guide layout and returns it unattached, so the
 * container attaches it; it keeps no state and sets no listeners.
 */
package com.privifen.tvboxhub.views.deviceDetails.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;

public class SingleGuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_guide_back_to_devices, container, false);
        return v;
    }
}
