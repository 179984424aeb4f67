/*
 * Connects a HomePrefectureAdapter.ViewHolder to the views of one row: the constructor looks up
 * the icon, title and hot-marker views by id under source and stores them in the holder's fields,
 * and unbind later sets those fields back to null.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class HomePrefectureAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomePrefectureAdapter.ViewHolder target;

    @UiThread
    public HomePrefectureAdapter$ViewHolder_ViewBinding(HomePrefectureAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mImageViewHot = Utils.findRequiredViewAsType(source, R.id.iv_actions_hot_live, "field 'mImageViewHot'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePrefectureAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mTitle = null;
        target.mImageViewHot = null;
    }
}
