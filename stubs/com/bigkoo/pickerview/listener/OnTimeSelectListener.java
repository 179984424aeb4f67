// Stand-in for Android-PickerView 4.x's OnTimeSelectListener (com.contrarywind:Android-PickerView):
// receives the picked date when TimePickerView.returnData is called.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
