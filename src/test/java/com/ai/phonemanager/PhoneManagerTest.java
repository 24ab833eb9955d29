/*
 * Robolectric tests for the phone-manager screens: duplicate files, unused apps, app usage, the
 * reminder app picker, notification routing, the launcher grid and GridLayout1's measuring.
 * Fixtures are built through shadows: installed packages with labels and icons on the shadow
 * PackageManager, usage records on the shadow UsageStatsManager, and real files under the emulated
 * external storage. AsyncTasks are forced to run inline before each test, so a screen's background
 * load has finished once start() idles the main looper. The rows helper reads each list row back
 * as text for plain string comparison.
 */
package com.ai.phonemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneManagerTest {
    /**
     * Robolectric's application; every fixture is set up on its PackageManager and system
     * services, which the activities under test read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Runs every AsyncTask on the calling thread, so loads complete during setup;
        // destroyingAScreenWhileItLoadsClosesItsDialog replaces this with a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private <T extends Activity> T start(Class<T> type) {
        // setup() drives create, start, resume and visible; idling then drains main-thread work
        // posted along the way, such as task completions.
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void install(String packageName, CharSequence label) {
        // Registers a package whose label is nonLocalizedLabel, so the label comes back as this
        // CharSequence; a grey icon is set so icon lookups for the package succeed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
    }

    private void use(int interval, String packageName, long firstTime, long foregroundTime) {
        // Adds one usage bucket for the interval, ending now and starting at firstTime, which the
        // screens show as the row's date.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(interval, UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(firstTime).setLastTimeStamp(System.currentTimeMillis())
                .setTotalTimeInForeground(foregroundTime).build());
    }

    private static CharSequence bold(String text) {
        // Label with a bold span over its whole text; the assertions compare plain strings, so
        // only its characters count.
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return styled;
    }

    private static String at(long time) {
        // Builds the expected date suffix: a space, then the default locale's medium date and
        // short time in parentheses, matching what rows() wraps around the date view's text.
        return " (" + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time)) + ")";
    }

    /** Each timeline row's title, description and (date), as the list shows them. */
    private List<String> rows(Activity activity) {
        // A fresh view is asked of the adapter for every position instead of reading on-screen
        // children, so rows beyond the visible area are included too.
        ListView list = activity.findViewById(R.id.timeline_listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.ctimeline_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.ctimeline_description)).getText()
                    + " (" + ((TextView) row.findViewById(R.id.ctimeline_date)).getText() + ")");
        }
        return rows;
    }

    private void write(File file, String text) throws Exception {
        // Creates missing parent folders, such as Download for b.txt, and writes the text over any
        // earlier content.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void duplicateFilesListsEveryCopyOrThePlaceholder() throws Exception {
        // With empty storage the placeholder shows; after two equal files and one different file
        // are written, only the equal pair is listed and the placeholder is gone.
        DuplicateFileActivity none = start(DuplicateFileActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.placeholder).getVisibility());

        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "a.txt"), "same");
        write(new File(root, "Download/b.txt"), "same");
        write(new File(root, "c.txt"), "other");
        DuplicateFileActivity activity = start(DuplicateFileActivity.class);
        ListView list = activity.findViewById(R.id.installed_app_list);
        // Paths go into a set so the check ignores row order.
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.file_path)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(new File(root, "a.txt").getAbsolutePath(),
                new File(root, "Download/b.txt").getAbsolutePath())), shown);
        assertEquals(View.GONE, activity.findViewById(R.id.placeholder).getVisibility());
    }

    @Test
    public void unusedAppsShowsTodaysUsageAfterTheUnusedApps() {
        install("com.example.chess", bold("Chess"));
        install("com.example.notes", "Notes");
        // two of today's buckets (met in either order), begun in one shown minute: the row shows
        // their sum and that minute
        long minute = System.currentTimeMillis() / 60_000 * 60_000 - 60_000;
        // minute is the start of the previous whole minute, so both bucket starts format to the
        // same short time; 30_000 + 45_500 = 75_500 ms, shown as 1 min. and 15 seconds with the
        // half second dropped.
        use(UsageStatsManager.INTERVAL_DAILY, "com.example.chess", minute, 30_000);
        use(UsageStatsManager.INTERVAL_DAILY, "com.example.chess", minute + 30_000, 45_500);

        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<UnusageappActivity> screen = Robolectric.buildActivity(UnusageappActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = rows(screen.get());
        // Chess's row must be the last one, while Notes, with no usage, shows 0 seconds and an
        // empty date.
        assertEquals("Chess: 1 min. and 15 seconds" + at(minute), rows.get(rows.size() - 1));
        assertTrue(rows.contains("Notes: 0 seconds ()"));

        // back from installing an app: the reload fills a new list, the shown one stays as it is
        ListView list = screen.get().findViewById(R.id.timeline_listView);
        Object first = list.getItemAtPosition(0);
        install("com.example.zed", "Zed");
        screen.pause().resume();
        assertSame(first, list.getItemAtPosition(0));
        // Clicking the last row, Chess, shows a toast holding the app's label as plain text.
        list.performItemClick(null, rows.size() - 1, 0);
        assertEquals("Chess", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appUsageOrdersTheDaysAppsLongestFirst() {
        // monthAgo is every bucket's start and so every row's date; 30 days in ms is
        // 2,592,000,000, past the int range, hence the long arithmetic.
        long monthAgo = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        install("com.example.a", "A");
        install("com.example.b", "B");
        install("com.example.c", bold("C"));
        use(UsageStatsManager.INTERVAL_BEST, "com.example.a", monthAgo, 5_000);
        use(UsageStatsManager.INTERVAL_BEST, "com.example.b", monthAgo, 90_000);
        use(UsageStatsManager.INTERVAL_BEST, "com.example.c", monthAgo, 30_000);

        // Rows follow foreground time, 90 s, 30 s, 5 s, not install order; 90_000 ms reads as 1
        // min. and 30 seconds.
        assertEquals(Arrays.asList("B: 1 min. and 30 seconds" + at(monthAgo), "C: 30 seconds" + at(monthAgo),
                "A: 5 seconds" + at(monthAgo)), rows(start(TimelineTest.class)));
    }

    @Test
    public void destroyingAScreenWhileItLoadsClosesItsDialog() {
        // AsyncTasks are queued instead of run, so each screen is destroyed while its load is
        // still pending, and its progress dialog must already be closed.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        List<Activity> gone = new ArrayList<>();
        for (Class<? extends Activity> type : Arrays.asList(UnusageappActivity.class, TimelineTest.class, DuplicateFileActivity.class)) {
            gone.add(Robolectric.buildActivity(type).setup().pause().stop().destroy().get());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Queued loads run only after their screens are destroyed; the two timeline lists must
        // still have no adapter, so a finished load does not fill a destroyed screen.
        tasks.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) gone.get(0).findViewById(R.id.timeline_listView)).getAdapter());
        assertNull(((ListView) gone.get(1).findViewById(R.id.timeline_listView)).getAdapter());
    }

    @Test
    public void appDialogHandsTheTappedAppToAddReminder() {
        install("com.example.chess", "Chess");
        AddReminder reminder = start(AddReminder.class);
        // The choose button opens an AppDialog listing installed apps; the row reading Chess is
        // clicked, which must put the name into AddReminder and close the dialog.
        reminder.findViewById(R.id.reminder_choose_app).performClick();
        AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dlg_priority_lvw);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.list_priority_value)).getText().toString().equals("Chess")) {
                list.performItemClick(row, i, 0);
            }
        }
        assertEquals("Chess", ((TextView) reminder.findViewById(R.id.reminder_app_name)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openedNotificationOpensTheScreenItsCustomkeyNames() throws Exception {
        // A customkey of UnusedApp must start UnusageappActivity.
        OneSignal.handleNotificationOpen(new JSONObject().put("customkey", "UnusedApp"));
        assertEquals(UnusageappActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The first getNextStartedActivity call consumed the earlier intent, so null here means
        // weather started nothing.
        OneSignal.handleNotificationOpen(new JSONObject().put("customkey", "weather"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void launcherEntryOpensEachScreenFromItsButton() throws Exception {
        String launcher = null;
        // The launcher activity is picked by its label among this package's launcher entries, so
        // its class name is not written into the test.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            if (info.loadLabel(app.getPackageManager()).toString().equals("Phone Manager")) {
                launcher = info.activityInfo.name;
            }
        }
        Activity main = start(Class.forName(launcher).asSubclass(Activity.class));
        GridLayout1 grid = main.findViewById(R.id.main_grid);
        List<String> opened = new ArrayList<>();
        // Clicks each grid child in order and builds the activity from the intent it started, so
        // every screen must also set up with that intent; label and class are recorded.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            opened.add(((TextView) grid.getChildAt(i)).getText() + ": " + screen.getClass().getName());
        }
        // The first button leads to the com.galvolia MainActivity, named here as a string.
        assertEquals(Arrays.asList("Duplicate File Remover: com.galvolia.activity.MainActivity",
                "Duplicate Files: " + DuplicateFileActivity.class.getName(), "Unused Apps: " + UnusageappActivity.class.getName(),
                "App Usage: " + TimelineTest.class.getName(), "Add Reminder: " + AddReminder.class.getName()), opened);
    }

    @Test
    public void gridMeasuresAsASquareOfItsWidth() {
        GridLayout1 grid = new GridLayout1(app);
        // Given 300 wide and exactly 100 tall, GridLayout1 must still measure 300 high, taking its
        // height from its width over the exact height spec.
        grid.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(300, grid.getMeasuredHeight());
    }
}
