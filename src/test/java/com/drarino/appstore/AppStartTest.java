/*
 * Robolectric test that renders with native graphics on a 360x740 dp screen. A store server is
 * started before the test and stopped after it. The test launches the app through to MainActivity
 * and checks the main fragment with its header, menu bar and left menu. It then waits for the Home
 * list and pictures and draws the decor view into a PNG.
 */
package com.drarino.appstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarino.appstore.main.ui.MainLeftMenu;
import com.drarino.appstore.main.ui.MenuBar;
import com.drarino.appstore.stubs.StoreServer;
import com.drarino.appstore.view.HeadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, against the stand-in store, and writes a picture of the
 * screen to target/screen.png. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStartTest {
    private StoreServer server;

    @Before
    public void startStore() throws Exception {
        server = TestSupport.startStore();
    }

    @After
    public void stopStore() {
        TestSupport.stopStore(server);
    }

    @Test
    public void welcomeHandsOverToMainScreen() throws Exception {
        final MainActivity activity = TestSupport.launchToMain();

        // The current fragment being MainFragment shows that the welcome screen has handed over.
        assertTrue(activity.getCurrentFragment() instanceof MainFragment);
        assertTrue(activity.findViewById(R.id.header_view) instanceof HeadView);
        assertTrue(activity.findViewById(R.id.app_catalog_bar) instanceof MenuBar);
        assertTrue(activity.findViewById(R.id.lv_left_menu) instanceof MainLeftMenu);

        // The Home page fills its list from the store.
        TestSupport.runUntil(() -> activity.findViewById(R.id.id_api_title) != null);
        assertNotNull(activity.findViewById(R.id.id_api_title));
        // Icons and banners load on their own threads.
        final long picturesDue = System.currentTimeMillis() + 2000;
        // A fixed two-second wall-clock wait, run through runUntil so the main looper keeps
        // handling results posted by the loading threads.
        TestSupport.runUntil(() -> System.currentTimeMillis() > picturesDue);

        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The stream is closed even if compress throws. The target directory must already exist,
        // or FileOutputStream fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
