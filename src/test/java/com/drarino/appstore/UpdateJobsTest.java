package com.drarino.appstore;

import static com.drarino.appstore.TestSupport.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
        TestSupport.mountCardAndDownloadService(new Intent(app, DownloadService.class));
    }

    @After
    public void stopStore() {
        TestSupport.stopStore(server);
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView v : all(root, TextView.class)) out.add(v.getText().toString());
        return out;
    }

    static View text(View root, String text) {
        for (TextView v : all(root, TextView.class)) if (text.equals(v.getText().toString())) return v;
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    private void install(String packageName, String label, int versionCode, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the Manager from the main screen's header and then its tab named tab. */
    private void openManagerTab(String tab) throws Exception {
        activity.findViewById(R.id.righttwoview).performClick();
        TestSupport.runUntil(() -> activity.findViewById(R.id.indicator_icons) != null);
        text(activity.findViewById(R.id.indicator_icons), tab).performClick();
    }

    @Test
    public void updateCheckListsAnUpdateThatDownloadsAndIgnores() throws Exception {
        install("com.example.notes", "Notes Plus", 200, 0);
        install("com.example.calc", "Pocket Calculator", 18, 0);
        // What the platform reads from the APK once downloaded (the stand-in's APKs are placeholders).
        PackageInfo apk = new PackageInfo();
        apk.packageName = "com.example.notes";
        apk.versionCode = 231;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(
                new File(ConfigPrefs.getInstance().getDownloadDir(), "com.example.notes-231.apk").getPath(), apk);

        // The welcome screen asks the store about the installed packages: only Notes Plus is older.
        activity = TestSupport.launchToMain();
        TestSupport.runUntil(() -> UpdateManager.getInstance().getUnignoredCount() == 1);
        openManagerTab("Update");
        TestSupport.runUntil(() -> !all(activity.getWindow().getDecorView(), UpdateItemView.class).isEmpty());
        List<UpdateItemView> rows = all(activity.getWindow().getDecorView(), UpdateItemView.class);
        assertEquals(1, rows.size());
        UpdateItemView row = rows.get(0);
        assertEquals("Notes Plus", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertTrue(texts(row).contains("2.3.1  Write notes, check lists and reminders, synced nowhere but your phone."));

        // "Update" downloads the new version, and its install is offered.
        TextView update = (TextView) row.findViewById(R.id.app_update_button);
        assertEquals("Update", update.getText().toString());
        update.performClick();
        TestSupport.runUntil(() -> "Install".equals(update.getText().toString()));
        assertEquals("Install", update.getText().toString());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(ConfigPrefs.getInstance().getDownloadDir(), "com.example.notes-231.apk")),
                installer.getData());

        // Ignore, from the row's popup: the update leaves the list.
        row.findViewById(R.id.app_action_button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        TestSupport.runUntil(() -> all(activity.getWindow().getDecorView(), UpdateItemView.class).isEmpty());
        assertTrue(all(activity.getWindow().getDecorView(), UpdateItemView.class).isEmpty());
        assertEquals(0, UpdateManager.getInstance().getUnignoredCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_empty_view).getVisibility());
    }

    @Test
    public void uninstallTabListsUserAppsAndAsksToUninstall() throws Exception {
        install("com.example.zeta", "Zeta Tool", 3, 0);
        install("com.example.alpha", "Alpha Notes", 7, 0);
        install("com.example.system", "System Thing", 1, ApplicationInfo.FLAG_SYSTEM);
        activity = TestSupport.launchToMain();
        openManagerTab("Uninstall");
        TestSupport.runUntil(() -> all(activity.getWindow().getDecorView(), UninstalledAppList.class).stream()
                .anyMatch(l -> texts(l).contains("Zeta Tool")));
        UninstalledAppList list = all(activity.getWindow().getDecorView(), UninstalledAppList.class).get(0);
        List<String> shown = texts(list);
        assertTrue(shown.indexOf("Alpha Notes") < shown.indexOf("Zeta Tool"));
        assertFalse(shown.contains("System Thing"));
        assertFalse(shown.contains(app.getPackageName()));

        // Its button asks the system to uninstall; once it is gone the list loads again without it.
        View alpha = text(list, "Alpha Notes");
        while (!texts(alpha).contains("Uninstall")) alpha = (View) alpha.getParent();
        text(alpha, "Uninstall").performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), uninstall.getData());
        shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        TestSupport.runUntil(() -> !texts(list).contains("Alpha Notes"));
        assertTrue(texts(list).contains("Zeta Tool"));
    }
}
