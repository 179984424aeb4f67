/*
 * Base fragment that keeps a Serializable params value across state saves, listens on EventBus
 * from onCreate to onDestroy, and reports lifecycle and visibility changes to the GrowingIO
 * VdsAgent. Posted Bundles become onEventReceived(code, bundle) calls keyed by "event_bus_code". A
 * LoadingPage overlay is placed inside the fragment's own view by showLoading, re-attached in
 * onViewCreated while the loading flag holds, and removed in onPause, so loading never outlasts a
 * pause. RxJava disposables added through addDisposable are cleared in onDestroy.
 */
package com.tj.dasheng.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类
 *
 */
@Instrumented
public class CommonFragment extends Fragment {
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written only when set, under the same "SerializableParams" key that onCreate reads back.
        if (params != null) {
            outState.putSerializable("SerializableParams", params);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("base", "current fragment is " + getClass().getSimpleName());
        if (savedInstanceState != null) {
            // Restores only on recreation; a fresh fragment keeps params null.
            this.params = savedInstanceState.getSerializable("SerializableParams");
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is rebuilt while loading, the overlay goes into the new view using the
        // container id saved by showLoading.
        if (loading) {
            attachLoadingPage(pendingLoadingCode);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        // Hiding here clears the flag, so a subclass still loading after resume must call
        // showLoading again.
        if (loading) {
            hideLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Retry hook called by the overlay; empty here for subclasses to override.
     */
    protected void onContextReady(Context context) {

    }

    private LoadingPage loadingPage;
    private boolean loading;
    /**
     * -1 means the overlay goes into the fragment's root view itself rather than a child
     * container.
     */
    private int pendingLoadingCode = -1;

    public void showLoading(int rootViewId) {
        // Ignored while already loading, so the first container id stays in effect until
        // hideLoading.
        if (!loading) {
            loading = true;
            if (loadingPage == null) {
                loadingPage = createLoadingPage();
            }
            pendingLoadingCode = rootViewId;
            loadingPage.showLoading();
            attachLoadingPage(rootViewId);
        }
    }

    public void hideLoading() {
        loading = false;
        removeLoadingPage();
    }

    private void removeLoadingPage() {
        if (loadingPage != null) {
            ViewGroup parent = (ViewGroup) loadingPage.getParent();
            if (parent != null) {
                parent.removeView(loadingPage);
            }
        }
    }

    private boolean attachLoadingPage(int rootViewId) {
        return addViewToContainer(loadingPage, rootViewId);
    }

    private LoadingPage createLoadingPage() {
        FragmentActivity activity = getActivity();

        return new LoadingPage(activity) {
            @Override
            protected void onRetry(Context context) {
                CommonFragment.this.onContextReady(context);
            }
        };
    }

    private boolean addViewToContainer(View view, int rootViewId) {
        ViewGroup contains = null;
        int index = -1;
        // getView is null before onCreateView and after onDestroyView; then nothing is attached
        // and false is returned.
        View root = getView();
        if (root != null && view != null) {
            if (rootViewId != -1) {
                contains = (ViewGroup) root.findViewById(rootViewId);
                if (contains instanceof LinearLayout) {
                    // A LinearLayout gets the overlay at index 0; any other container keeps -1,
                    // appending it on top of the other children.
                    index = 0;
                }
                // A view can have only one parent, so the overlay is detached from its previous
                // container before being added again.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            } else {
                // With -1 the fragment's root view is the container, so that root must be a
                // ViewGroup for the cast to succeed.
                contains = (ViewGroup) root;
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (contains != null) {
                contains.addView(view, index, layoutParams);
            }
        }
        // Also false when rootViewId is not found in the fragment's view.
        return contains != null;
    }

    public void startActivity(Class<?> cls) {
        // Uses the host activity as the starting context, so the fragment must be attached.
        startActivity(getActivity(), cls);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(getActivity(), cls, bundle);
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // clear disposes every added Disposable but keeps the composite usable; it is null if
        // addDisposable was never called.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Subscribe
    public void onEventMainThread(Object message) {
        if (message instanceof Bundle) {
            Bundle bundle = (Bundle) message;
            int code = bundle.getInt("event_bus_code");
            // Posts that are not Bundles are ignored; a missing "event_bus_code" yields 0.
            onEventReceived(code, bundle);
        }
    }

    protected void addDisposable(Disposable disposable) {
        // Created on first use, so fragments that never add a disposable hold no composite.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void onEventReceived(int code, Bundle bundle) {

    }

    private CompositeDisposable disposables;
    private Serializable params;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //配合 growingio sdk 使用
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes each visibility hint change to VdsAgent after the fragment's own state is
        // updated.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
