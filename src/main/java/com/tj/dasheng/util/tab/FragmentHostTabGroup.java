package com.tj.dasheng.util.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab bar that shows one fragment per tab inside its host fragment, as a FragmentTabHost does:
 * the fragment of a tab is made when the tab is first selected, and detached, not removed, when
 * another tab is selected, so each return to a tab creates its view and resumes it again.
 */
public class FragmentHostTabGroup extends BaseTabGroup {

    private Fragment host;
    private int containerId;
    private final List<Class<? extends Fragment>> tabClasses = new ArrayList<>();
    private final List<Bundle> tabArgs = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();

    public FragmentHostTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param containerId the view that holds the tabs' fragments; 0 means the host's
     *                    {@code android.R.id.tabcontent}, as with a FragmentTabHost.
     */
    public void setup(Fragment host, int containerId) {
        this.host = host;
        this.containerId = containerId == 0 ? android.R.id.tabcontent : containerId;
    }

    public void addTab(Class<? extends Fragment> fragmentClass, Bundle args) {
        tabClasses.add(fragmentClass);
        tabArgs.add(args);
        tabFragments.add(null);
    }

    @Override
    protected void onTabSelected(int from, int to) {
        FragmentManager manager = host.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (from >= 0 && from < tabFragments.size() && tabFragments.get(from) != null) {
            transaction.detach(tabFragments.get(from));
        }
        for (int i = 0; i < tabFragments.size(); i++) {
            Fragment restored = tabFragments.get(i) == null ? manager.findFragmentByTag("tab" + i) : null;
            if (restored != null) {
                tabFragments.set(i, restored);
                if (i != to) {
                    transaction.detach(restored);
                }
            }
        }
        Fragment fragment = tabFragments.get(to);
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), tabClasses.get(to).getName(), tabArgs.get(to));
            tabFragments.set(to, fragment);
            transaction.add(containerId, fragment, "tab" + to);
        } else {
            transaction.attach(fragment);
        }
        // Now, not later: an event posted right after setCurrentTab must find the tab's fragment.
        transaction.commitNowAllowingStateLoss();
    }
}
