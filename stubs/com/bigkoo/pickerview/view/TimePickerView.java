// Stand-in for Android-PickerView 4.x's TimePickerView (com.contrarywind:Android-PickerView): a date
// picker panel shown at the bottom of the decor view over a dimmed backdrop. It holds the custom
// layout (given to the CustomListener) above one NumberPicker column per shown field; the picked
// date stays within the range. returnData hands it to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Builds its panel from platform views at construction; shown and removed without the library's
 * animations.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final NumberPicker[] columns = new NumberPicker[6];
    private final FrameLayout root;

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        if (builder.startDate != null) {
            start.setTimeInMillis(builder.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (builder.endDate != null) {
            end.setTimeInMillis(builder.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (builder.date != null) {
            current.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clamp();

        root = new FrameLayout(builder.context);
        root.setBackgroundColor(0x60000000);
        root.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, panel, false);
            panel.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }

        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type != null && i < builder.type.length && builder.type[i]) {
                columns[i] = column(i);
                row.addView(columns[i], new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        sync();
    }

    private NumberPicker column(final int index) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        final String label = options.labels != null && index < options.labels.length && options.labels[index] != null
                ? options.labels[index] : "";
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return (index == 1 ? value + 1 : value) + label;
            }
        });
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                set(index, newVal);
            }
        });
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(options.textColorCenter);
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize);
            }
        }
        return picker;
    }

    /** Sets one field; a day past the new month's end becomes its last day. */
    private void set(int index, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        if (index == 0 || index == 1) {
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
        clamp();
        sync();
    }

    private void clamp() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Puts each column's bounds (narrowed at the range's ends) and value in line with the date. */
    private void sync() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int value = current.get(field);
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            if (columns[i] != null) {
                columns[i].setMinValue(Math.min(min, max));
                columns[i].setMaxValue(max);
                columns[i].setValue(value);
            }
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    /**
     * Adds the panel at once, with no slide-in animation; with no decor view and a non-Activity
     * context it adds nothing.
     */
    public void show() {
        if (root.getParent() != null) {
            return;
        }
        ViewGroup parent = options.decorView;
        if (parent == null && options.context instanceof Activity) {
            parent = (ViewGroup) ((Activity) options.context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        }
        if (parent != null) {
            parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Removes the panel at once, with no exit animation and no dismiss listener, both of which the
     * library has.
     */
    public void dismiss() {
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** Hands the picked date to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(current.getTime(), root);
        }
    }
}
