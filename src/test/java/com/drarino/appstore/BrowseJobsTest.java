/*
 * Robolectric tests that drive MainActivity from launch through its tabs, lists, left menu, header
 * buttons, back handling, notification intent and version check. Each test runs against a store
 * server that startStore creates and stopStore shuts down. Helpers find views by type, click menu
 * bar tabs by tag and wait on the main looper, so assertions run only after background loads have
 * posted their results. Several tests stop and restart the server mid-test to force failed loads.
 * The version tests reset ConfigPrefs, which persists across tests in the same JVM.
 */
package com.drarino.appstore;

import static com.drarino.appstore.TestSupport.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarino.appstore.apps.AppsHomeView;
import com.drarino.appstore.game.CategoryItemView;
import com.drarino.appstore.game.CategoryListView;
import com.drarino.appstore.game.GamePageView;
import com.drarino.appstore.game.RankListView;
import com.drarino.appstore.home.HomeListView;
import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.main.ui.AppListView;
import com.drarino.appstore.main.ui.LoadMoreFooter;
import com.drarino.appstore.main.ui.MenuBar;
import com.drarino.appstore.main.ui.MidViewPager;
import com.drarino.appstore.manager.ManagerFragment;
import com.drarino.appstore.search.SearchFragment;
import com.drarino.appstore.settings.AboutFragment;
import com.drarino.appstore.settings.FeedbackFragment;
import com.drarino.appstore.settings.SettingsFragment;
import com.drarino.appstore.stubs.StoreServer;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The main screen's jobs, from the app's start, against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * Replaced whenever a test restarts the store, so stopStore acts on the latest instance.
     */
    private StoreServer server;
    /**
     * Set by each test. The helpers below read it, so they work only after a launch.
     */
    private MainActivity activity;

    @Before
    public void startStore() throws Exception {
        server = TestSupport.startStore();
    }

    @After
    public void stopStore() {
        TestSupport.stopStore(server);
    }

    /**
     * Returns the first match in the order all returns, and get(0) throws when nothing matches.
     */
    static <T> T first(View v, Class<T> type) {
        return all(v, type).get(0);
    }

    private MainFragment main() {
        // The cast fails if another screen is on top, so call this only while the main fragment
        // shows.
        return (MainFragment) activity.getCurrentFragment();
    }

    private static String name(List data, int i) {
        // Assumes the list data holds AppEntity items.
        return ((AppEntity) data.get(i)).getName();
    }

    private void clickTab(int tag) {
        // Finds the tab by its view tag, not its position. In these tests, tag 2 moves the main
        // pager to item 1 and tag 3 to item 2.
        MenuBar bar = (MenuBar) activity.findViewById(R.id.app_catalog_bar);
        bar.findViewWithTag(tag).performClick();
    }

    private void waitFor(final Class<?> screen) throws Exception {
        // The assertion after the wait reports the expected class's simple name if the screen
        // never appeared.
        TestSupport.runUntil(() -> screen.isInstance(activity.getCurrentFragment()));
        assertTrue(screen.getSimpleName(), screen.isInstance(activity.getCurrentFragment()));
    }

    /** Runs the looper and draws frames, as the display does, until condition holds. */
    private void settle(final Callable<Boolean> condition) throws Exception {
        // Drawing on each pass calls computeScroll, which is what advances Scroller-driven slides
        // such as LeftSliderLayout. Running the looper alone would not move them.
        final View screen = activity.getWindow().getDecorView();
        // The bitmap is sized once from the decor view, so the window must already be laid out.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        TestSupport.runUntil(() -> {
            screen.draw(canvas);
            return condition.call();
        });
    }

    private View headButton(int id) {
        // Searches only inside header_view, because the menu bar reuses ids such as rightview.
        return activity.findViewById(R.id.header_view).findViewById(id);
    }

    @Test
    public void tabsShowTheirPagesFilledFromTheStore() throws Exception {
        activity = TestSupport.launchToMain();

        // Tag 2 opens the Apps page at main pager item 1.
        clickTab(2);
        assertEquals(1, main().viewPager.getCurrentItem());
        AppsHomeView apps = first(main().viewPager, AppsHomeView.class);
        final AppListView top = first(apps, AppListView.class);
        // Waits for the top list's first page, which the store starts with File Manager Pro.
        TestSupport.runUntil(() -> top.getCount() > 0);
        assertEquals("File Manager Pro", name(top.getData(), 0));
        // Its banner of two pictures advances as its timer does; both stay in the pager.
        MidViewPager banner = first(top, MidViewPager.class);
        // Two banner pictures give two pager children, and after advancing one page and idling the
        // looper both are still attached.
        assertEquals(2, banner.getChildCount());
        // Passing false moves the banner without animation, so one idle of the main looper settles
        // it.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, banner.getChildCount());

        // Title 1 of the Apps title bar switches the inner pager to item 1, the ranking list.
        first(apps, TitleBar.class).getChildAt(1).performClick();
        assertEquals(1, first(apps, ViewPager.class).getCurrentItem());
        final RankListView rank = first(apps, RankListView.class);
        TestSupport.runUntil(() -> rank.getCount() > 0);
        assertEquals("ChatLine", name(rank.getData(), 0));

        // Tag 3 moves the main pager to item 2, whose GamePageView list starts with Sky Runner.
        clickTab(3);
        assertEquals(2, main().viewPager.getCurrentItem());
        final AppListView featured = first(first(main().viewPager, GamePageView.class), AppListView.class);
        TestSupport.runUntil(() -> featured.getCount() > 0);
        assertEquals("Sky Runner", name(featured.getData(), 0));
    }

    @Test
    public void categoryTileOpensItsProducts() throws Exception {
        activity = TestSupport.launchToMain();
        clickTab(2);
        AppsHomeView apps = first(main().viewPager, AppsHomeView.class);
        // Title 3 of the Apps title bar shows the category grid.
        first(apps, TitleBar.class).getChildAt(3).performClick();
        final CategoryListView categories = first(apps, CategoryListView.class);
        // Waits for item views rather than only a count, so the rows exist before one is clicked.
        TestSupport.runUntil(() -> !all(categories, CategoryItemView.class).isEmpty());
        // The store returns four categories.
        assertEquals(4, categories.getCount());

        CategoryItemView tools = first(categories, CategoryItemView.class);
        assertEquals("Tools", ((TextView) tools.findViewById(R.id.id_csv_title)).getText().toString());
        // The last child of the Tools item's first child is clicked to open that category.
        ViewGroup tile = (ViewGroup) tools.getChildAt(0);
        tile.getChildAt(tile.getChildCount() - 1).performClick();

        waitFor(AppListFragment.class);
        final AppListView list = first(activity.getCurrentFragment().getView(), AppListView.class);
        TestSupport.runUntil(() -> list.getCount() > 0);
        // The Tools category holds three apps, led by File Manager Pro, and the new screen's
        // header shows the category name.
        assertEquals(3, list.getCount());
        assertEquals("File Manager Pro", name(list.getData(), 0));
        assertEquals("Tools", ((TextView) first(activity.getCurrentFragment().getView(), HeadView.class)
                .findViewById(R.id.titleview)).getText().toString());
    }

    @Test
    public void homeTagOpensItsCategory() throws Exception {
        activity = TestSupport.launchToMain();
        final HomeListView home = first(main().viewPager, HomeListView.class);
        // Waits for the first Home page before reading its tag rows.
        TestSupport.runUntil(() -> home.getCount() > 0);
        // Four tags make two rows of two; the second tag is the Social category.
        final ViewGroup tags = (ViewGroup) home.findViewById(R.id.id_mp_tagcontainer);
        assertEquals(2, tags.getChildCount());
        ((ViewGroup) tags.getChildAt(0)).getChildAt(1).performClick();

        // A tag tap replaces the main screen with an AppListFragment for that category.
        waitFor(AppListFragment.class);
        final AppListView list = first(activity.getCurrentFragment().getView(), AppListView.class);
        TestSupport.runUntil(() -> list.getCount() > 0);
        assertEquals("ChatLine", name(list.getData(), 0));
        assertEquals("Social", ((TextView) first(activity.getCurrentFragment().getView(), HeadView.class)
                .findViewById(R.id.titleview)).getText().toString());
    }

    /** Scrolls the Home list to its end and lets it come to rest, as a fling to the bottom does. */
    private void scrollToEnd(HomeListView home) throws Exception {
        final ListView list = first(home, ListView.class);
        // setSelection only requests the move, and the wait below lets layout bring the last row
        // into view.
        list.setSelection(list.getCount() - 1);
        TestSupport.runUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // Calls the idle scroll callback directly, as a list coming to rest would, which is what
        // asks for the next page.
        home.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Returns once loading is cleared, whether the page request succeeded or failed.
        TestSupport.runUntil(() -> !home.loading);
    }

    @Test
    public void homeListPagesUntilTheStoreHasNoMore() throws Exception {
        activity = TestSupport.launchToMain();
        final HomeListView home = first(main().viewPager, HomeListView.class);
        TestSupport.runUntil(() -> home.getCount() > 0);
        // The first page holds 6 entries, the next pages add 6 and then 4, and a fourth attempt
        // adds nothing.
        assertEquals(6, home.getCount());

        scrollToEnd(home);
        assertEquals(12, home.getCount());
        // Index 7 is the second entry of the second page.
        assertEquals("Notes Plus", name(home.getData(), 7));
        scrollToEnd(home);
        assertEquals(16, home.getCount());
        scrollToEnd(home);
        assertEquals(16, home.getCount());
        LoadMoreFooter footer = first(home, LoadMoreFooter.class);
        // Status 2 is what the footer holds after the last page.
        assertEquals(2, footer.getStatus());

        // No more requests once the footer says so.
        ListView list = first(home, ListView.class);
        // A further idle event must leave loading false and the count unchanged, so no request was
        // started.
        home.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(home.loading);
        assertEquals(16, home.getCount());
    }

    @Test
    public void pagesShowRetryWhileTheStoreIsDownAndFillOnRetry() throws Exception {
        // Stopping the store before launch makes the first Home load fail.
        TestSupport.stopStore(server);
        activity = TestSupport.launchToMain();
        final HomeListView home = first(main().viewPager, HomeListView.class);
        final String again = activity.getString(R.string.load_again);
        // Waits for the load to end and for a visible plain TextView with the load_again text.
        TestSupport.runUntil(() -> !home.loading && retryText(home, again) != null);
        TextView retry = retryText(home, again);
        assertEquals(0, home.getCount());

        // The new server is stored in the field so stopStore shuts down this instance.
        server = TestSupport.startStore();
        retry.performClick();
        TestSupport.runUntil(() -> home.getCount() > 0);
        assertEquals("Block Puzzle", name(home.getData(), 0));
        // The retry text is hidden once data arrives.
        assertFalse(retry.isShown());

        // The Apps tab's category grid (a BaseListView) retries through its own text.
        TestSupport.stopStore(server);
        clickTab(2);
        AppsHomeView apps = first(main().viewPager, AppsHomeView.class);
        first(apps, TitleBar.class).getChildAt(3).performClick();
        final CategoryListView categories = first(apps, CategoryListView.class);
        // The grid's first load fails with the store stopped, so its own retry text appears.
        TestSupport.runUntil(() -> retryText(categories, again) != null);
        server = TestSupport.startStore();
        retryText(categories, again).performClick();
        TestSupport.runUntil(() -> categories.getCount() > 0);
        assertEquals(4, categories.getCount());
    }

    @Test
    public void footerRetriesAFailedLoadMore() throws Exception {
        activity = TestSupport.launchToMain();
        final HomeListView home = first(main().viewPager, HomeListView.class);
        TestSupport.runUntil(() -> home.getCount() > 0);

        // Stopping the store after the first page makes the next page request fail.
        TestSupport.stopStore(server);
        scrollToEnd(home);
        LoadMoreFooter footer = first(home, LoadMoreFooter.class);
        // Status -1 follows the failed load, and the count stays at the first page's 6.
        assertEquals(-1, footer.getStatus());
        assertEquals(6, home.getCount());

        server = TestSupport.startStore();
        // The footer's button retries the same page, so 6 more rows arrive and the status becomes
        // 1.
        first(footer, android.widget.Button.class).performClick();
        TestSupport.runUntil(() -> home.getCount() == 12);
        assertEquals(12, home.getCount());
        assertEquals(1, footer.getStatus());
    }

    private static TextView retryText(View home, String text) {
        for (TextView t : all(home, TextView.class)) {
            // Requiring the exact TextView class excludes subclasses such as Button, and isShown
            // skips hidden copies, so only the visible retry text matches.
            if (t.getClass() == TextView.class && t.isShown() && text.equals(t.getText().toString())) return t;
        }
        return null;
    }

    @Test
    public void backClosesTheMenuThenNeedsASecondPress() throws Exception {
        activity = TestSupport.launchToMain();
        // The header's left button opens the slider.
        headButton(R.id.leftview).performClick();
        // Draws frames until the slide has finished opening.
        settle(() -> main().isSliderOpen() && !main().isBusy());
        assertTrue(main().isSliderOpen());

        // The first back press only closes the menu: the activity keeps running and no toast
        // appears.
        activity.onBackPressed();
        settle(() -> !main().isSliderOpen());
        assertFalse(main().isSliderOpen());
        assertFalse(activity.isFinishing());
        assertEquals(null, ShadowToast.getLatestToast());

        // With the menu closed, back shows the twice-press tip instead of finishing.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.twic_tip_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Past the 2 s window the press only shows the tip again.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.twic_tip_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A press right after the tip falls inside the window and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private View menuRow(int index) throws Exception {
        // Opens the menu only when it is shut, so the helper can be called repeatedly.
        if (!main().isSliderOpen()) headButton(R.id.leftview).performClick();
        settle(() -> main().isSliderOpen() && !main().isBusy());
        ListView menu = first(activity.findViewById(R.id.lv_left_menu), ListView.class);
        // The menu shows six rows once its adapter has laid them out, and rows are returned by
        // visible child index.
        TestSupport.runUntil(() -> menu.getChildCount() == 6);
        assertEquals(6, menu.getChildCount());
        return menu.getChildAt(index);
    }

    @Test
    public void leftMenuOpensItsScreensAndShares() throws Exception {
        activity = TestSupport.launchToMain();
        // Rows 0 to 3 open these screens in order, and each is closed with back before the next
        // row is tried.
        Class<?>[] screens = {ManagerFragment.class, SettingsFragment.class, FeedbackFragment.class, AboutFragment.class};
        for (int i = 0; i < screens.length; i++) {
            menuRow(i).performClick();
            waitFor(screens[i]);
            activity.onBackPressed();
            waitFor(MainFragment.class);
        }

        // Row 4 starts a share chooser instead of a screen. The wrapped ACTION_SEND carries
        // share_apps followed by the share URL.
        menuRow(4).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_apps) + ConfigPrefs.getInstance().getShareVersionUrl(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void headerButtonsOpenSearchAndManager() throws Exception {
        activity = TestSupport.launchToMain();
        // rightview opens search and righttwoview opens the manager.
        headButton(R.id.rightview).performClick();
        waitFor(SearchFragment.class);
        activity.onBackPressed();
        waitFor(MainFragment.class);
        headButton(R.id.righttwoview).performClick();
        waitFor(ManagerFragment.class);
        activity.onBackPressed();
        waitFor(MainFragment.class);

        // Off Home the header hides; the menu bar's copies of its buttons act through EventBus.
        clickTab(3);
        activity.findViewById(R.id.app_catalog_bar).findViewById(R.id.rightview).performClick();
        waitFor(SearchFragment.class);
        activity.onBackPressed();
        waitFor(MainFragment.class);
        activity.findViewById(R.id.app_catalog_bar).findViewById(R.id.righttwoview).performClick();
        waitFor(ManagerFragment.class);
    }

    @Test
    public void notificationShowsManagerOnItsSecondPage() throws Exception {
        // Built with setup so a later intent can be delivered through newIntent, as a notification
        // would reach a running activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(MainFragment.class);

        // cur_pos 1 asks for the manager's second page.
        controller.newIntent(new Intent(MainActivity.ACTION_SHOW_MANAGER_PAGE).putExtra("cur_pos", 1));
        waitFor(ManagerFragment.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.indicate_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Tabs and dividers: downloads, |, updates, |, uninstall.
        assertTrue(((ViewGroup) activity.findViewById(R.id.indicator_icons)).getChildAt(2).isSelected());
    }

    @Test
    public void welcomeStoresTheNewVersionAndTheMenuOffersIt() throws Exception {
        // The preferences outlive earlier tests in this JVM; a known new version skips the check.
        ConfigPrefs.getInstance().setHasNewVersion(false);
        activity = TestSupport.launchToMain();
        // The check runs in the background after launch and stores an apk URL under the server's
        // base URL.
        TestSupport.runUntil(() -> ConfigPrefs.getInstance().hasNewVersion());
        assertTrue(ConfigPrefs.getInstance().hasNewVersion());
        assertEquals(server.baseUrl() + "/apk/com.drarino.appstore-2.apk", ConfigPrefs.getInstance().getNewVersionUrl());

        // With a new version already known, row 5 opens a dialog at once showing the release
        // notes.
        menuRow(5).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster search, resumable downloads and a new home page.",
                ((TextView) dialog.findViewById(R.id.id_okdialog_sub)).getText().toString());

        // A version not yet known (out since the start): one tap asks the store and offers it.
        dialog.dismiss();
        // Clearing the flag makes the next tap ask the store before any dialog is shown.
        ConfigPrefs.getInstance().setHasNewVersion(false);
        menuRow(5).performClick();
        // Waits for a dialog other than the one just dismissed.
        TestSupport.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != dialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ConfigPrefs.getInstance().hasNewVersion());
    }

    @Test
    public void checkNewVersionStopsSpinningWhenTheReplyIsNotJson() throws Exception {
        // Marking a version as known keeps the launch from making its own version request.
        ConfigPrefs.getInstance().setHasNewVersion(true);
        activity = TestSupport.launchToMain();
        // The update host answers with a page (a proxy's, say) instead of JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", ex -> {
            byte[] body = "<html>Sign in to the network</html>".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        // Points the appstore.server property at the page server before the tap, so the version
        // request made afterwards reaches it.
        System.setProperty("appstore.server", "http://127.0.0.1:" + page.getAddress().getPort());
        try {
            ConfigPrefs.getInstance().setHasNewVersion(false);
            View row = menuRow(5);
            row.performClick();
            // Tapping row 5 starts an animation on the row's first ImageView while the request
            // runs.
            View icon = all(row, android.widget.ImageView.class).get(0);
            assertTrue(icon.getAnimation() != null);
            // The animation must be cleared once the HTML reply has been handled.
            TestSupport.runUntil(() -> icon.getAnimation() == null);
            assertEquals(null, icon.getAnimation());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            page.stop(0);
        }
    }
}
