/*
 * Binds MotionSensorDetailsFragment to its layout after the base binding has run. It looks up the
 * sensor image and status views by id, failing if either is absent or of the wrong type, and loads
 * the two motion strings from the view's context. unbind clears the two views and then the base
 * bindings. A second call throws because target is already null.
 */
package com.privifen.tvboxhub.views.deviceDetails.motionSensorDetails;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class MotionSensorDetailsFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
    /**
     * Kept only so that unbind can clear the fragment's views; it is null after unbind.
     */
    private MotionSensorDetailsFragment target;

    public MotionSensorDetailsFragment_ViewBinding(MotionSensorDetailsFragment target, View source) {
        super(target, source);
        this.target = target;

        target.sensorImage = Utils.findRequiredViewAsType(source, R.id.sensorImage, "field 'sensorImage'", ImageView.class);
        target.sensorStatus = Utils.findRequiredViewAsType(source, R.id.sensorStatus, "field 'sensorStatus'", FontTextView.class);

        Resources resources = source.getContext().getResources();

        target.motionSensed = resources.getString(R.string.motion);
        target.motionNotSensed = resources.getString(R.string.no_motion);
    }

    @Override
    public void unbind() {
        MotionSensorDetailsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sensorImage = null;
        target.sensorStatus = null;

        super.unbind();
    }


}
