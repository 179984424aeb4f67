/*
 * Supplies WheelView with an item count and with the text of each index.
 */
package com.app.commonlibrary.views.wheelview;

import android.content.Context;

/**
 * Wheel items taken from an array; each shows as its toString().
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * Out-of-range indexes give null, which WheelView uses to leave the slots past either end
     * blank. A null element gives "", which is still drawn as an empty slot.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
