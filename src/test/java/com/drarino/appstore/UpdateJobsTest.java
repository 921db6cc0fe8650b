package com.drarino.appstore;

import static com.drarino.appstore.TestSupport.all;
import static com.drarino.appstore.TestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarino.appstore.downloads.DownloadService;
import com.drarino.appstore.stubs.StoreServer;
import com.drarino.appstore.uninstall.UninstalledAppList;
import com.drarino.appstore.update.UpdateItemView;
import com.drarino.appstore.update.UpdateManager;
import com.drarino.appstore.utils.ConfigPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Manager's updates and uninstall pages, from the app's start, against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    private StoreServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void startStore() throws Exception {
        server = TestSupport.startStore();
        // The service controller is dropped: these tests only need the binding in place, not
        // control over the service's lifecycle.
        TestSupport.mountCardAndDownloadService(new Intent(app, DownloadService.class));
    }

    @After
    public void stopStore() {
        TestSupport.stopStore(server);
    }

    /**
     * Collects every TextView's text in layout order, for contains checks and failure messages.
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView v : all(root, TextView.class)) out.add(v.getText().toString());
        return out;
    }

    static View text(View root, String text) {
        for (TextView v : all(root, TextView.class)) if (text.equals(v.getText().toString())) return v;
        // The failure message lists every text on screen, to show what was there instead.
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /** Opens the Manager from the main screen's header and then its tab named tab. */
    private void openManagerTab(String tab) throws Exception {
        // righttwoview is the header icon that opens the Manager. The tab strip appears only after
        // the fragment switch, so the test waits for indicator_icons before clicking a tab by its
        // label.
        activity.findViewById(R.id.righttwoview).performClick();
        TestSupport.runUntil(() -> activity.findViewById(R.id.indicator_icons) != null);
        text(activity.findViewById(R.id.indicator_icons), tab).performClick();
    }

    private List<UpdateItemView> rows() {
        // Searches the whole decor view, so rows count wherever the Manager placed them.
        return all(activity.getWindow().getDecorView(), UpdateItemView.class);
    }

    private static String updateButton(UpdateItemView row) {
        return ((TextView) row.findViewById(R.id.app_update_button)).getText().toString();
    }

    /** The update notification's title, or null when none shows. */
    private String updateNotification() {
        // Id 2 is the notification this class reads as the update notification; getNotification
        // gives null when nothing is posted under it.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void updateAllDownloadsQueuedUpdatesAndTheInstallRemovesThem() throws Exception {
        // Four packages are installed, but only the first three are expected to have store
        // updates, which is why the waits below expect 3.
        install("com.example.notes", "Notes Plus", 200, 0);
        install("com.example.chatline", "ChatLine", 40, 0);
        install("com.example.photostudio", "Photo Studio", 30, 0);
        install("com.example.calc", "Pocket Calculator", 18, 0);

        // The welcome screen asks the store about the installed packages: all but the calculator are older.
        activity = TestSupport.launchToMain();
        // Waiting on the count before opening the tab means the list has data when it is built.
        TestSupport.runUntil(() -> UpdateManager.getInstance().getUnignoredCount() == 3);
        openManagerTab("Update");
        TestSupport.runUntil(() -> rows().size() == 3);
        assertEquals(3, rows().size());
        UpdateItemView notes = null;
        for (UpdateItemView row : rows()) {
            // The row is chosen by its app_name text; if none matches, notes stays null and the
            // assertions below fail.
            if ("Notes Plus".equals(((TextView) row.findViewById(R.id.app_name)).getText().toString())) notes = row;
        }
        assertTrue(texts(notes).contains("2.3.1  Write notes, check lists and reminders, synced nowhere but your phone."));
        assertEquals("Update", updateButton(notes));

        // "Update all": two download at once, the third waits for a free slot, then all finish.
        server.apkChunkDelay = 30;
        // Clicked after slowing the APK responses, so that with three updates and two download
        // slots one row can be seen waiting while another runs.
        activity.findViewById(R.id.update_all).performClick();
        // Both labels must show at the same moment, which proves the cap held a row back while
        // another downloaded.
        TestSupport.runUntil(() -> rows().stream().anyMatch(r -> "Waiting".equals(updateButton(r)))
                && rows().stream().anyMatch(r -> "Pause".equals(updateButton(r))));
        assertTrue(rows().stream().anyMatch(r -> "Waiting".equals(updateButton(r))));
        // A row mid-download shows its speed above its bar.
        UpdateItemView running = rows().stream().filter(r -> "Pause".equals(updateButton(r))).findFirst().get();
        // The speed view becomes visible only once a download runs, so its layout is checked after
        // it appears.
        View speed = running.findViewById(R.id.app_speed);
        // isLayoutRequested being false means layout has run since the speed view turned visible,
        // so the positions compared next are current.
        TestSupport.runUntil(() -> speed.getVisibility() == View.VISIBLE && !running.isLayoutRequested());
        // A bar top at or below the speed view's bottom means the two don't overlap.
        assertTrue(running.findViewById(R.id.progressbar).getTop() >= speed.getBottom());
        // Install on every row means all three downloads finished, including the one that waited.
        TestSupport.runUntil(() -> rows().stream().allMatch(r -> "Install".equals(updateButton(r))));
        assertTrue(rows().stream().allMatch(r -> "Install".equals(updateButton(r))));

        // The platform reads each APK's package; "open install" offers each to the installer.
        File apk = new File(ConfigPrefs.getInstance().getDownloadDir(), "com.example.notes-231.apk");
        // getNextStartedActivity pops one intent per call. The loop drains them all and keeps each
        // data URI, so the order of the installer prompts does not matter.
        List<Uri> offered = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) offered.add(i.getData());
        // The list of offered URIs doubles as the failure message.
        assertTrue(offered.toString(), offered.contains(Uri.fromFile(apk)));
        // Still three: finished downloads are not installs, so the count stays until a package is
        // replaced.
        assertEquals("3 apps have updates", updateNotification());

        // Once installed, the APK is deleted ("delete install"), the row goes and the count follows.
        install("com.example.notes", "Notes Plus", 231, 0);
        // The shadow install only changes the package manager, and this broadcast is what tells
        // the app. The new version 231 is registered first so that the app sees it when it reacts.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.notes")));
        TestSupport.runUntil(() -> rows().size() == 2);
        assertEquals(2, rows().size());
        // The downloaded APK for version 231 must be deleted once that version is installed.
        assertFalse(apk.exists());
        assertEquals("2 apps have updates", updateNotification());
    }

    @Test
    public void anIgnoredUpdateStaysIgnoredAfterARestart() throws Exception {
        // A single outdated package, so the update list has exactly one row to ignore.
        install("com.example.chatline", "ChatLine", 40, 0);
        activity = TestSupport.launchToMain();
        TestSupport.runUntil(() -> UpdateManager.getInstance().getUnignoredCount() == 1);
        openManagerTab("Update");
        TestSupport.runUntil(() -> rows().size() == 1);

        // Ignore, from the row's popup: the update leaves the list and the notification.
        rows().get(0).findViewById(R.id.app_action_button).performClick();
        // The popup's whole content view is clicked; in this flow that click is the ignore action.
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        TestSupport.runUntil(() -> rows().isEmpty());
        assertTrue(rows().isEmpty());
        // update_empty_view is what the tab shows once its last row goes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_empty_view).getVisibility());
        assertEquals(0, UpdateManager.getInstance().getUnignoredCount());
        // With no unignored updates left, id 2 must carry no notification.
        assertEquals(null, updateNotification());

        // Back closes the Manager and twice more leaves; a package grows old; the launcher starts the app again.
        activity.onBackPressed();
        // The first back switches the Manager back to the main fragment, which may be posted, so
        // the test waits before pressing back again.
        TestSupport.runUntil(() -> activity.getCurrentFragment() instanceof MainFragment);
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A second outdated package is added before the relaunch, so the restarted app finds one
        // new update alongside the ignored one.
        install("com.example.files", "File Manager Pro", 300, 0);
        // Statics and preferences persist across this relaunch within the test, so the ignore must
        // survive in what the app kept or saved.
        activity = TestSupport.launchToMain();
        TestSupport.runUntil(() -> UpdateManager.getInstance().getUnignoredCount() == 1);
        assertEquals(1, UpdateManager.getInstance().getUnignoredCount());
        // getUpdates includes ignored entries: ChatLine (ignored) plus File Manager Pro gives 2,
        // while the unignored count is 1.
        assertEquals(2, UpdateManager.getInstance().getUpdates().size());
        // The title follows the unignored count even at 1, hence "1 apps".
        assertEquals("1 apps have updates", updateNotification());
    }

    @Test
    public void uninstallTabListsUserAppsAndAsksToUninstall() throws Exception {
        install("com.example.zeta", "Zeta Tool", 3, 0);
        install("com.example.alpha", "Alpha Notes", 7, 0);
        // FLAG_SYSTEM marks this package as a system app, which the Uninstall tab must leave out.
        install("com.example.system", "System Thing", 1, ApplicationInfo.FLAG_SYSTEM);
        activity = TestSupport.launchToMain();
        openManagerTab("Uninstall");
        // The list loads asynchronously, so the test waits for a known entry rather than for the
        // view alone.
        TestSupport.runUntil(() -> all(activity.getWindow().getDecorView(), UninstalledAppList.class).stream()
                .anyMatch(l -> texts(l).contains("Zeta Tool")));
        UninstalledAppList list = all(activity.getWindow().getDecorView(), UninstalledAppList.class).get(0);
        List<String> shown = texts(list);
        // Alpha must come before Zeta even though Zeta was installed first, so the list is ordered
        // by label, not by install order.
        assertTrue(shown.indexOf("Alpha Notes") < shown.indexOf("Zeta Tool"));
        assertFalse(shown.contains("System Thing"));
        // The app's own package name must not appear as any row text.
        assertFalse(shown.contains(app.getPackageName()));

        // Its button asks the system to uninstall; once it is gone the list loads again without it.
        View alpha = text(list, "Alpha Notes");
        while (!texts(alpha).contains("Uninstall")) alpha = (View) alpha.getParent();
        // The climb above stops at the nearest ancestor that also holds an "Uninstall" text, so
        // this clicks Alpha's own button and not another row's.
        text(alpha, "Uninstall").performClick();
        // The click only starts an ACTION_DELETE activity; the removal itself is simulated on the
        // next lines.
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), uninstall.getData());
        shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
        // Removing from the shadow package manager alone does not tell the app, so the broadcast
        // triggers the reload.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        // list is still the same view instance, so the reload must happen in place for this
        // condition to change.
        TestSupport.runUntil(() -> !texts(list).contains("Alpha Notes"));
        assertTrue(texts(list).contains("Zeta Tool"));
    }
}
