/*
 * Fills the fragment's nine pole view fields from the inflated view, after the parent binding has
 * bound the fields it handles. Each lookup checks both that the id exists and that the view has
 * the expected type. unbind nulls the same fields and then runs the parent's unbind; it works once
 * per binding object.
 */
package com.privifen.tvboxhub.views.deviceDetails.switchDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class ThreePoleSwitchDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    private ThreePoleSwitchDetailFragment target;

    public ThreePoleSwitchDetailFragment_ViewBinding(ThreePoleSwitchDetailFragment target, View source) {
        // The parent's fields are bound first, then this class's own.
        super(target, source);

        this.target = target;

        // The lookup fails if the id is missing or the view has another type, and the quoted text
        // names the field in that error.
        target.firstPoleIv = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_state_iv, "field 'firstPoleIv'", ImageView.class);
        target.secondPoleIv = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_state_iv, "field 'secondPoleIv'", ImageView.class);
        target.thirdPoleIv = Utils.findRequiredViewAsType(source, R.id.third_pole_switch_state_iv, "field 'thirdPoleIv'", ImageView.class);
        target.firstPoleTv = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_state_tv, "field 'firstPoleTv'", FontTextView.class);
        target.secondPoleTv = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_state_tv, "field 'secondPoleTv'", FontTextView.class);
        target.thirdPoleTv = Utils.findRequiredViewAsType(source, R.id.third_pole_switch_state_tv, "field 'thirdPoleTv'", FontTextView.class);
        target.firstPoleLayout = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_layout, "field 'firstPoleLayout'", RelativeLayout.class);
        target.secondPoleLayout = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_layout, "field 'secondPoleLayout'", RelativeLayout.class);
        target.thirdPoleLayout = Utils.findRequiredViewAsType(source, R.id.third_pole_switch_layout, "field 'thirdPoleLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ThreePoleSwitchDetailFragment target = this.target;
        // A second unbind on the same object fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding counts as released from here on.
        this.target = null;

        target.firstPoleIv = null;
        target.secondPoleIv = null;
        target.thirdPoleIv = null;
        target.firstPoleTv = null;
        target.secondPoleTv = null;
        target.thirdPoleTv = null;
        target.firstPoleLayout = null;
        target.secondPoleLayout = null;
        target.thirdPoleLayout = null;

        // The parent's fields are released after this class's own, the reverse of the
        // constructor's order.
        super.unbind();
    }
}
