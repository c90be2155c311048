/*
 * Lets the user pick one of five avatar buttons and save it as the profile avatar through
 * SmartHomeCoreService. Once the service binding connects, the stored avatar id is read into
 * selectedId and highlighted. Clicking an avatar stores its number in selectedId, moves focus to
 * the change button and re-highlights; clicking the change button sends selectedId to the service
 * and closes the screen. selectedId is the state that the click handler, updateUi and the service
 * callback all share.
 */
package com.privifen.tvboxhub.views.settingContent.profile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.privifen.customuicomponent.FontButton;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.settingContent.BasicSettingFragment;

public class AvatarSelectFragment extends BasicSettingFragment implements View.OnClickListener, ServiceConnection {

    ImageButton avatarBtn1;
    ImageButton avatarBtn2;
    ImageButton avatarBtn3;
    ImageButton avatarBtn4;
    ImageButton avatarBtn5;

    FontButton changeAvatarBtn;

    /**
     * Avatar number 1 to 5; it stays 0 until onServiceConnected reads the stored id, and updateUi
     * leaves every background unchanged for values outside 1 to 5.
     */
    int selectedId;
    /**
     * Null until onServiceConnected runs; onServiceDisconnected leaves the old reference in place.
     */
    private SmartHomeCoreService coreService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_avatar, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText(getString(R.string.setting_profile_change_avatar_title));

        avatarBtn1 = view.findViewById(R.id.gateway_avatar_iv_1);
        avatarBtn2 = view.findViewById(R.id.gateway_avatar_iv_2);
        avatarBtn3 = view.findViewById(R.id.gateway_avatar_iv_3);
        avatarBtn4 = view.findViewById(R.id.gateway_avatar_iv_4);
        avatarBtn5 = view.findViewById(R.id.gateway_avatar_iv_5);
        changeAvatarBtn = view.findViewById(R.id.change_avatar_btn);


        // All six buttons share this fragment as click listener, and onClick tells them apart by
        // view id.
        avatarBtn1.setOnClickListener(this);
        avatarBtn2.setOnClickListener(this);
        avatarBtn3.setOnClickListener(this);
        avatarBtn4.setOnClickListener(this);
        avatarBtn5.setOnClickListener(this);
        changeAvatarBtn.setOnClickListener(this);

        // Binding here and unbinding in onDestroyView pairs the two calls for each view;
        // unbindService on a connection that is not bound throws IllegalArgumentException.
        bindToService();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTAG("AvatarSelectFragment");
    }

    @Override
    public void onDestroyView() {
        getActivity().unbindService(this);
        super.onDestroyView();
    }

    private void bindToService() {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        // BIND_AUTO_CREATE starts the service if needed, and the result arrives asynchronously in
        // onServiceConnected.
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    private void updateUi() {
        // Exactly one button gets the selected background and the other four the normal one.
        // Example: selectedId 3 marks the third button and resets buttons 1, 2, 4 and 5, so any
        // previous highlight is cleared.
        switch (selectedId) {
            case 1:
                avatarBtn1.setBackgroundResource(R.drawable.background_selected_avatar);
                avatarBtn2.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn3.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn4.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn5.setBackgroundResource(R.drawable.background_select_avatar);
                break;
            case 2:
                avatarBtn1.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn2.setBackgroundResource(R.drawable.background_selected_avatar);
                avatarBtn3.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn4.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn5.setBackgroundResource(R.drawable.background_select_avatar);
                break;
            case 3:
                avatarBtn1.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn2.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn3.setBackgroundResource(R.drawable.background_selected_avatar);
                avatarBtn4.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn5.setBackgroundResource(R.drawable.background_select_avatar);
                break;
            case 4:
                avatarBtn1.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn2.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn3.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn4.setBackgroundResource(R.drawable.background_selected_avatar);
                avatarBtn5.setBackgroundResource(R.drawable.background_select_avatar);
                break;
            case 5:
                avatarBtn1.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn2.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn3.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn4.setBackgroundResource(R.drawable.background_select_avatar);
                avatarBtn5.setBackgroundResource(R.drawable.background_selected_avatar);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // An avatar click only records the choice and moves focus to the change button, so one
        // more press confirms it; nothing is saved at this point.
        switch (view.getId()) {

            case R.id.gateway_avatar_iv_1:
                selectedId = 1;
                changeAvatarBtn.requestFocus();
                break;
            case R.id.gateway_avatar_iv_2:
                selectedId = 2;
                changeAvatarBtn.requestFocus();

                break;
            case R.id.gateway_avatar_iv_3:
                selectedId = 3;
                changeAvatarBtn.requestFocus();

                break;
            case R.id.gateway_avatar_iv_4:
                selectedId = 4;
                changeAvatarBtn.requestFocus();

                break;
            case R.id.gateway_avatar_iv_5:
                selectedId = 5;
                changeAvatarBtn.requestFocus();

                break;
        }

        // The change button saves whatever selectedId holds, including the id loaded from the
        // service if no avatar was clicked, then leaves through onBackPressed. It needs
        // coreService to be set, which happens only after the binding connects.
        if (view.getId() == R.id.change_avatar_btn) {
            coreService.changeProfileAvatar(selectedId);
            getActivity().onBackPressed();
        } else
            updateUi();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            SmartHomeCoreService.LocalBinder localBinder =
                    (SmartHomeCoreService.LocalBinder) service;
            coreService = localBinder.getService();
            // Reads the stored avatar so the screen opens with it highlighted; any failure in the
            // cast or the calls is printed and leaves selectedId unchanged, with no new highlight.
            selectedId = coreService.getProfileManager().getAvatarId();
            updateUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
