/*
 * ButterKnife binding for the welfare-task row holder. It assigns the task name, progress, points
 * and claimed TextViews and the two action buttons, then clears them again on unbind.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class WelfareTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder only so unbind can clear its fields once.
   */
  private WelfareTaskAdapter.ViewHolder target;

  @UiThread
  public WelfareTaskAdapter$ViewHolder_ViewBinding(WelfareTaskAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has the wrong type, naming the
    // field in the message.
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTaskProgress = Utils.findRequiredViewAsType(source, R.id.tv_task_progress, "field 'tvTaskProgress'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvGot = Utils.findRequiredViewAsType(source, R.id.tv_got, "field 'tvGot'", TextView.class);
    target.btnToDo = Utils.findRequiredViewAsType(source, R.id.btn_to_do, "field 'btnToDo'", Button.class);
    target.btnToGet = Utils.findRequiredViewAsType(source, R.id.btn_to_get, "field 'btnToGet'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareTaskAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskName = null;
    target.tvTaskProgress = null;
    target.tvPoint = null;
    target.tvGot = null;
    target.btnToDo = null;
    target.btnToGet = null;
  }
}
