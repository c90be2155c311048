/*
 * Extends the base detail-fragment binding with the door sensor's two views and its open and
 * closed strings. The base constructor runs first, then the two required view lookups and the two
 * string loads. unbind clears this binding's target and the two views, then calls the base unbind.
 */
package com.privifen.tvboxhub.views.deviceDetails.doorSensorDetails;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class DoorSensorDetailsFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {

    private DoorSensorDetailsFragment target;

    public DoorSensorDetailsFragment_ViewBinding(DoorSensorDetailsFragment target, View source) {
        super(target, source);
        this.target = target;

        target.sensorImage = Utils.findRequiredViewAsType(source, R.id.sensor_state_image, "field 'sensorImage'", ImageView.class);
        target.sensorStatus = Utils.findRequiredViewAsType(source, R.id.sensor_state_tv, "field 'sensorStatus'", FontTextView.class);

        // The strings come from the source view's context, as in the base binding's resource
        // loading.
        Resources res = source.getContext().getResources();

        target.openedText = res.getString(R.string.open);
        target.closedText = res.getString(R.string.close);
    }

    @Override
    public void unbind() {
        DoorSensorDetailsFragment target = this.target;
        // A repeated unbind throws here, before the base unbind is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.sensorImage = null;
        target.sensorStatus = null;
        // The base unbind runs only after this class's own fields are cleared.
        super.unbind();
    }
}
