/*
 * Guide panel under the notification grid, with one icon and one text line describing the Enter
 * action; the parent fragment shows or hides them with setVisibleEnterOption and sets the wording
 * with setEnterMessage.
 */
package com.privifen.tvboxhub.views.settingContent.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

import java.util.Objects;

public class NotificationSettingGuidFragment extends Fragment {
    @BindView(R.id.action_iv_1)
    ImageView actionIv1;
    @BindView(R.id.action_tv_1)
    FontTextView actionTv1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_notification_guide, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * True shows set_enable and false shows set_disable; the caller passes the inverted push
     * state. It needs an attached activity and views already bound by onCreateView, or it throws.
     */
    public void setEnterMessage(boolean pushNotificationEnable) {
        if (pushNotificationEnable)
            actionTv1.setText(Objects.requireNonNull(getActivity()).getText(R.string.set_enable));
        else
            actionTv1.setText(Objects.requireNonNull(getActivity()).getText(R.string.set_disable));
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden pair also gives up its layout space.
     */
    public void setVisibleEnterOption(boolean hasFocus) {
        if (hasFocus) {
            actionIv1.setVisibility(View.VISIBLE);
            actionTv1.setVisibility(View.VISIBLE);
        } else {
            actionIv1.setVisibility(View.GONE);
            actionTv1.setVisibility(View.GONE);
        }
    }
}
