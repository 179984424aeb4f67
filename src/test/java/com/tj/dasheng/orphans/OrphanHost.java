/*
 * Builds a fully set-up LoginRegistFragmentActivity and adds a fragment to its content view, so
 * tests can use a screen that is normally hosted elsewhere.
 */
package com.tj.dasheng.orphans;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tj.dasheng.base.LoginRegistFragmentActivity;

import org.robolectric.Robolectric;

/**
 * Hosts an orphan fragment the way a screen would: in LoginRegistFragmentActivity's content.
 */
final class OrphanHost {

    private OrphanHost() {
    }

    static LoginRegistFragmentActivity host() {
        return Robolectric.buildActivity(LoginRegistFragmentActivity.class).setup().get();
    }

    /**
     * Arguments are set before the add, and null leaves the fragment's arguments as they were.
     */
    static <T extends Fragment> T show(LoginRegistFragmentActivity host, T fragment, Bundle arguments) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        // commitNow runs the transaction synchronously, so the fragment's view exists as soon as
        // this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
