/*
 * Binds NotificationSettingGuidFragment's views: the constructor looks up both action views in the
 * inflated layout and stores them in the fragment's fields, and unbind clears those fields again.
 */
package com.privifen.tvboxhub.views.settingContent.notification;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class NotificationSettingGuidFragment_ViewBinding implements Unbinder {
  private NotificationSettingGuidFragment target;

  @UiThread
  public NotificationSettingGuidFragment_ViewBinding(NotificationSettingGuidFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.actionIv1 = Utils.findRequiredViewAsType(source, R.id.action_iv_1, "field 'actionIv1'", ImageView.class);
    target.actionTv1 = Utils.findRequiredViewAsType(source, R.id.action_tv_1, "field 'actionTv1'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingGuidFragment target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionIv1 = null;
    target.actionTv1 = null;
  }
}
