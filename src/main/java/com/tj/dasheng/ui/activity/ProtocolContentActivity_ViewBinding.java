/*
 * Binds the protocol-content text view onto a ProtocolContentActivity at construction and releases
 * it on a single unbind call.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class ProtocolContentActivity_ViewBinding implements Unbinder {
  private ProtocolContentActivity target;

  @UiThread
  public ProtocolContentActivity_ViewBinding(ProtocolContentActivity target, View source) {
    this.target = target;

    target.txtProtocolContent = Utils.findRequiredViewAsType(source, R.id.txt_protocol_content, "field 'txtProtocolContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolContentActivity target = this.target;
    // Copying to a local and nulling the field first makes a repeated unbind throw here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProtocolContent = null;
  }
}
