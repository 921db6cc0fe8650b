/*
 * Shows a pager holding a logo page, then hands off to the main screen through its handler.
 * onCreateView builds the pager and posts message 2 after 200 ms. The handler then calls
 * navigateToMain, which runs its setup once, may start a version check, and posts message 1 so the
 * handler swaps in the main fragment. The pager, scroll flag, update flag and handler are
 * package-visible state shared with the listener, pager and callback classes.
 */
package com.drarino.appstore.welcome;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.R;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.downloads.DownloadRequester;
import com.drarino.appstore.update.UpdateManager;
import com.drarino.appstore.utils.ConfigPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Welcome screen.
 */
public class WelcomeFragment extends BaseFragment {

    private long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler holds this fragment only weakly, and it must exist before the delayed
        // message below is posted.
        handler = new WelcomeHandler(this);

        ConfigPrefs.getInstance().initDefaults();

        View view = inflater.inflate(R.layout.fragment_welcome, container, false);

        rootContainer = (FrameLayout) view.findViewById(R.id.root_container);
        pages = new ArrayList<>();
        // pages has to be created first, because createPager adds the logo page to it.
        pager = createPager();
        rootContainer.addView(pager);

        // message 2: start loading and go on to the main page
        handler.sendEmptyMessageDelayed(2, 200);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposts message 2 when the stored value is 1; the launched flag in navigateToMain makes
        // repeated posts harmless.
        if (ConfigPrefs.getInstance().getInt(
                "welcome page version") == 1) {
            handler.sendEmptyMessageDelayed(2, 200);
        }
    }

    volatile boolean updateRequested;

    boolean scrollEnabled;

    ViewPager pager;
    List<View> pages;
    private WelcomePagerAdapter adapter;
    private FrameLayout rootContainer;

    WelcomeHandler handler;
    private final OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    /**
     * Scrolling starts enabled, and the logo page is added before the adapter is attached so the
     * pager has it from the start.
     */
    private ViewPager createPager() {
        scrollEnabled = true;
        pager = new LockableViewPager(this, getActivity());

        adapter = new WelcomePagerAdapter(this);
        // create the first page
        addLogoPage();
        pager.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        pager.setOnPageChangeListener(pageChangeListener);
        return pager;
    }

    private void addLogoPage() {
        LogoPage logoPage = new LogoPage(getActivity(), null);
        pages.add(logoPage);
    }

    private void checkVersion() {
        // The flag stays true until the callback sees the network request finish, so overlapping
        // checks are skipped.
        if (!updateRequested) {
            updateRequested = true;
            StoreApi.checkVersion(new VersionCheckCallback(this));
        }
    }

    private volatile boolean launched;

    /**
     * Synchronized together with the launched flag, so the setup runs at most once even if message
     * 2 arrives several times.
     */
    final synchronized void navigateToMain() {
        if (launched) {
            return;
        }
        launched = true;

        startTime = SystemClock.elapsedRealtime();

        if (!ConfigPrefs.getInstance().hasNewVersion()) {
            checkVersion();
        }
        DownloadRequester.getInstance().initDownloadDir();
        UpdateManager.getInstance().load();

        // message 1: attach the main fragment
        long current = SystemClock.elapsedRealtime();
        // startTime is set just above, so the delay is one second minus the setup time; for
        // example, 300 ms of setup leaves a 700 ms delay.
        if ((current - startTime) > 1 * 1000) {
            handler.sendEmptyMessage(1);
        } else {
            // keep the welcome page for at least one second
            long remain = startTime + 1 * 1000 - SystemClock.elapsedRealtime();

            // The remaining time is clamped so that a negative delay is never passed.
            handler.sendEmptyMessageDelayed(1, remain <= 0 ? 0
                    : remain);
        }
    }
}
