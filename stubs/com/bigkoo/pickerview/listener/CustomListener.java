// Stand-in for Android-PickerView 4.x's CustomListener (com.contrarywind:Android-PickerView): given the
// view inflated from the custom layout (TimePickerBuilder.setLayoutRes), to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
