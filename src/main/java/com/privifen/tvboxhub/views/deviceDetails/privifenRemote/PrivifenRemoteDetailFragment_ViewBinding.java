/*
 * Binding helper that runs the base binding first, then fills the fragment's four views from the
 * root view and its two colors and two strings from resources. unbind nulls the four views and
 * then calls the base unbind. It may be called only once.
 */
package com.privifen.tvboxhub.views.deviceDetails.privifenRemote;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class PrivifenRemoteDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
    private PrivifenRemoteDetailFragment target;

    public PrivifenRemoteDetailFragment_ViewBinding(PrivifenRemoteDetailFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has a different type; the
        // quoted field name appears in that error.
        target.stateLayout = Utils.findRequiredViewAsType(source, R.id.device_state_iv, "field 'stateLayout'", ImageView.class);
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.device_state_tv, "field 'stateTextView'", FontTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.addDeviceBtn = Utils.findRequiredViewAsType(source, R.id.add_device_btn, "field 'addDeviceBtn'", FontButton.class);

        // Colors and strings are read once, at bind time, from the root view's context.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.onTextColor = ContextCompat.getColor(context, R.color.device_on_text_color);
        target.offTextColor = ContextCompat.getColor(context, R.color.device_off_text_color);
        target.onText = res.getString(R.string.on);
        target.offText = res.getString(R.string.off);
    }

    @Override
    public void unbind() {
        PrivifenRemoteDetailFragment target = this.target;
        // A second unbind finds the target already cleared and throws instead of clearing again;
        // only the views are nulled, and the colors and strings keep their values.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.stateLayout = null;
            target.stateTextView = null;
            target.recyclerView = null;
            target.addDeviceBtn = null;
            super.unbind();
        }
    }
}
