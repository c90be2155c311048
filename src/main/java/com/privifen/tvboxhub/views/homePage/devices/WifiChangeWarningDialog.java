/*
 * Dialog that shows the SSID the device expects and lets the user cancel or go to settings.
 * onCreate sets up a transparent window without a title, binds the two buttons and the text view
 * through ButterKnife, and wires the click and focus handlers. The second button hands control
 * back through DialogCallback.goToSetting.
 */
package com.privifen.tvboxhub.views.homePage.devices;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class WifiChangeWarningDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    DialogCallback dialogCallback;
    String ssid;
    public WifiChangeWarningDialog(Context context, DialogCallback dialogCallback, String ssid) {
        super(context);
        this.dialogCallback = dialogCallback;
        this.ssid = ssid;
    }


    @BindView(R.id.cancel_btn)
    FontButton cancelBtn;

    @BindView(R.id.delete_device_btn)
    FontButton deleteBtn;

    @BindView(R.id.device_name_tv)
    FontTextView alertTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // requestWindowFeature must come before setContentView, and ButterKnife.bind must come
        // after it, because the views it looks up exist only once the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wifi_change_warning);

        ButterKnife.bind(this);

        cancelBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelBtn.setOnFocusChangeListener(this);
        deleteBtn.setOnFocusChangeListener(this);
        // A null SSID is shown as "---".
        alertTv.setText(getContext().getString(R.string.mismatch_network,ssid == null ? "---" : ssid));
    }

    @Override
    public void onClick(View v) {

        // Only delete_device_btn calls the callback, but every click then dismisses the dialog.
        if(v.getId() == R.id.delete_device_btn){
            dialogCallback.goToSetting();
        }
        dismiss();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The raised elevation marks the focused button; setElevation takes pixels.
        if(hasFocus)v.setElevation(60);
        else v.setElevation(0);
    }

    public Integer getDrawableWithName(String name){
        // getIdentifier returns 0 when no drawable has that name, so callers get 0 and never null.
        int resourceId = getContext().getResources().getIdentifier(name, "drawable",
                getContext().getPackageName());
        return resourceId;
    }

    public interface DialogCallback{
        void goToSetting();
    }

}
