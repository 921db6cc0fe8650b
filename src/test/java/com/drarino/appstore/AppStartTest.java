package com.drarino.appstore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drarino.appstore.main.ui.MainLeftMenu;
import com.drarino.appstore.main.ui.MenuBar;
import com.drarino.appstore.stubs.StoreServer;
import com.drarino.appstore.view.HeadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app as a launcher would, against the stand-in store, and writes a picture of the
 * screen to target/screen.png. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private StoreServer server;

    @Before
    public void startStore() throws Exception {
        server = StoreServer.start();
        System.setProperty("appstore.server", server.baseUrl());
    }

    @After
    public void stopStore() {
        server.stop();
        System.clearProperty("appstore.server");
    }

    /** Runs the main looper, with its clock, until condition holds or 20 s of real time pass. */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void welcomeHandsOverToMainScreen() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> activity.getCurrentFragment() instanceof MainFragment
                && activity.findViewById(R.id.rl_root) != null);

        assertTrue(activity.getCurrentFragment() instanceof MainFragment);
        assertTrue(activity.findViewById(R.id.header_view) instanceof HeadView);
        assertTrue(activity.findViewById(R.id.app_catalog_bar) instanceof MenuBar);
        assertTrue(activity.findViewById(R.id.lv_left_menu) instanceof MainLeftMenu);

        runUntil(() -> false);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
