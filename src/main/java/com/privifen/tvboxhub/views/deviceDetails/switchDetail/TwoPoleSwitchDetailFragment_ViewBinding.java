/*
 * Binds the two-pole switch fragment's view fields to views in its inflated layout, and sets them
 * back to null on unbind, using ButterKnife's binding classes. The superclass binding handles the
 * fields of the base detail fragment, so this class covers only the nine fields the subclass adds.
 */
package com.privifen.tvboxhub.views.deviceDetails.switchDetail;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class TwoPoleSwitchDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
  private TwoPoleSwitchDetailFragment target;

  public TwoPoleSwitchDetailFragment_ViewBinding(TwoPoleSwitchDetailFragment target, View source) {
    // The base binding runs first, so the inherited fields are set before the subclass fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, and the quoted text
    // names the field in that error.
    target.firstPoleIv = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_state_iv, "field 'firstPoleIv'", ImageView.class);
    target.secondPoleIv = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_state_iv, "field 'secondPoleIv'", ImageView.class);
    target.firstPoleTv = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_state_tv, "field 'firstPoleTv'", FontTextView.class);
    target.secondPoleTv = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_state_tv, "field 'secondPoleTv'", FontTextView.class);
    target.firstPoleLayout = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_layout, "field 'firstPoleLayout'", RelativeLayout.class);
    target.secondPoleLayout = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_layout, "field 'secondPoleLayout'", RelativeLayout.class);
    target.changeColorLayout = Utils.findRequiredViewAsType(source, R.id.change_color_layout, "field 'changeColorLayout'", ConstraintLayout.class);
    target.changeColorLabelTv = Utils.findRequiredViewAsType(source, R.id.change_color_label_tv, "field 'changeColorLabelTv'", FontTextView.class);
    target.colorGridView = Utils.findRequiredViewAsType(source, R.id.colors_recycle_view, "field 'colorGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    // target also serves as the bound flag. It is cleared before the fields, so a second unbind
    // throws IllegalStateException instead of clearing twice.
    TwoPoleSwitchDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstPoleIv = null;
    target.secondPoleIv = null;
    target.firstPoleTv = null;
    target.secondPoleTv = null;
    target.firstPoleLayout = null;
    target.secondPoleLayout = null;
    target.changeColorLayout = null;
    target.changeColorLabelTv = null;
    target.colorGridView = null;

    // The base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
