/*
 * Links the six view fields of OnePoleSwitchDetailFragment by id after the base binding has filled
 * the inherited ones. On unbind it clears these fields before the base clears its own.
 * findRequiredViewAsType throws, with the quoted field description, if an id is missing or has the
 * wrong view type.
 */
package com.privifen.tvboxhub.views.deviceDetails.switchDetail;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class OnePoleSwitchDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
  private OnePoleSwitchDetailFragment target;

  @UiThread
  public OnePoleSwitchDetailFragment_ViewBinding(OnePoleSwitchDetailFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.firstPoleIv = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_state_iv, "field 'firstPoleIv'", ImageView.class);
    target.firstPoleTv = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_state_tv, "field 'firstPoleTv'", FontTextView.class);
    target.firstPoleLayout = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_layout, "field 'firstPoleLayout'", RelativeLayout.class);
    target.changeColorLayout = Utils.findRequiredViewAsType(source, R.id.change_color_layout, "field 'changeColorLayout'", ConstraintLayout.class);
    target.changeColorLabelTv = Utils.findRequiredViewAsType(source, R.id.change_color_label_tv, "field 'changeColorLabelTv'", FontTextView.class);
    target.colorGridView = Utils.findRequiredViewAsType(source, R.id.colors_recycle_view, "field 'colorGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    OnePoleSwitchDetailFragment target = this.target;
    // target doubles as the bound flag. It is cleared before the fields, so only the first unbind
    // gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstPoleIv = null;
    target.firstPoleTv = null;
    target.firstPoleLayout = null;
    target.changeColorLayout = null;
    target.changeColorLabelTv = null;
    target.colorGridView = null;

    super.unbind();
  }
}
