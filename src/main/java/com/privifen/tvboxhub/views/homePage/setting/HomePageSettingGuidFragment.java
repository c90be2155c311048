/*
 * Shows one description text that callers may set before or after the view exists.
 * setEnterDescriptionText stores the text and writes it straight to the text view when the view is
 * already built. Otherwise, onCreateView applies the stored text once it inflates the layout.
 */
package com.privifen.tvboxhub.views.homePage.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class HomePageSettingGuidFragment extends Fragment {
    String enterDescription;
    FontTextView descriptionTv;
    public HomePageSettingGuidFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_home_page_setting_guid, container, false);
        descriptionTv = view.findViewById(R.id.ok_description_tv);
        // With no stored text, the layout's own text stays.
        if(enterDescription!= null)
            descriptionTv.setText(enterDescription);
        return view;
    }

    public void setEnterDescriptionText(String text)
    {
        this.enterDescription = text ;

        // Before onCreateView the text view is still null, so the text is only kept for later.
        if(descriptionTv == null)
            return;
        descriptionTv.setText(text);
    }
}
