/*
 * Connects the four view fields of DeleteUserApprovementDialog to views found by id, and sets them
 * back to null on unbind. Constructing with only the dialog searches its window's decor view, so
 * the content view must already be set.
 */
package com.privifen.tvboxhub.views.homePage.userManagement;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class DeleteUserApprovementDialog_ViewBinding implements Unbinder {
  private DeleteUserApprovementDialog target;

  public DeleteUserApprovementDialog_ViewBinding(DeleteUserApprovementDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeleteUserApprovementDialog_ViewBinding(DeleteUserApprovementDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", FontButton.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_device_btn, "field 'deleteBtn'", FontButton.class);
    target.userIv = Utils.findRequiredViewAsType(source, R.id.device_iv, "field 'userIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'userNameTv'", FontTextView.class);
  }

  @Override
  public void unbind() {
    DeleteUserApprovementDialog target = this.target;
    // unbind works once. The target is cleared first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.deleteBtn = null;
    target.userIv = null;
    target.userNameTv = null;
  }
}
