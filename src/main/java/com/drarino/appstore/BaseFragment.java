/*
 * Base for the app's fragments. It ties each fragment to its hosting activity as a BackHandledHost
 * and forwards navigation requests to it. It also tells the host which fragment is current
 * whenever one starts, resumes or becomes unhidden. Subclasses build their view once, store it in
 * cachedView, and call super.onCreateView to get it back detached from its previous parent; pause
 * and resume are also posted on the EventBus.
 */
package com.drarino.appstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected View cachedView;
    protected BackHandledHost backHandler;

    /**
     * Like openFragment and goBack, this does nothing until onCreate has stored the host in
     * backHandler.
     */
    public void switchFragment(BaseFragment fragment) {
        if (backHandler != null) {
            backHandler.switchFragment(fragment);
        }
    }

    public void openFragment(BaseFragment fragment) {
        if (backHandler != null) {
            backHandler.openFragment(fragment);
        }
    }

    /**
     * MainActivity.onBackPressed checks this; true lets it pop the fragment back stack instead of
     * using the default activity back behaviour.
     */
    protected boolean canPopBackStack() {
        return true;
    }

    public void goBack() {
        if (backHandler != null) {
            backHandler.popBackStack();
        }
    }

    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails during creation if the activity cannot take navigation calls, so backHandler is
        // set for every fragment that gets past onCreate.
        if (!(getActivity() instanceof BackHandledHost)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            backHandler = (BackHandledHost) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach the cached view from its old parent so it can be reused
        if (this.cachedView != null) {
            ViewGroup parent = (ViewGroup) this.cachedView.getParent();
            if (parent != null) {
                parent.removeView(this.cachedView);
            }
        }
        return this.cachedView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && backHandler != null) {
            backHandler.setCurrentFragment(this);
        }
    }

    @Override
    public void onPause() {
        EventBus.post(new ActivityStateEvent(ActivityState.PAUSE));
        super.onPause();
    }

    @Override
    public void onResume() {
        EventBus.post(new ActivityStateEvent(ActivityState.RESUME));
        super.onResume();

        if (backHandler != null) {
            backHandler.setCurrentFragment(this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        if (backHandler != null) {
            backHandler.setCurrentFragment(this);
        }
    }
}
