/*
 * Shows one of two guide layouts, chosen by the int "guideType" argument that onCreate reads
 * before onCreateView runs. GuideType.fromInt maps 0 and 1 to the two layouts and every other
 * value to UNKNOWN, for which no view is returned.
 */
package com.privifen.tvboxhub.views.addDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;

public class AddDeviceGuideFragment extends Fragment {
    GuideType guideType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(guideType == GuideType.SELECTABLE)
            return inflater.inflate(R.layout.fragment_selectable_guide, container, false);
        else if(guideType == GuideType.UNSELECTABLE)
            return inflater.inflate(R.layout.fragment_unselectable_guide, container, false);
        else
            return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must not be null here. A missing key yields -1, so fromInt gives UNKNOWN
        // and onCreateView returns null.
        guideType = GuideType.fromInt(getArguments().getInt("guideType", -1));


    }

    public enum GuideType {
        SELECTABLE(0),
        UNSELECTABLE(1),
        UNKNOWN(-1);


        private final int value;

        private GuideType(int type) {
            value = type;
        }

        /**
         * For example, fromInt(1) gives UNSELECTABLE and fromInt(5) gives UNKNOWN.
         */
        public static GuideType fromInt(int type) {
            switch (type) {
                case 0:
                    return SELECTABLE;
                case 1:
                    return UNSELECTABLE;
                default:
                    return UNKNOWN;

            }
        }

        public int getValue() {
            return value;
        }
    }
}
