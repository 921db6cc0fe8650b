package com.drarino.appstore.downloads;

import static org.junit.Assert.assertArrayEquals;
import static com.drarino.appstore.TestSupport.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarino.appstore.MainActivity;
import com.drarino.appstore.R;
import com.drarino.appstore.TestSupport;
import com.drarino.appstore.downloads.ui.LocalDownloadResourceProvider;
import com.drarino.appstore.main.ui.AppListItemView;
import com.drarino.appstore.stubs.StoreServer;
import com.drarino.appstore.utils.ConfigPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The download jobs, from the app's rows and its Downloads tab, against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class DownloadJobsTest {
    private StoreServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    /**
     * The started service is kept so a test can destroy it and inspect what it saved.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void startStore() throws Exception {
        server = TestSupport.startStore();
        newProcess();
    }

    @After
    public void stopStore() {
        TestSupport.stopStore(server);
    }

    /**
     * What a new process of the app starts with: the download singletons are new (tests in one
     * class share statics), and the system binds the download service when the app asks.
     */
    private void newProcess() throws Exception {
        // The private static instance is replaced with a new DownloadManager, so no task from an
        // earlier test remains.
        Field manager = DownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, new DownloadManager());
        // The requester is reset as on a first start. Its initialized flag is cleared, its remote
        // service reference is dropped and its active tasks are cleared. The next launch then
        // initializes and binds again.
        DownloadRequester client = DownloadRequester.getInstance();
        Field initialized = DownloadRequester.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(client, false);
        client.remoteService = null;
        client.activeTasks.clear();
        // The same intent, carrying the "Drarino" extra, is used for the bind mapping and for
        // startCommand with flags 0 and start id 1.
        Intent intent = new Intent(app, DownloadService.class).putExtra("Drarino", true);
        service = TestSupport.mountCardAndDownloadService(intent).startCommand(0, 1);
    }

    private void launch() throws Exception {
        activity = TestSupport.launchToMain();
        // Home rows load after the main fragment appears, so the test waits until at least one
        // AppListItemView exists.
        TestSupport.runUntil(() -> !all(activity.getWindow().getDecorView(), AppListItemView.class).isEmpty());
    }

    /** The action button of the Home row whose title is name. */
    private TextView button(String name) {
        for (AppListItemView row : all(activity.getWindow().getDecorView(), AppListItemView.class)) {
            // The first row whose id_api_title matches wins. Without a match, the AssertionError
            // below names the row.
            if (name.equals(((TextView) row.findViewById(R.id.id_api_title)).getText().toString())) {
                return (TextView) row.findViewById(R.id.id_api_down_button);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The first view under root showing text. */
    static View text(View root, String text) {
        for (TextView v : all(root, TextView.class)) if (text.equals(v.getText().toString())) return v;
        // text() throwing when nothing matches lets a bare call act as an assertion that the text
        // is shown.
        throw new AssertionError("no " + text);
    }

    private String apk(String file) {
        // For "com.example.chatline-51.apk" this gives the base URL plus
        // "/apk/com.example.chatline-51.apk". That is the same string the tests pass to findTask
        // and store as a saved download's url.
        return server.baseUrl() + "/apk/" + file;
    }

    private DownloadItem task(String file) {
        return DownloadManager.getInstance().findTask(apk(file));
    }

    private DownloadItem waitFor(String file, DownloadStatus status) throws Exception {
        // task(file) is looked up on every check because it stays null until the app creates the
        // download.
        TestSupport.runUntil(() -> task(file) != null && task(file).getStatus() == status);
        assertEquals(status, task(file).getStatus());
        return task(file);
    }

    /** The stand-in's bytes for that APK and its ETag. */
    private byte[] served(String file, String[] etag) throws Exception {
        // A direct HTTP fetch outside the app supplies the reference bytes. When a holder array is
        // passed, its first slot receives the response's ETag header.
        HttpURLConnection c = (HttpURLConnection) new URL(apk(file)).openConnection();
        try (InputStream in = c.getInputStream()) {
            if (etag != null) etag[0] = c.getHeaderField("ETag");
            return in.readAllBytes();
        }
    }

    private void assertServed(String file, DownloadItem task) throws Exception {
        // The whole file on disk must equal the served body, which checks both resume offsets and
        // full re-downloads.
        assertArrayEquals(served(file, null), Files.readAllBytes(task.getFile().toPath()));
    }

    /** Whether the header's manager icon wears the badge (a drawn bitmap, not its plain resource). */
    private boolean managerBadge() {
        ImageView icon = (ImageView) activity.findViewById(R.id.header_view).findViewById(R.id.righttwoview);
        // Any drawable not created from icon_download_01, such as a bitmap drawn at runtime,
        // counts as the badge.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon_download_01;
    }

    @Test
    public void appRowDownloadsAndOffersInstall() throws Exception {
        launch();
        assertEquals("Get", button("Block Puzzle").getText().toString());
        assertFalse(managerBadge());
        button("Block Puzzle").performClick();
        // The manager's badge shows while the download is unfinished, and goes once it completes.
        TestSupport.runUntil(() -> task("com.example.blockpuzzle-19.apk") != null);
        // The badge is checked as soon as the task exists, before it can complete.
        assertTrue(managerBadge());

        DownloadItem task = waitFor("com.example.blockpuzzle-19.apk", DownloadStatus.COMPLETED);
        TestSupport.runUntil(() -> !managerBadge());
        assertFalse(managerBadge());
        // The file lands under okmobo/downloads on external storage, named as in the URL.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "okmobo/downloads/com.example.blockpuzzle-19.apk").getPath(), task.getFile().getPath());
        assertServed("com.example.blockpuzzle-19.apk", task);
        // "open install" is on by default: the installer is asked for the file, and the row offers it.
        Intent install = shadowOf(app).getNextStartedActivity();
        // ACTION_VIEW on the file URI with the package-archive MIME type is the install request
        // being checked.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(task.getFile()), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        TestSupport.runUntil(() -> "Install".equals(button("Block Puzzle").getText().toString()));
        assertEquals("Install", button("Block Puzzle").getText().toString());
    }

    @Test
    public void rowPausesAndContinues() throws Exception {
        launch();
        // Responses are slowed so the download is still running when the pause click lands.
        server.apkChunkDelay = 30;
        button("File Manager Pro").performClick();
        DownloadItem task = waitFor("com.example.files-302.apk", DownloadStatus.IN_PROGRESS);
        // The test waits for bytes on disk as well as the Pause label, so the pause interrupts a
        // transfer that has really started.
        TestSupport.runUntil(() -> task.getFile().length() > 0 && "Pause".equals(button("File Manager Pro").getText().toString()));
        // While it downloads, the row shows its speed.
        TextView speed = (TextView) ((View) button("File Manager Pro").getParent()).findViewById(R.id.id_api_status);
        // A speed reading ends in "/s", so this waits for the first rate to be shown.
        TestSupport.runUntil(() -> speed.getText().toString().endsWith("/s"));
        assertEquals(View.VISIBLE, speed.getVisibility());
        // Clicking while the label reads Pause pauses the task.
        button("File Manager Pro").performClick();

        waitFor("com.example.files-302.apk", DownloadStatus.PAUSED);
        TestSupport.runUntil(() -> "Continue".equals(button("File Manager Pro").getText().toString()));
        // The worker may still write the buffer it holds when the pause lands.
        final long settled = System.currentTimeMillis() + 300;
        // First 300 ms of real time let a held buffer land, then the length is sampled and must
        // stay the same over another 500 ms.
        TestSupport.runUntil(() -> System.currentTimeMillis() > settled);
        long length = task.getFile().length();
        final long later = System.currentTimeMillis() + 500;
        TestSupport.runUntil(() -> System.currentTimeMillis() > later);
        assertEquals(length, task.getFile().length());
        // 3670016 is the length the broken-file test gets for this same APK, so a smaller file
        // shows the pause landed before the end.
        assertTrue(length < 3670016);

        // Clicking Continue resumes. The byte-for-byte match afterwards proves the resume appended
        // at the right offset.
        button("File Manager Pro").performClick();
        waitFor("com.example.files-302.apk", DownloadStatus.COMPLETED);
        assertServed("com.example.files-302.apk", task);
    }

    @Test
    public void thirdDownloadWaitsForAFreeSlot() throws Exception {
        launch();
        server.apkChunkDelay = 30;
        button("ChatLine").performClick();
        button("File Manager Pro").performClick();
        // Three clicks in a row against slow responses means all three are requested before any
        // finishes.
        button("Photo Studio").performClick();

        // Past the cap of two the service pauses the newest with REACH_MAX_NUM: its row waits.
        ServiceDownloadItem third = (ServiceDownloadItem) waitFor("com.example.photostudio-44.apk", DownloadStatus.PAUSED);
        // isPausedByMaxNum tells this pause apart from a user's pause, which is what lets the task
        // restart by itself later.
        assertTrue(third.getDownloadInfo().isPausedByMaxNum());
        assertEquals(DownloadStatus.IN_PROGRESS, task("com.example.files-302.apk").getStatus());
        assertEquals(DownloadStatus.IN_PROGRESS, task("com.example.chatline-51.apk").getStatus());
        TestSupport.runUntil(() -> "Waiting".equals(button("Photo Studio").getText().toString()));
        assertEquals("Waiting", button("Photo Studio").getText().toString());

        // When one completes, it starts.
        TestSupport.runUntil(() -> task("com.example.files-302.apk").getStatus() == DownloadStatus.COMPLETED
                || task("com.example.chatline-51.apk").getStatus() == DownloadStatus.COMPLETED);
        // Either of the first two completing frees a slot. The third must then leave PAUSED, and
        // it is expected to be downloading.
        TestSupport.runUntil(() -> third.getStatus() != DownloadStatus.PAUSED);
        assertEquals(DownloadStatus.IN_PROGRESS, third.getStatus());
        waitFor("com.example.photostudio-44.apk", DownloadStatus.COMPLETED);
        // The queued download must still produce the full served file.
        assertServed("com.example.photostudio-44.apk", third);
    }

    @Test
    public void downloadsTabListsDeletesAndCleans() throws Exception {
        launch();
        // The first download runs at full speed to completion; only afterwards is the server
        // slowed so the second can be paused.
        button("Block Puzzle").performClick();
        DownloadItem done = waitFor("com.example.blockpuzzle-19.apk", DownloadStatus.COMPLETED);
        server.apkChunkDelay = 30;
        button("ChatLine").performClick();
        waitFor("com.example.chatline-51.apk", DownloadStatus.IN_PROGRESS);
        TestSupport.runUntil(() -> "Pause".equals(button("ChatLine").getText().toString()));
        button("ChatLine").performClick();
        DownloadItem paused = waitFor("com.example.chatline-51.apk", DownloadStatus.PAUSED);

        activity.findViewById(R.id.righttwoview).performClick();
        // Opening the Manager shows the download sections without choosing a tab, so the test
        // waits for them to exist.
        TestSupport.runUntil(() -> activity.findViewById(R.id.downloaded_section_view) != null);
        View downloading = activity.findViewById(R.id.downloading_section_view);
        View downloaded = activity.findViewById(R.id.downloaded_section_view);
        TestSupport.runUntil(() -> all(downloaded, TextView.class).stream().anyMatch(v -> "Block Puzzle".equals(v.getText().toString())));
        // The header counts follow the tasks: one paused task, one completed task.
        assertEquals("Downloading (1)", ((TextView) downloading.findViewById(R.id.title_label)).getText().toString());
        assertEquals("Downloaded (1)", ((TextView) downloaded.findViewById(R.id.title_label)).getText().toString());
        text(downloading, "ChatLine");
        text(downloading, "Continue");
        // The paused row's bar stops short of its Delete button.
        View bar = downloading.findViewById(R.id.progressbar);
        TestSupport.runUntil(() -> bar.getWidth() > 0);
        // Width is 0 before layout, hence the wait above; after layout the bar's right edge must
        // not pass the Delete button's left edge.
        assertTrue(bar.getRight() <= downloading.findViewById(R.id.action_delete).getLeft());
        text(downloaded, "Install");

        // Delete a row: after the confirmation ("delete files" checked) its file and row are gone.
        downloaded.findViewById(R.id.action_delete).performClick();
        // OK is clicked in the latest dialog with its checkbox left as shown, which here deletes
        // the file too.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        TestSupport.runUntil(() -> !done.getFile().exists());
        assertFalse(done.getFile().exists());
        // Only the paused task remains in the manager after the completed one is deleted.
        assertEquals(Arrays.asList(paused), DownloadManager.getInstance().getTasks());
        // The Downloaded section hides itself once it has no rows.
        assertEquals(View.GONE, downloaded.getVisibility());

        // "Clean all" in Downloading deletes the rest: the page shows it is empty.
        downloading.findViewById(R.id.download_clean).performClick();
        // Clean all in the Downloading section removes the last task and its part file.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        TestSupport.runUntil(() -> !paused.getFile().exists());
        assertFalse(paused.getFile().exists());
        assertTrue(DownloadManager.getInstance().getTasks().isEmpty());
        // With no tasks in either section, the page shows its empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_empty_view).getVisibility());
    }

    @Test
    public void serverFileNameWithAStrayPercentSignIsKept() {
        // The assertion needs the name returned as written, even though "%of" is not a valid
        // percent escape.
        assertEquals("50%off.apk", DownloadUtils.resolveFileName("attachment; filename=\"50%off.apk\"",
                apk("com.example.chatline-51.apk"), "application/vnd.android.package-archive"));
    }

    @Test
    public void cleaningDownloadedBeforeItsRowsShowKeepsTheFilesWhenAsked() throws Exception {
        launch();
        button("Block Puzzle").performClick();
        DownloadItem done = waitFor("com.example.blockpuzzle-19.apk", DownloadStatus.COMPLETED);
        // "Clean all" confirmed with "delete files" unchecked, before the section's rows are added.
        LocalDownloadResourceProvider.DownloadedSectionView section = new LocalDownloadResourceProvider.DownloadedSectionView(activity);
        // The fresh section view is never attached and has no rows. Selecting all and deleting
        // must still act on the manager's tasks, and passing false must leave the file on disk.
        section.setSelectAll(true);
        section.deleteSelected(false);
        // There is no state to wait for here, so a fixed 500 ms of real time lets the deletion be
        // handled.
        final long handled = System.currentTimeMillis() + 500;
        TestSupport.runUntil(() -> System.currentTimeMillis() > handled);
        assertTrue(DownloadManager.getInstance().getTasks().isEmpty());
        assertTrue(done.getFile().exists());
    }

    @Test
    public void stateChangedJustBeforeTheServiceStopsIsSaved() throws Exception {
        launch();
        server.apkChunkDelay = 30;
        button("ChatLine").performClick();
        waitFor("com.example.chatline-51.apk", DownloadStatus.IN_PROGRESS);
        TestSupport.runUntil(() -> "Pause".equals(button("ChatLine").getText().toString()));
        button("ChatLine").performClick();
        waitFor("com.example.chatline-51.apk", DownloadStatus.PAUSED);
        // Within the save delay after the pause, the system stops the service.
        service.destroy();
        // The file is read right after destroy with no waiting, so destroy itself must have
        // written the paused state. getDir places it in the app's private "okmobo" directory under
        // the name "mobo_downloads".
        JSONObject saved = new JSONObject(Files.readString(new File(app.getDir("okmobo", 0), "mobo_downloads").toPath()))
                .getJSONArray("mobo_downloads").getJSONObject(0);
        assertEquals(apk("com.example.chatline-51.apk"), saved.getString("url"));
        // 2 is the state this paused download is saved with; the restore tests write the same
        // value for downloads they expect to come back paused.
        assertEquals(2, saved.getInt("state"));
    }

    @Test
    public void deletingARestoredPausedDownloadDeletesItsFile() throws Exception {
        // A paused ChatLine entry is written before launch, with half its bytes on disk and the
        // store's current ETag.
        saveState(saved("com.example.chatline-51.apk", "ChatLine", 2, null, false));
        launch();
        TestSupport.runUntil(() -> "Continue".equals(button("ChatLine").getText().toString()));
        DownloadItem paused = task("com.example.chatline-51.apk");
        // The part file exists because saved() wrote it before launch.
        assertTrue(paused.getFile().exists());

        activity.findViewById(R.id.righttwoview).performClick();
        TestSupport.runUntil(() -> activity.findViewById(R.id.downloading_section_view) != null);
        View downloading = activity.findViewById(R.id.downloading_section_view);
        TestSupport.runUntil(() -> all(downloading, TextView.class).stream().anyMatch(v -> "ChatLine".equals(v.getText().toString())));
        // Clean all with OK must remove the file of a task that was restored but never resumed.
        downloading.findViewById(R.id.download_clean).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        TestSupport.runUntil(() -> !paused.getFile().exists());
        assertFalse(paused.getFile().exists());
    }

    /**
     * A download as the service saves it, of file with its first half on disk (zeros in its place
     * when spoiled), and the store's ETag unless another is given.
     */
    private JSONObject saved(String file, String name, int state, String etag, boolean spoiled) throws Exception {
        // The array doubles as the ETag holder. When etag is null, served() fills slot 0 with the
        // store's ETag; otherwise the given value stays and no header is read.
        String[] served = {etag};
        byte[] body = served(file, etag == null ? served : null);
        File part = new File(ConfigPrefs.getInstance().getDownloadDir(), file);
        // Half the body is written: a 10-byte body gives its first 5 bytes, or 5 zero bytes when
        // spoiled. The total field keeps the full length.
        Files.write(part.toPath(), spoiled ? new byte[body.length / 2] : Arrays.copyOf(body, body.length / 2));
        return new JSONObject().put("url", apk(file)).put("path", part.getPath()).put("total", body.length)
                .put("etag", served[0]).put("state", state).put("paused", true).put("display_name", name)
                .put("filenameNotDetermined", false);
    }

    private void saveState(JSONObject... downloads) throws Exception {
        // This overwrites the file the service reads at start, at the same path the save test
        // reads from.
        Files.writeString(new File(app.getDir("okmobo", 0), "mobo_downloads").toPath(),
                new JSONObject().put("mobo_downloads", new JSONArray(downloads)).toString());
    }

    /** The action of the Downloads tab row named name. */
    private View tabAction(String name) {
        // The climb from the label goes up to the nearest ancestor holding action_container, which
        // is that row's action.
        View v = text(activity.findViewById(R.id.content_view), name);
        while (v.findViewById(R.id.action_container) == null) v = (View) v.getParent();
        return v.findViewById(R.id.action_container);
    }

    @Test
    public void savedDownloadsComeBackAtLaunch() throws Exception {
        // Both parts are zeros. ChatLine carries a stale ETag and File Manager Pro the store's
        // real one, which makes the two resumes below behave differently.
        saveState(saved("com.example.chatline-51.apk", "ChatLine", 2, "\"stale\"", true),
                saved("com.example.files-302.apk", "File Manager Pro", 2, null, true));
        launch();

        // initDownloadDir at the start got the saved state from the service: the rows continue.
        TestSupport.runUntil(() -> "Continue".equals(button("File Manager Pro").getText().toString()));
        // Both saved entries come back as tasks.
        assertEquals(2, DownloadManager.getInstance().getTasks().size());
        assertEquals("Continue", button("ChatLine").getText().toString());

        // A changed ETag: the store sends the whole file again, which replaces the part.
        button("ChatLine").performClick();
        // The full file must match even though zeros were on disk, so the stale part was replaced,
        // not appended to.
        assertServed("com.example.chatline-51.apk", waitFor("com.example.chatline-51.apk", DownloadStatus.COMPLETED));
        // The same ETag: only the missing bytes come (Range), so zeros on disk stay and the zip check fails.
        button("File Manager Pro").performClick();
        // The resumed file reaches 3670016 bytes, zero-filled front plus served tail, and the
        // check after download marks it FILE_BROKEN.
        DownloadItem broken = waitFor("com.example.files-302.apk", DownloadStatus.FILE_BROKEN);
        assertEquals(3670016, broken.getFile().length());

        // The Downloads tab downloads a broken file again: its full length is past the end (416), so it starts from 0.
        activity.findViewById(R.id.righttwoview).performClick();
        // The Manager's content view appears after the click, and the broken row appears only once
        // the view is filled.
        TestSupport.runUntil(() -> activity.findViewById(R.id.content_view) != null);
        TestSupport.runUntil(() -> all(activity.findViewById(R.id.content_view), TextView.class).stream()
                .anyMatch(v -> "File Manager Pro".equals(v.getText().toString())));
        // The action on a broken row starts the download over.
        tabAction("File Manager Pro").performClick();
        // After the fresh download the file matches the store again.
        assertServed("com.example.files-302.apk", waitFor("com.example.files-302.apk", DownloadStatus.COMPLETED));
    }

    @Test
    public void lowBatteryKeepsRestoredDownloadsPaused() throws Exception {
        // Unlike the other restore tests, the saved state here is 1, an entry the comment below
        // calls running.
        saveState(saved("com.example.blockpuzzle-19.apk", "Block Puzzle", 1, null, false));
        // The low level is broadcast before launch, and the looper is idled so any receiver
        // already registered handles it first.
        battery(10);
        server.apkChunkDelay = 30;
        launch();

        // "pause battery low" is on by default: the download saved as running stays paused.
        DownloadItem task = waitFor("com.example.blockpuzzle-19.apk", DownloadStatus.PAUSED);
        TestSupport.runUntil(() -> "Continue".equals(button("Block Puzzle").getText().toString()));
        // A connectivity change could trigger a resume; with the battery still low the task must
        // stay paused.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final long later = System.currentTimeMillis() + 500;
        TestSupport.runUntil(() -> System.currentTimeMillis() > later);
        assertEquals(DownloadStatus.PAUSED, task.getStatus());
        // A length still under this bound shows no more data arrived while the task was held.
        assertTrue(task.getFile().length() < 3407872);

        // Charged, the next network change resumes it.
        battery(80);
        // After the level rises, the next connectivity broadcast is what resumes the task.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("com.example.blockpuzzle-19.apk", DownloadStatus.COMPLETED);
        assertServed("com.example.blockpuzzle-19.apk", task);
    }

    private void battery(int level) {
        // Level and scale together give the charge, e.g. 10 of 100 is 10 percent.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling runs the delivered broadcast on the main looper before battery() returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
