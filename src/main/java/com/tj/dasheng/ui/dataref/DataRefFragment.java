/*
 * Shows the fragment_data_ref layout, inflating it once and returning the same view from every
 * later onCreateView call.
 */
package com.tj.dasheng.ui.dataref;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tj.dasheng.R;
import com.tj.dasheng.base.CommonFragment;

public class DataRefFragment  extends CommonFragment
{
	private View   rootView;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Caching rootView means a recreated view hierarchy reuses the first inflated view instead
		// of inflating it again.
		if(rootView==null) {

			rootView = inflater.inflate(R.layout.fragment_data_ref, null);
			
		}
		return rootView;
	}
}
