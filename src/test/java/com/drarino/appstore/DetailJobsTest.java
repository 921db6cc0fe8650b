/*
 * Drives the store app through Robolectric against a local StoreServer stub, from Home into an
 * app's detail screen, its screenshot pager and its comments page. Each test starts a fresh store
 * and MainActivity in startStore and stops the store in stopStore. The static helpers views,
 * screen, shows and click find widgets by type and visible text, and SearchAndSettingsTest reuses
 * them. call and postComments write to the stub directly over HTTP, so the app sees data it did
 * not send itself. TestSupport.runUntil waits for asynchronous loads before each assertion.
 */
package com.drarino.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarino.appstore.comment.CommentFragment;
import com.drarino.appstore.comment.CommentItemView;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadService;
import com.drarino.appstore.stubs.StoreServer;
import com.drarino.appstore.utils.ConfigPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The detail screen, its screenshots and comments, opened from Home as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    private StoreServer server;
    private MainActivity activity;

    /**
     * Runs before every test, so each test gets its own store stub and an activity already on
     * Home.
     */
    @Before
    public void startStore() throws Exception {
        server = TestSupport.startStore();
        activity = TestSupport.launchToMain();
    }

    /**
     * Stops the stub after every test, whether the test passed or failed.
     */
    @After
    public void stopStore() {
        TestSupport.stopStore(server);
    }

    /** All views under root of type that show text (any text if null). */
    static <T extends View> List<T> views(View root, Class<T> type, String text) {
        List<T> out = new ArrayList<>();
        // Because && binds tighter than ||, a non-null text is only matched by a TextView whose
        // text is exactly equal to it; with null text any view of the type matches.
        if (type.isInstance(root) && (text == null || root instanceof TextView
                && text.equals(((TextView) root).getText().toString()))) {
            out.add(type.cast(root));
        }
        // The instanceof check sits inside the loop condition, so a leaf view skips the loop
        // without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type, text));
        }
        return out;
    }

    static View screen(MainActivity activity) {
        // This is the view of whichever fragment MainActivity reports as current; it can be null
        // while a fragment is still being created, which is why some waits check it.
        return activity.getCurrentFragment().getView();
    }

    static boolean shows(View root, String text) {
        return !views(root, TextView.class, text).isEmpty();
    }

    static void click(View root, String text) {
        // Throws IndexOutOfBoundsException when nothing shows the text, which fails the test at
        // the point of the missing widget.
        views(root, TextView.class, text).get(0).performClick();
    }

    /** Calls the stand-in directly, as another client would (here: comments by other users). */
    JSONObject call(String path, JSONObject data) throws Exception {
        // setDoOutput makes this a request with a body; the payload is always wrapped as {"data":
        // ...}.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole reply as UTF-8 JSON. An error status makes getInputStream throw, so a
        // rejected call fails the test here.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    void postComments(long productId, int count) throws Exception {
        // With starLevel 1 + i % 5, i = 1..11 gives stars 2,3,4,5,1,2,3,4,5,1,2. That is two
        // comments each at five, four, three and one star and three at two, which
        // commentsPageMoreAndWrite relies on.
        for (int i = 1; i <= count; i++) {
            call("/okgame/comment/v1.0/comment", new JSONObject().put("productId", productId)
                    .put("starLevel", 1 + i % 5).put("name", "User" + i).put("content", "Comment " + i));
        }
    }

    /** Taps ChatLine's row on Home and waits for its detail. */
    private View openChatLine() throws Exception {
        // Home fills its rows asynchronously, so the row may not exist yet when this is first
        // called.
        TestSupport.runUntil(() -> rowOf("ChatLine") != null);
        rowOf("ChatLine").performClick();
        // The name check confirms that the detail data has arrived, not merely that the fragment
        // is attached.
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof AppDetailFragment
                && shows(screen(activity), "ChatLine"));
        return screen(activity);
    }

    private View rowOf(String name) {
        for (View row : views(activity.getWindow().getDecorView(), View.class, null)) {
            // Only Home rows carry the id id_api_root; the name check picks the right one among
            // them.
            if (row.getId() == R.id.id_api_root && shows(row, name)) return row;
        }
        return null;
    }

    @Test
    public void homeRowOpensDetailAndDownloadStarts() throws Exception {
        // Product 4 gets four comments carrying stars 2, 3, 4 and 5, in that order.
        postComments(4, 4);
        View detail = openChatLine();

        // Name, size, downloads and version, each whole on its line beside the icon.
        for (String text : new String[] {"ChatLine", "4.0 MB", "512000  Version 5.1"}) {
            // A line count of 1 shows the text was not wrapped or cut into a second line; the text
            // itself is the failure message.
            assertEquals(text, 1, views(detail, TextView.class, text).get(0).getLineCount());
        }
        // Room for five stars: four filled show a rating of four.
        RatingBar stars = views(detail, RatingBar.class, null).get(0);
        assertEquals(4.0f, stars.getRating(), 0);
        // The width of the first layer of the progress drawable is the width of one star, so five
        // of them must fit inside the bar's measured width.
        assertTrue(5 * ((LayerDrawable) stars.getProgressDrawable()).getDrawable(0).getIntrinsicWidth() <= stars.getWidth());
        HorizontalScrollView shots = views(detail, HorizontalScrollView.class, null).get(0);
        assertEquals(2, views(shots, ImageView.class, null).size());
        // The three newest of its four comments.
        assertEquals(3, views(detail, CommentItemView.class, null).size());
        assertTrue(shows(detail, "Comment 4") && shows(detail, "Comment 3") && shows(detail, "Comment 2"));
        assertFalse(shows(detail, "Comment 1"));

        // A mounted card with room, and the system binds the download service when asked.
        TestSupport.mountCardAndDownloadService(new Intent(activity, DownloadService.class));
        click(detail, activity.getString(R.string.downld));
        // The APK URL is built from the package name and version 51, matching what the stub serves
        // for ChatLine.
        String url = server.baseUrl() + "/apk/com.example.chatline-51.apk";
        TestSupport.runUntil(() -> DownloadManager.getInstance().findTask(url) != null);
        assertNotNull(DownloadManager.getInstance().findTask(url));
    }

    @Test
    public void commentsPageButtonDownloadsThenOpensTheInstalledApp() throws Exception {
        // Set up before any clicks so the comments page's button can start a download at once.
        TestSupport.mountCardAndDownloadService(new Intent(activity, DownloadService.class));
        click(openChatLine(), activity.getString(R.string.more_comments));
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof CommentFragment);
        TextView button = (TextView) screen(activity).findViewById(R.id.id_ca_bottom);
        assertEquals(activity.getString(R.string.downld), button.getText().toString());
        button.performClick();
        // The label moves from download to install once the file is fully downloaded.
        TestSupport.runUntil(() -> activity.getString(R.string.install).equals(button.getText().toString()));
        assertEquals(activity.getString(R.string.install), button.getText().toString());

        // The system installs it: the APK is deleted and the button offers to open the app.
        TestSupport.install("com.example.chatline", "ChatLine", 51, 0);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName("com.example.chatline", "com.example.chatline.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chatline")));
        String url = server.baseUrl() + "/apk/com.example.chatline-51.apk";
        // The download task is dropped once the package-added broadcast has been handled, so its
        // absence marks that the broadcast has been processed.
        TestSupport.runUntil(() -> DownloadManager.getInstance().findTask(url) == null);
        assertEquals(activity.getString(R.string.open), button.getText().toString());
        assertFalse(new File(ConfigPrefs.getInstance().getDownloadDir(), "com.example.chatline-51.apk").exists());
        // Clears earlier starts so the next started activity can only come from this button click.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        button.performClick();
        assertEquals(main, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void screenshotOpensAtItsIndexAndTapGoesBack() throws Exception {
        View detail = openChatLine();
        HorizontalScrollView shots = views(detail, HorizontalScrollView.class, null).get(0);
        // The second thumbnail (index 1), so the pager must open on page 1 rather than the default
        // page 0.
        views(shots, ImageView.class, null).get(1).performClick();
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof ScreenShotFragment);

        ViewPager pager = views(screen(activity), ViewPager.class, null).get(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping a page, not pressing Back, returns to the detail screen.
        pager.getChildAt(0).performClick();
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof AppDetailFragment);
        assertTrue(activity.getCurrentFragment() instanceof AppDetailFragment);
    }

    @Test
    public void commentsPageMoreAndWrite() throws Exception {
        // Eleven comments is more than the first page of ten, so the footer has something more to
        // load.
        postComments(4, 11);
        View detail = openChatLine();
        click(detail, activity.getString(R.string.more_comments));
        // The second condition waits for the comments to arrive, not just for the fragment to
        // open.
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof CommentFragment
                && views(screen(activity), CommentItemView.class, null).size() > 0);
        ListView list = views(screen(activity), ListView.class, null).get(0);
        // Header, ten comments, footer.
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(shows(list, "11 " + activity.getString(R.string.comments)));
        // Bars from five stars down: 2, 2, 2, 3 and 2 of the 11 comments.
        List<ProgressBar> bars = views(list, ProgressBar.class, null);
        // RatingBar extends ProgressBar, so the star widgets are removed to leave only the five
        // distribution bars.
        bars.removeAll(views(list, RatingBar.class, null));
        // Two of eleven is 18.18 percent, shown as 18; bars.get(3) is the two-star bar, three of
        // eleven, 27.27 shown as 27.
        assertEquals(18, bars.get(0).getProgress());
        assertEquals(27, bars.get(3).getProgress());

        // The footer, below the rows on screen.
        list.getAdapter().getView(11, null, list).performClick();
        // One more comment arrives: header plus eleven comments plus footer gives 13.
        TestSupport.runUntil(() -> list.getAdapter().getCount() == 13);
        assertEquals(13, list.getAdapter().getCount());
        // The store has no more: the footer says so and stops asking.
        TextView more = (TextView) list.getAdapter().getView(12, null, list);
        more.performClick();
        TestSupport.runUntil(() -> more.getText().toString().equals(activity.getString(R.string.no_more_comment)));
        assertFalse(more.isClickable());
        assertEquals(13, list.getAdapter().getCount());

        // Write one: stars (five at first) set to 2, name and text, send.
        View form = commentForm();
        // Taken right after the form opens, so this is the comment dialog and not an earlier one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        views(form, RatingBar.class, null).get(0).setRating(2);
        ((EditText) form.findViewById(R.id.id_name_edit)).setText("Zoe");
        ((EditText) form.findViewById(R.id.id_common_box)).setText("Great runner");
        click(form, activity.getString(R.string.send));
        TestSupport.runUntil(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        // Child 1 is the first row under the header, so the new comment is listed first.
        assertTrue(shows(list.getChildAt(1), "Great runner"));
        // Reads back from the stub to check that the name and stars were actually sent, not only
        // shown.
        JSONObject top = call("/okgame/comment/v1.0/showcomments", new JSONObject().put("productId", 4))
                .getJSONObject("data").getJSONArray("comments").getJSONObject(0);
        assertEquals("Zoe", top.getString("name"));
        assertEquals(2, top.getInt("starLevel"));
    }

    /** Opens the comment form with the comments page's header pencil. */
    private View commentForm() throws Exception {
        // rightview on the comments page header opens the form dialog.
        screen(activity).findViewById(R.id.rightview).performClick();
        // The dialog may appear before its content is inflated, so the wait also requires the text
        // box to exist.
        TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_common_box) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void emptyOrRejectedCommentIsNotAdded() throws Exception {
        click(openChatLine(), activity.getString(R.string.more_comments));
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof CommentFragment);
        View form = commentForm();
        ListView list = views(screen(activity), ListView.class, null).get(0);
        EditText text = (EditText) form.findViewById(R.id.id_common_box);
        // Sent with empty text, the form shows the request hint and nothing goes to the store.
        click(form, activity.getString(R.string.send));
        assertEquals(activity.getString(R.string.request), text.getHint().toString());

        // No stars: the store refuses it, the form stays open and the list empty.
        views(form, RatingBar.class, null).get(0).setRating(0);
        text.setText("No stars");
        click(form, activity.getString(R.string.send));
        TestSupport.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.comment_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two items are just the header and footer, so no comment row was added.
        assertEquals(2, list.getAdapter().getCount());

        // Closed and shown again, the same form opens with its stars.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        dialog.show();
        // Idling the main looper runs the work that show queued before the form is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Exactly one RatingBar shows that reopening did not add a second set of stars.
        assertEquals(1, views(dialog.getWindow().getDecorView(), RatingBar.class, null).size());
    }

    @Test
    public void unknownProductReportsNoNetwork() throws Exception {
        // The stub has no product 999, so the detail request fails; the screen still opens and
        // reports the failure as a toast.
        AppDetailFragment.launch(999L, 0L, "SEARCH:");
        TestSupport.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getCurrentFragment() instanceof AppDetailFragment);
    }
}
