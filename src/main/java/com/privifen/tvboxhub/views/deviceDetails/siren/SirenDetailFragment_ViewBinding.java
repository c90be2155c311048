/*
 * Performs the ButterKnife view lookups for SirenDetailFragment. The constructor first lets the
 * base binding run, then finds the three siren views in the inflated layout and stores them in the
 * fragment's fields. unbind clears those fields before the base binding releases its own.
 */
package com.privifen.tvboxhub.views.deviceDetails.siren;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class SirenDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
  private SirenDetailFragment target;

  public SirenDetailFragment_ViewBinding(SirenDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // description string names the field in that error.
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.siren_state_iv, "field 'stateIv'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.siren_state_tv, "field 'stateTv'", FontTextView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.siren_state_layout, "field 'stateLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SirenDetailFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateIv = null;
    target.stateTv = null;
    target.stateLayout = null;

    // The subclass fields are nulled first, and the base fields are released last.
    super.unbind();
  }
}
