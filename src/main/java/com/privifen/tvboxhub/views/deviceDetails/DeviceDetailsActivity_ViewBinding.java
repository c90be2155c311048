/*
 * Binds the device details screen's views and resources onto a DeviceDetailsActivity and later
 * releases the view references. The two-argument constructor does the work: it looks up eleven
 * required views by id under the given root view, then loads two drawables and twelve strings
 * through that root's Context. The one-argument form only supplies the activity's window decor
 * view as the root. unbind clears the stored target before anything else, so a second call throws
 * instead of running again.
 */
package com.privifen.tvboxhub.views.deviceDetails;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontEditText;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class DeviceDetailsActivity_ViewBinding implements Unbinder {

    private DeviceDetailsActivity target;

    /**
     * The decor view is the search root, so the activity's content view must already be set or the
     * required lookups below fail.
     */
    public DeviceDetailsActivity_ViewBinding(DeviceDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceDetailsActivity_ViewBinding(DeviceDetailsActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // field description only feeds that error message.
        target.backBtn         = Utils.findRequiredViewAsType(source,R.id.back_btn,"field 'backBtn'",ImageButton.class);
        target.deleteBtn       = Utils.findRequiredViewAsType(source,R.id.delete_btn,"field 'deleteBtn'",ImageButton.class);
        target.rename          = Utils.findRequiredViewAsType(source,R.id.rename,"field 'rename'",ImageButton.class);
        target.indicate        = Utils.findRequiredViewAsType(source,R.id.indicate,"field 'indicate'",ImageButton.class);
        target.nameEt          = Utils.findRequiredViewAsType(source,R.id.deviceName,"field 'nameEt'",FontEditText.class);
        target.connectionStatusIv = Utils.findRequiredViewAsType(source,R.id.device_connection_status_iv,"field 'connectionStatusIv'",ImageView.class);
        target.connectionStatusTv = Utils.findRequiredViewAsType(source,R.id.user_connection_status,"field 'connectionStatusTv'",FontTextView.class);
        target.updateButton    = Utils.findRequiredViewAsType(source,R.id.updateButton,"field 'updateButton'",FontButton.class);
        target.roomNameTv      = Utils.findRequiredViewAsType(source,R.id.room_name_tv,"field 'roomNameTv'",FontTextView.class);
        target.deviceDetailsLayout = Utils.findRequiredViewAsType(source,R.id.device_details_main_body,"field 'deviceDetailsLayout'",ConstraintLayout.class);
        target.otaStatusTv     = Utils.findRequiredViewAsType(source,R.id.ota_status_tv,"field 'otaStatusTv'",FontTextView.class);

        // Drawables and strings come from the source view's Context rather than from the activity
        // itself, so that context decides which resources load.
        Context context        = source.getContext();
        Resources res          = context.getResources();

        target.disconnectIcon  = ContextCompat.getDrawable(context, R.drawable.ic_disconnect_device_detail);
        target.connectIcon     = ContextCompat.getDrawable(context, R.drawable.ic_connect);
        target.deviceConnected = res.getString(R.string.connected);
        target.deviceNotConnected = res.getString(R.string.device_not_connected);
        target.backMessage     = res.getString(R.string.back_to_devices_page);
        target.deleteDeviceMessage = res.getString(R.string.delete_device);
        target.indicateMessage = res.getString(R.string.indicate);
        target.renameMessage   = res.getString(R.string.rename_device);
        target.gettingUrlFromServerString = res.getString(R.string.getting_url_from_server);
        target.downloadingString = res.getString(R.string.downloading);
        target.updateSuccessfulString = res.getString(R.string.updated_successfuly);
        target.rebootingString = res.getString(R.string.rebooting);
        target.updateUnsuccessfulString = res.getString(R.string.update_failed);
        target.updatingString = res.getString(R.string.updating);
    }

    @Override
    public void unbind() {
        DeviceDetailsActivity target = this.target;
        // Calling unbind again after a successful unbind fails loudly instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference to the activity is dropped first, so the activity is no longer held even
        // if the caller keeps this binding object.
        this.target = null;

        // Only the view fields are cleared; the drawables and strings loaded in the constructor
        // stay on the activity.
        target.backBtn         = null;
        target.deleteBtn       = null;
        target.rename          = null;
        target.indicate        = null;
        target.nameEt          = null;
        target.connectionStatusIv = null;
        target.connectionStatusTv = null;
        target.updateButton    = null;
        target.roomNameTv      = null;
        target.deviceDetailsLayout = null;
        target.otaStatusTv     = null;
    }
}
