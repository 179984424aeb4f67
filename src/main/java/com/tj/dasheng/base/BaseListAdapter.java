package com.tj.dasheng.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Item ids are positions, so they do not stay stable when items move.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<>();

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Positions past the end give null.
		return (items == null || position >= items.size()) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	public void setItems(List<T> items) {
		// An empty list empties the adapter. The list is kept by reference, so later changes to it
		// show up here.
		this.items = items;
		notifyDataSetChanged();
	}

	public List<T> getItems() {
		return items;
	}

	/**
	 * Each item is inserted at index 0, so the batch ends up reversed: adding [a, b] in front of
	 * [x] gives [b, a, x].
	 */
	public void addItemsToFront(List<T> items) {
		if (items != null && !items.isEmpty()) {
			for (T t : items) {
				this.items.add(0, t);
			}
			notifyDataSetChanged();
		}
	}
}
