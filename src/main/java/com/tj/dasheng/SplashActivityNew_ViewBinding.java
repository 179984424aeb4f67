/*
 * ButterKnife binding that finds the splash image view by id and assigns it to the activity's
 * field, failing if the view is missing; unbind clears both the field and the stored target.
 */
package com.tj.dasheng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivityNew_ViewBinding implements Unbinder {
  private SplashActivityNew target;

  @UiThread
  public SplashActivityNew_ViewBinding(SplashActivityNew target, View source) {
    this.target = target;

    target.iv_splash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'iv_splash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivityNew target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_splash = null;
  }
}
