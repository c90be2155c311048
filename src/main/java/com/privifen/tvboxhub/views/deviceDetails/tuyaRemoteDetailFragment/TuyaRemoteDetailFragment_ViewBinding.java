/*
 * Wires a TuyaRemoteDetailFragment to its layout. The constructor lets the base binding fill the
 * inherited fields, looks up four views in the given root, and reads on/off colors and labels from
 * resources into the fragment. unbind undoes only the view lookups, then hands off to the base
 * class.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class TuyaRemoteDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
  /**
   * Held only until unbind; null here marks the binding as already released.
   */
  private TuyaRemoteDetailFragment target;

  @UiThread
  public TuyaRemoteDetailFragment_ViewBinding(TuyaRemoteDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup must find a view of the stated class under the id, or ButterKnife raises an
    // error that names the quoted field.
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.device_state_iv, "field 'stateLayout'", ImageView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.device_state_tv, "field 'stateTextView'", FontTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.addDeviceBtn = Utils.findRequiredViewAsType(source, R.id.add_device_btn, "field 'addDeviceBtn'", FontButton.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors and strings are resolved once, from the source view's context, so they follow that
    // context's configuration at bind time.
    target.onTextColor = ContextCompat.getColor(context, R.color.device_on_text_color);
    target.offTextColor = ContextCompat.getColor(context, R.color.device_off_text_color);
    target.onText = res.getString(R.string.on);
    target.offText = res.getString(R.string.off);
  }

  @Override
  public void unbind() {
    TuyaRemoteDetailFragment target = this.target;
    // A second unbind fails here instead of quietly nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateLayout = null;
    target.stateTextView = null;
    target.recyclerView = null;
    target.addDeviceBtn = null;

    // Called last so this class's fields are cleared before the base class clears its own.
    super.unbind();
  }
}
