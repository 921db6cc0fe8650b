/*
 * Implemented by the hosting activity, so fragments can pop, record, switch or open fragments
 * through it.
 */
package com.drarino.appstore;

/**
 * The activity side of BaseFragment's navigation: back handling and fragment swaps.
 */
public interface BackHandledHost {

    void popBackStack();

    void setCurrentFragment(BaseFragment fragment);

    void switchFragment(BaseFragment fragment);

    void openFragment(BaseFragment fragment);
}
