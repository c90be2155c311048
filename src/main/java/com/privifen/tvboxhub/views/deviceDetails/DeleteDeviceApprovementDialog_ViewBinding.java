/*
 * ButterKnife binding for DeleteDeviceApprovementDialog. The one-argument constructor searches the
 * dialog window's decor view, and the two-argument constructor fills the four fields from any
 * given root. unbind clears the fields and throws if called a second time.
 */
package com.privifen.tvboxhub.views.deviceDetails;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class DeleteDeviceApprovementDialog_ViewBinding implements Unbinder {
  private DeleteDeviceApprovementDialog target;

  @UiThread
  public DeleteDeviceApprovementDialog_ViewBinding(DeleteDeviceApprovementDialog target) {
    // The decor view is the root of the whole window, so it includes the content view; this means
    // it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteDeviceApprovementDialog_ViewBinding(DeleteDeviceApprovementDialog target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in the error message.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", FontButton.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_device_btn, "field 'deleteBtn'", FontButton.class);
    target.deviceIv = Utils.findRequiredViewAsType(source, R.id.device_iv, "field 'deviceIv'", ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteDeviceApprovementDialog target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.deleteBtn = null;
    target.deviceIv = null;
    target.deviceNameTv = null;
  }
}
