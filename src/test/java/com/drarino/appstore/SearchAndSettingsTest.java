/*
 * Drives search, settings, feedback and about screens of the store app through Robolectric against
 * a local StoreServer stub. Each test gets a fresh stub and MainActivity, reaches a screen the way
 * the app does, then acts on it by clicks and key events. The widget helpers are reused from
 * DetailJobsTest. Asynchronous loads are awaited with TestSupport.runUntil, and the search tests
 * read SearchListView's data and loading flag directly to tell when a page has finished arriving.
 */
package com.drarino.appstore;

import static com.drarino.appstore.DetailJobsTest.screen;
import static com.drarino.appstore.DetailJobsTest.shows;
import static com.drarino.appstore.DetailJobsTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.main.ui.AppListItemView;
import com.drarino.appstore.search.FlowLayout;
import com.drarino.appstore.search.SearchFragment;
import com.drarino.appstore.search.SearchListView;
import com.drarino.appstore.settings.AboutFragment;
import com.drarino.appstore.settings.FeedbackFragment;
import com.drarino.appstore.settings.SettingsFragment;
import com.drarino.appstore.settings.WebviewFragment;
import com.drarino.appstore.stubs.StoreServer;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Search, settings, feedback and about, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndSettingsTest {
    private StoreServer server;
    private MainActivity activity;

    @Before
    public void startStore() throws Exception {
        server = TestSupport.startStore();
        activity = TestSupport.launchToMain();
    }

    @After
    public void stopStore() {
        TestSupport.stopStore(server);
    }

    /**
     * The header's rightview opens search; the wait lasts until the hot-keyword tags have been
     * filled in from the store.
     */
    private View openSearch() throws Exception {
        activity.findViewById(R.id.header_view).findViewById(R.id.rightview).performClick();
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof SearchFragment
                && ((FlowLayout) screen(activity).findViewById(R.id.flowlayout)).getChildCount() > 0);
        return screen(activity);
    }

    private static List<String> rowNames(View root) {
        List<String> names = new ArrayList<>();
        for (AppListItemView row : views(root, AppListItemView.class, null)) {
            // Titles are read from each row's id_api_title, so the list comes back in layout
            // order.
            names.add(((TextView) row.findViewById(R.id.id_api_title)).getText().toString());
        }
        return names;
    }

    private static ListView list(View search) {
        // views includes its root, so this works whether ok_listview is the ListView or only
        // contains one.
        return views(search.findViewById(R.id.ok_listview), ListView.class, null).get(0);
    }

    /** Scrolls the result list to its end and lets it come to rest, as a user's fling would. */
    private static void scrollToEnd(ListView list) throws Exception {
        // Selecting the last position makes the list scroll its final row into view.
        list.setSelection(list.getCount() - 1);
        TestSupport.runUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The idle state is delivered to the list's own scroll listener after the last row is
        // visible, which is the moment a load of the next page is expected.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void hotKeywordAndTypedWordSearchAndLoadMore() throws Exception {
        View search = openSearch();
        FlowLayout tags = (FlowLayout) search.findViewById(R.id.flowlayout);
        // Ten tags come from the stub's hot keywords, in the order it sends them.
        assertEquals(10, tags.getChildCount());
        assertEquals("notes", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Star Atlas", ((TextView) tags.getChildAt(7)).getText().toString());

        // "word" is a type-1 keyword: it fills the box and searches.
        tags.getChildAt(8).performClick();
        TestSupport.runUntil(() -> rowNames(search).size() == 2);
        assertEquals(List.of("Word Search Deluxe", "Word Coach"), rowNames(search));
        EditText box = (EditText) search.findViewById(R.id.id_sbox_edit);
        assertEquals("word", box.getText().toString());

        box.setText("o");
        // Enter in the box starts the search without pressing the search button.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SearchListView results = (SearchListView) search.findViewById(R.id.ok_listview);
        // The loading flag must be clear as well, otherwise a page still in flight could change
        // the count after the check.
        TestSupport.runUntil(() -> results.getData().size() == 6 && !results.loading);
        assertEquals("Block Puzzle", ((AppEntity) results.getData().get(0)).getName());

        // Each scroll to the end loads the next page; past the store's last result nothing is added.
        for (int expected : new int[] {12, 13, 13}) {
            scrollToEnd(list(search));
            TestSupport.runUntil(() -> results.getData().size() == expected && !results.loading);
            assertEquals(expected, results.getData().size());
        }
    }

    @Test
    public void searchWithoutMatchShowsEditorChoices() throws Exception {
        View search = openSearch();
        ((EditText) search.findViewById(R.id.id_sbox_edit)).setText("zzz");
        // Here rightview is the search screen's button, not the header's.
        search.findViewById(R.id.rightview).performClick();
        SearchListView results = (SearchListView) search.findViewById(R.id.ok_listview);
        // With no match the list is filled with six editor choices, and the header text is
        // formatted with that count.
        TestSupport.runUntil(() -> results.getData().size() == 6);
        assertTrue(views(results, TextView.class, activity.getString(R.string.no_related_resources)).get(0).isShown());
        assertTrue(views(results, TextView.class, activity.getString(R.string.top_x_search, 6)).get(0).isShown());
        assertEquals("Block Puzzle", rowNames(search).get(0));
    }

    @Test
    public void failedSearchOffersRetry() throws Exception {
        View search = openSearch();
        // The store address is switched to one that cannot be reached, so the search request fails
        // and the retry row appears.
        System.setProperty("appstore.server", "http://127.0.0.1:1");
        ((EditText) search.findViewById(R.id.id_sbox_edit)).setText("word");
        search.findViewById(R.id.rightview).performClick();
        String again = activity.getString(R.string.load_again);
        TestSupport.runUntil(() -> views(search, TextView.class, again).stream().anyMatch(View::isShown));
        // Several views may carry the retry text; only the visible one belongs to this failure.
        TextView retry = views(search, TextView.class, again).stream().filter(View::isShown).findFirst().get();

        // Restored before retrying, so the retry succeeds only if the address is read again for
        // the new request.
        System.setProperty("appstore.server", server.baseUrl());
        retry.performClick();
        SearchListView results = (SearchListView) search.findViewById(R.id.ok_listview);
        TestSupport.runUntil(() -> results.getData().size() == 2);
        assertEquals(List.of("Word Search Deluxe", "Word Coach"), rowNames(search));
    }

    private View open(BaseFragment screen, String shown) throws Exception {
        // As MainLeftMenuListener does.
        activity.getCurrentFragment().openFragment(screen);
        // Matches on the exact class and on a text from the new screen, so the old screen still
        // being current cannot satisfy the wait.
        TestSupport.runUntil(() -> activity.getCurrentFragment().getClass() == screen.getClass()
                && shows(screen(activity), shown));
        return screen(activity);
    }

    @Test
    public void settingsSaveASwitchAndClearTheCache() throws Exception {
        View settings = open(new SettingsFragment(), activity.getString(R.string.toggle_update));
        // Read before the click so the test passes whichever way the switch starts.
        boolean before = ConfigPrefs.getInstance().getBooleanSetting("toggle update");
        View row = (View) views(settings, TextView.class, activity.getString(R.string.toggle_update)).get(0).getParent();
        row.findViewById(R.id.id_sview_swith).performClick();
        // The setting flips at once on click, with no wait.
        assertEquals(!before, ConfigPrefs.getInstance().getBooleanSetting("toggle update"));

        File cached = new File(FileUtils.getThumbnailDir(), "icon.png");
        // createNewFile returns false if the file already exists, so this also proves the cache
        // starts without it.
        assertTrue(cached.createNewFile());
        ((View) views(settings, TextView.class, activity.getString(R.string.clear_image_cache)).get(0).getParent()).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), activity.getString(R.string.clear_cache_confirm)));
        confirm.findViewById(R.id.id_okdialog_ok).performClick();
        // The toast appears on confirm, while the file may be removed afterwards, hence the wait
        // below.
        assertEquals(activity.getString(R.string.clear_succed), ShadowToast.getTextOfLatestToast());
        TestSupport.runUntil(() -> !cached.exists());
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackNeedsContentAndReachesTheStore() throws Exception {
        View form = open(new FeedbackFragment(), activity.getString(R.string.feedback));
        // The dropbox opens a dialog listing the subjects; the parent of the "Design" text is its
        // clickable row.
        form.findViewById(R.id.dropbox).performClick();
        Dialog subjects = ShadowDialog.getLatestDialog();
        ((View) views(subjects.getWindow().getDecorView(), TextView.class, "Design").get(0).getParent()).performClick();
        TestSupport.runUntil(() -> !subjects.isShowing());
        assertEquals("Design", ((TextView) form.findViewById(R.id.dropbox)).getText().toString());

        // Empty content is refused; had it been sent, the send below would wait behind it.
        form.findViewById(R.id.send).performClick();
        EditText content = (EditText) form.findViewById(R.id.et_content);
        content.setText("Search is slow");
        // "Search is slow" is 14 characters, counted against a limit of 500.
        assertEquals("14/500", ((TextView) form.findViewById(R.id.left_words)).getText().toString());
        form.findViewById(R.id.send).performClick();
        TestSupport.runUntil(() -> activity.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // Exactly one entry shows the empty send was refused and the second send went through
        // once.
        assertEquals(1, server.feedbackReceived().size());
        assertEquals("Search is slow", server.feedbackReceived().get(0).getString("content"));
        assertEquals("Design", server.feedbackReceived().get(0).getString("subject"));
    }

    @Test
    public void aboutShowsTheStoreShortcutsAndOpensAWebOne() throws Exception {
        // The About page is recognised by its title text, which comes from the store.
        View about = open(new AboutFragment(), "About the store");
        for (String shown : new String[] {"Terms of use", "Mail us", "Privacy",
                activity.getString(R.string.contact_us), activity.getString(R.string.others)}) {
            assertTrue(shown, shows(about, shown));
        }
        ((View) views(about, TextView.class, "Privacy").get(0).getParent()).performClick();
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof WebviewFragment);
        WebView web = views(screen(activity), WebView.class, null).get(0);
        assertEquals(server.baseUrl() + "/about/3", shadowOf(web).getLastLoadedUrl());

        // Back on the About page, its shortcuts are still there, each type's under one title
        // (the store sends them out of type order).
        activity.onBackPressed();
        // After Back the fragment's view may be rebuilt, so the wait also needs its view to exist.
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof AboutFragment && screen(activity) != null);
        List<String> shown = new ArrayList<>();
        for (TextView v : views(screen(activity), TextView.class, null)) shown.add(v.getText().toString());
        // "Terms of use" must come before "Mail us" on the page; the whole list of texts is the
        // failure message.
        assertTrue(shown.toString(), shown.indexOf("Terms of use") >= 0 && shown.indexOf("Terms of use") < shown.indexOf("Mail us"));
    }
}
