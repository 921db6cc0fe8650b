package com.drarino.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.drarino.appstore.downloads.DownloadService;
import com.drarino.appstore.stubs.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the app's tests share: the stand-in store, the main looper and the app's start. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in store and points the app at it. */
    public static StoreServer startStore() throws Exception {
        // The server starts first so its base URL, with whatever port it bound, exists before the
        // property is set and before any launch reads it.
        StoreServer server = StoreServer.start();
        System.setProperty("appstore.server", server.baseUrl());
        return server;
    }

    public static void stopStore(StoreServer server) {
        server.stop();
        // Clearing the property keeps a later test that starts no store from seeing a stale URL.
        System.clearProperty("appstore.server");
    }

    /** Runs the main looper, with its clock, until condition holds or 20 s of real time pass. */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, not looper time. Each pass advances the simulated
        // clock by 100 ms, so simulated time can run well past 20 s before the limit hits. The
        // condition is checked before idling, so a condition that is already true returns at once.
        // A timeout returns quietly, and callers assert afterwards.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets background threads progress between looper slices, since
            // idleFor only runs main-thread work.
            Thread.sleep(10);
        }
    }

    /** A mounted card with room, and a download service that the system binds when the app asks. */
    public static ServiceController<DownloadService> mountCardAndDownloadService(Intent intent) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Stats are registered for the external storage directory so free-space queries on that
        // path report room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind services on its own. This maps the component to the binder
        // returned by onBind, so the app's bindService reaches the same instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(intent));
        return service;
    }

    /** Makes the package known to the system as installed, at versionCode, with label and flags. */
    public static void install(String packageName, String label, int versionCode, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // versionName is derived from the code, e.g. versionCode 200 gives "1.200".
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The views under v, v included, of type, in layout order. */
    public static <T> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order depth-first walk: v comes first, then each child's subtree in index order, so
        // results follow layout order.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** Launches MainActivity as a launcher would and waits until the main screen is current. */
    public static MainActivity launchToMain() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create, start and resume, but the main fragment may appear only after
        // posted work, hence the wait.
        runUntil(() -> activity.getCurrentFragment() instanceof MainFragment);
        return activity;
    }
}
