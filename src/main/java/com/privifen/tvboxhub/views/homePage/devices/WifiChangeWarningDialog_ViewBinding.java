/*
 * Fills and clears the three view fields of WifiChangeWarningDialog. The one-argument constructor
 * searches the dialog window's decor view, so the content view must already be set. Each lookup
 * throws if its id is missing or the view has a different type.
 */
package com.privifen.tvboxhub.views.homePage.devices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class WifiChangeWarningDialog_ViewBinding implements Unbinder {
  private WifiChangeWarningDialog target;

  public WifiChangeWarningDialog_ViewBinding(WifiChangeWarningDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiChangeWarningDialog_ViewBinding(WifiChangeWarningDialog target, View source) {
    this.target = target;

    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", FontButton.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_device_btn, "field 'deleteBtn'", FontButton.class);
    target.alertTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'alertTv'", FontTextView.class);
  }

  @Override
  public void unbind() {
    WifiChangeWarningDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.deleteBtn = null;
    target.alertTv = null;
  }
}
