/*
 * ButterKnife binding for BasicDeviceDetailFragment. The constructor fills the two view fields
 * from the given root view and reads the bound colors and strings once from that view's context.
 * unbind clears only the view fields.
 */
package com.privifen.tvboxhub.views.deviceDetails;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class BasicDeviceDetailFragment_ViewBinding implements Unbinder {
  private BasicDeviceDetailFragment target;

  @UiThread
  public BasicDeviceDetailFragment_ViewBinding(BasicDeviceDetailFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and the quoted field name appears
    // in the error message.
    target.automationTitle = Utils.findRequiredViewAsType(source, R.id.device_automation_title_tv, "field 'automationTitle'", FontTextView.class);
    target.automationRV = Utils.findRequiredViewAsType(source, R.id.device_automation_recycle, "field 'automationRV'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.onTextColor = ContextCompat.getColor(context, R.color.device_on_text_color);
    target.offTextColor = ContextCompat.getColor(context, R.color.device_off_text_color);
    target.onText = res.getString(R.string.on);
    target.offText = res.getString(R.string.off);
    target.ringingText = res.getString(R.string.ringing);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicDeviceDetailFragment target = this.target;
    // A second unbind throws, because the first call cleared target; the colors and strings keep
    // their values.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.automationTitle = null;
    target.automationRV = null;
  }
}
