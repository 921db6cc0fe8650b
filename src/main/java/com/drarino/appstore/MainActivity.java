/*
 * Single host activity: it owns the fragment container and keeps the current fragment that
 * BaseFragment reports. It turns open and switch requests into messages posted to an
 * ActivityHandler. onCreate sets up the shared activity reference, the handler, stats reporting
 * and the image loader caches, then queues the welcome screen. Back presses go through handleBack
 * first. On the main screen that closes the slider or asks for a second press; on other screens
 * the back stack is popped.
 */
package com.drarino.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.drarino.appstore.manager.ManagerFragment;
import com.drarino.appstore.stats.ConnectionTimer;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.welcome.WelcomeFragment;

import java.io.File;

public class MainActivity extends FragmentActivity implements BackHandledHost {
    public static final String ACTION_SHOW_MANAGER_PAGE = "com.drarino.appstore.action.SHOW_MANAGER";

    private long lastBackPressTime = -1;

    public FragmentManager fragmentManager;
    private BaseFragment currentFragment;

    private ActivityHandler handler;

    /**
     * Builds a fresh instance of the given fragment's class and copies over its arguments, so only
     * the class and arguments of the passed object are used, not its fields. The keyboard is
     * hidden first so it does not stay over the new screen. Unless skipBackStack is set, the
     * change joins the back stack so back returns to the previous screen. commitAllowingStateLoss
     * lets the commit go through even after state has been saved.
     */
    final void replaceFragment(Fragment replacer, boolean skipBackStack) {
        AndroidUtils.hideKeyboard(this);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment target = Fragment.instantiate(this, replacer.getClass().getName());
        if (replacer.getArguments() != null) {
            target.setArguments(replacer.getArguments());
        }
        ft.replace(R.id.fl_container, target);
        if (!skipBackStack) {
            ft.addToBackStack(null);
        }

        ft.commitAllowingStateLoss();
    }

    // On the main page back closes the left menu or needs a second press to leave
    private boolean handleBack() {
        if (currentFragment instanceof MainFragment) {
            final MainFragment mainFragment = (MainFragment) currentFragment;

            if (mainFragment.isSliderOpen()) {
                mainFragment.closeSlider();
            } else {
                // Example: the first press (lastBackPressTime is -1) or a press 2500 ms after the
                // last one shows the tip, and a second press within 2000 ms finishes. If this
                // activity is not the task root, the first press already finishes.
                if (System.currentTimeMillis() - lastBackPressTime > 2000 && isTaskRoot()) {
                    Toast.makeText(this, R.string.twic_tip_back, Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                // Recorded in both branches, so the two-second window always counts from the
                // latest press.
                lastBackPressTime = System.currentTimeMillis();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void popBackStack() {
        // Reached through BaseFragment.goBack; on the main screen the handleBack rules apply
        // instead of popping.
        if (!handleBack()) {
            fragmentManager.popBackStack();
            AndroidUtils.hideKeyboard(this);
        }
    }

    @Override
    public void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void openFragment(BaseFragment fragment) {
        // Both this method and switchFragment queue message 1 on the handler, with arg1 0 here and
        // 1 in switchFragment. The work runs when the handler processes the message, not inside
        // this call.
        handler.obtainMessage(1, 0, 0, fragment).sendToTarget();
    }

    @Override
    public void switchFragment(BaseFragment fragment) {
        handler.obtainMessage(1, 1, 0, fragment).sendToTarget();
    }

    @Override
    public void onBackPressed() {
        if (!handleBack()) {
            // A null current fragment, or one that refuses popping, falls back to the default
            // activity back behaviour.
            if (currentFragment == null || !currentFragment.canPopBackStack()) {
                super.onBackPressed();
            } else {
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setMainActivity(this);

        // Must exist before switchFragment below, which posts through it.
        handler = new ActivityHandler(this);

        setContentView(R.layout.activity_main);

        fragmentManager = getSupportFragmentManager();

        StatsReporter.init(this);

        File cacheDir = StorageUtils.getCacheDirectory(this);
        // The memory cache is given 33554432 bytes (32 MiB) and the disk cache a size of 104857600
        // bytes (100 MiB), stored under the app's cache directory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new LruMemoryCache(33554432))
                .memoryCacheSize(33554432)
                .memoryCacheSizePercentage(50)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(104857600)
                .build();
        ImageLoader.getInstance().init(config);

        switchFragment(new WelcomeFragment());
        ConfigPrefs.getInstance().reportSettings(this);
    }

    @Override
    protected void onDestroy() {
        StatsReporter.initStats();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_SHOW_MANAGER_PAGE)) {
            Bundle arguments = new Bundle();
            int curPos = intent.getIntExtra("cur_pos", 0);
            arguments.putInt("cur_pos", curPos);
            ManagerFragment fragment = new ManagerFragment();
            fragment.setArguments(arguments);

            // Posts the same message as openFragment, so the manager page is pushed with its
            // cur_pos argument, which defaults to 0.
            handler.obtainMessage(1, 0, 0, fragment).sendToTarget();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConnectionTimer.report();
        StatsReporter.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.startSession(this);
        ConnectionTimer.start();
    }
}
