/*
 * Performs the ButterKnife view lookups for WifiSirenDetailFramgnet. After the base binding runs,
 * the constructor fills the three state views and the two battery views from the inflated layout.
 * unbind nulls all five before the base binding is released, and calling unbind a second time
 * throws.
 */
package com.privifen.tvboxhub.views.deviceDetails.siren;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class WifiSirenDetailFramgnet_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
  private WifiSirenDetailFramgnet target;

  public WifiSirenDetailFramgnet_ViewBinding(WifiSirenDetailFramgnet target, View source) {
    super(target, source);

    this.target = target;

    target.stateIv = Utils.findRequiredViewAsType(source, R.id.siren_state_iv, "field 'stateIv'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.siren_state_tv, "field 'stateTv'", FontTextView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.siren_state_layout, "field 'stateLayout'", RelativeLayout.class);
    // The battery views must be present in fragment_siren_detail, or these lookups throw while the
    // view is being created.
    target.batteryLevelTv = Utils.findRequiredViewAsType(source, R.id.batteryTv, "field 'batteryLevelTv'", FontTextView.class);
    target.batteryChargingIv = Utils.findRequiredViewAsType(source, R.id.chargingStateIv, "field 'batteryChargingIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    WifiSirenDetailFramgnet target = this.target;
    // The first unbind clears target, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateIv = null;
    target.stateTv = null;
    target.stateLayout = null;
    target.batteryLevelTv = null;
    target.batteryChargingIv = null;

    super.unbind();
  }
}
