package com.drarino.appstore;

/**
 * The activity side of BaseFragment's navigation: back handling and fragment swaps.
 */
public interface BackHandledHost {

    void popBackStack();

    void setCurrentFragment(BaseFragment fragment);

    void attachFragment(BaseFragment fragment);

    void detachFragment(BaseFragment fragment);
}
