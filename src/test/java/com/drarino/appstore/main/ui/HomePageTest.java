/*
 * Checks that loading the Home page in an AppListView fills its data with the catalog's first page
 * of apps and records where the next page starts. The test runs against a local StoreServer that
 * is started before each test and stopped after it.
 */
package com.drarino.appstore.main.ui;

import static org.junit.Assert.assertEquals;

import com.drarino.appstore.MainActivity;
import com.drarino.appstore.TestSupport;
import com.drarino.appstore.stubs.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private StoreServer server;

    @Before
    public void startStore() throws Exception {
        // Each test gets a fresh server, so comments or feedback one test leaves in the server's
        // memory never reach the next.
        server = TestSupport.startStore();
    }

    @After
    public void stopStore() {
        TestSupport.stopStore(server);
    }

    /** The Home page's request goes through StoreApi and HttpUtils; its apps reach the list. */
    @Test
    public void homePageAppsReachTheList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AppListView list = new AppListView(activity, null);

        list.loadPage("Home");
        // Waits for the loaded flag, because the assertions below read data filled in from the
        // server's reply.
        TestSupport.runUntil(() -> list.loaded);

        // The catalog's first page of Home, most downloaded first.
        assertEquals(6, list.getData().size());
        assertEquals("Block Puzzle", ((AppEntity) list.getData().get(0)).getName());
        // The next page starts after it, in the same container.
        assertEquals(Integer.valueOf(6), list.sourceData.getStart());
        assertEquals(Long.valueOf(100), list.sourceData.getContainerId());
    }
}
