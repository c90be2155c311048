/*
 * Links each view field of FourPoleSwitchDetailFragment to its view in the inflated layout and
 * clears the fields again on unbind. The constructor first lets the base binding fill the
 * inherited fields, then looks up the fifteen views of this class by id. unbind reverses this
 * order: it nulls this class's fields and then calls the base unbind. A binding can be unbound
 * only once.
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

public class FourPoleSwitchDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
  /**
   * Becomes null in unbind; that null value is what makes a second unbind fail.
   */
  private FourPoleSwitchDetailFragment target;

  @UiThread
  public FourPoleSwitchDetailFragment_ViewBinding(FourPoleSwitchDetailFragment target,
      View source) {
    // The base binding runs first, so the inherited fields are already set before the lookups
    // below.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception that includes the quoted field description when
    // the id is missing or the view has another type, so the layout must contain every one of
    // these ids.
    target.firstPoleIv = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_state_iv, "field 'firstPoleIv'", ImageView.class);
    target.secondPoleIv = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_state_iv, "field 'secondPoleIv'", ImageView.class);
    target.thirdPoleIv = Utils.findRequiredViewAsType(source, R.id.third_pole_switch_state_iv, "field 'thirdPoleIv'", ImageView.class);
    target.fourthPoleIv = Utils.findRequiredViewAsType(source, R.id.fourth_pole_switch_state_iv, "field 'fourthPoleIv'", ImageView.class);
    target.firstPoleTv = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_state_tv, "field 'firstPoleTv'", FontTextView.class);
    target.secondPoleTv = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_state_tv, "field 'secondPoleTv'", FontTextView.class);
    target.thirdPoleTv = Utils.findRequiredViewAsType(source, R.id.third_pole_switch_state_tv, "field 'thirdPoleTv'", FontTextView.class);
    target.fourthPoleTv = Utils.findRequiredViewAsType(source, R.id.fourth_pole_switch_state_tv, "field 'fourthPoleTv'", FontTextView.class);
    target.firstPoleLayout = Utils.findRequiredViewAsType(source, R.id.first_pole_switch_layout, "field 'firstPoleLayout'", RelativeLayout.class);
    target.secondPoleLayout = Utils.findRequiredViewAsType(source, R.id.second_pole_switch_layout, "field 'secondPoleLayout'", RelativeLayout.class);
    target.thirdPoleLayout = Utils.findRequiredViewAsType(source, R.id.third_pole_switch_layout, "field 'thirdPoleLayout'", RelativeLayout.class);
    target.fourthPoleLayout = Utils.findRequiredViewAsType(source, R.id.fourth_pole_switch_layout, "field 'fourthPoleLayout'", RelativeLayout.class);
    target.changeColorLayout = Utils.findRequiredViewAsType(source, R.id.change_color_layout, "field 'changeColorLayout'", ConstraintLayout.class);
    target.changeColorLabelTv = Utils.findRequiredViewAsType(source, R.id.change_color_label_tv, "field 'changeColorLabelTv'", FontTextView.class);
    target.colorGridView = Utils.findRequiredViewAsType(source, R.id.colors_recycle_view, "field 'colorGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    FourPoleSwitchDetailFragment target = this.target;
    // Because target is cleared before the fields, only the first call gets past this check, and
    // later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstPoleIv = null;
    target.secondPoleIv = null;
    target.thirdPoleIv = null;
    target.fourthPoleIv = null;
    target.firstPoleTv = null;
    target.secondPoleTv = null;
    target.thirdPoleTv = null;
    target.fourthPoleTv = null;
    target.firstPoleLayout = null;
    target.secondPoleLayout = null;
    target.thirdPoleLayout = null;
    target.fourthPoleLayout = null;
    target.changeColorLayout = null;
    target.changeColorLabelTv = null;
    target.colorGridView = null;

    // The base fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
