/*
 * Feeds a tab pager from a list of PagerBean entries. Each page's fragment and title come from the
 * bean at that position. The list passed in is used as given, so its size sets the page count.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tj.dasheng.entity.PagerBean;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
  private Context context;
  private List<PagerBean> pagerBeans = new ArrayList<>();

  public TabAdapter(Context context, FragmentManager fm, List<PagerBean> pagerBeans) {
    super(fm);
    this.context = context;
    this.pagerBeans = pagerBeans;
  }

  @Override
  public Fragment getItem(int position) {
    return pagerBeans.get(position).fragment;
  }

  @Override
  public int getCount() {
    return pagerBeans.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return pagerBeans.get(position).title;
  }

  /**
   * Returning null means this adapter hands the pager no saved state to restore.
   */
  @Override public Parcelable saveState() {
    return null;
  }

}
