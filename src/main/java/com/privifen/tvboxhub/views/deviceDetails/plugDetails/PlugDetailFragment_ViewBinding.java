/*
 * Fills the plug fragment's bound fields from an inflated view after the base binding has filled
 * the inherited ones. The three views are looked up by id, and the two colours and two strings
 * come from the view's context. unbind clears the view fields and then calls the base unbind.
 */
package com.privifen.tvboxhub.views.deviceDetails.plugDetails;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class PlugDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
    private PlugDetailFragment target;

    public PlugDetailFragment_ViewBinding(PlugDetailFragment target, View source) {
        super(target, source);
        this.target = target;

        // Utils.findRequiredViewAsType throws, naming the field in its message, if the id is
        // missing or the view is of another type.
        target.stateLayout = Utils.findRequiredViewAsType(source, R.id.device_state_layout,
                "field 'stateLayout'", RelativeLayout.class);
        target.stateImageView = Utils.findRequiredViewAsType(source, R.id.device_state_iv,
                "field 'stateImageView'", ImageView.class);
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.device_state_tv,
                "field 'stateTextView'", FontTextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        // ContextCompat.getColor resolves the colour against the context's theme on every API
        // level.
        target.onTextColor = ContextCompat.getColor(context, R.color.device_on_text_color);
        target.offTextColor = ContextCompat.getColor(context, R.color.device_off_text_color);
        target.onText = res.getString(R.string.on);
        target.offText = res.getString(R.string.off);
    }

    @Override
    public void unbind() {
        PlugDetailFragment target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        // Only the view fields are cleared; the colours and strings stay set on the fragment.
        target.stateLayout = null;
        target.stateImageView = null;
        target.stateTextView = null;

        super.unbind();
    }
}
