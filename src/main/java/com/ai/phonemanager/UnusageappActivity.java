/*
 * Lists today's app use on a timeline below a banner ad: installed non-system apps with no use
 * today first, then used apps by rising foreground time. onCreate prepares the progress dialog and
 * loads the ad, and onResume starts a new process task every time the activity comes to the front.
 * The task reads a year of daily usage buckets and keeps those last used today, summing time per
 * package into a fresh timelineRowsList. It then puts zero-time rows for unused installed apps at
 * the top. onPostExecute binds that list, adds a click toast and dismisses the dialog.
 */
package com.ai.phonemanager;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Stream;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;

import org.qap.ctimelineview.TimelineRow;
import org.qap.ctimelineview.TimelineViewAdapter;

public class UnusageappActivity extends AppCompatActivity {
    private PackageManager mPackageManager = null;
    private static final String TAG = "Usage";
    private static final String SYSTEM_PACKAGE_NAME = "android";

    /**
     * Each task run replaces this with a new list. An adapter keeps the list it was given.
     */
    private ArrayList<TimelineRow> timelineRowsList = new ArrayList<>();
    ArrayAdapter<TimelineRow> myAdapter;
    ProgressDialog dialog;
    EditText e1;

    /**
     * Returns the first row whose package name equals packageName, or null if no row matches.
     * packageName must not be null, because equals is called on it. Rows with a null package
     * name never match.
     */
    public static TimelineRow findByPackageName(Collection<TimelineRow> rows, String packageName) {
        // Scans with a linear Stream filter, so each lookup costs time in proportion to the number
        // of rows.
        return Stream.of(rows).filter(p -> packageName.equals(p.getPackageName())).findFirst().orElse(null);
    }

    /**
     * Queries daily buckets from one calendar year ago up to now. A package can appear once per
     * day bucket, so the list can hold many entries for one package. The list can be empty, for
     * example when usage access has not been granted.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<UsageStats> getUsageStatsList(Context context) {
        UsageStatsManager usm = getUsageStatsManager(context);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long startTime = calendar.getTimeInMillis();

        List<UsageStats> usageStatsList = usm.
                queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

        return usageStatsList;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static UsageStatsManager getUsageStatsManager(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return usageStatsManager;
    }

    /**
     * The signature suits an android:onClick handler: public, void, and a single View argument.
     */
    public void backButtonclick(View view) {
        onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold adview_liner and adView, read below, and timeline_listView, which
        // onPostExecute reads.
        setContentView(R.layout.activity_appusages);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading ...");
        dialog.setTitle("Please wait");

        mPackageManager = getPackageManager();
        adview_liner = findViewById(R.id.adview_liner);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad container is hidden when loading fails and shown once an ad arrives. Until then
        // it keeps the visibility set in the layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adview_liner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adview_liner.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
    }

    private LinearLayout adview_liner;


    private AdView mAdView;

    /**
     * Returns false when there is no active network. A connection still being set up counts as
     * online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Loads a new banner only when online and hides the ad view otherwise. onCreate loads its ad
     * without this check.
     */
    private void showBannerAd() {
        mAdView = findViewById(R.id.adView);
        if (isOnline()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }


    /**
     * An AsyncTask instance can run only once, so onResume creates a new one each time. The dialog
     * is shown here and dismissed in onPostExecute, or in onDestroy.
     */
    class process extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void buildTimelineRows(List<UsageStats> usageStatsList) {
            // A new list on every run, because onResume starts a new task each time the activity
            // returns; the adapter bound by an earlier run keeps its own list unchanged.
            timelineRowsList = new ArrayList<>();
            int id = 0;
            // id goes up for every bucket, kept or skipped, so kept rows get ids that start at 1
            // and can have gaps.
            for (UsageStats u : usageStatsList) {

                id = id + 1;
                // These IST-formatted start and end strings are used only in the debug log line
                // below.
                SimpleDateFormat f = new SimpleDateFormat("yyyy MM dd HH:mm:ss", new Locale("en", "IN"));
                f.setTimeZone(TimeZone.getTimeZone("IST"));
                String startDate = f.format(new Date(u.getFirstTimeStamp()));
                String endDate = f.format(new Date(u.getLastTimeStamp()));

                // lastUsed and today's date below both use the device's default time zone, so the
                // comparison uses one zone on both sides.
                Calendar lastUsed = Calendar.getInstance();
                lastUsed.setTime(new Date(u.getLastTimeStamp()));

                // Today's date is worked out again for each bucket. Its month is one-based, which
                // is why the comparison subtracts one.
                Date currentTime = Calendar.getInstance().getTime();
                System.out.println("Current time => " + currentTime);
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df1.format(currentTime);
                String[] separated = formattedDate.split("-");


                int getmonth;
                int getday;
                int getyear;
                getmonth = lastUsed.get(Calendar.MONTH);
                getday = lastUsed.get(Calendar.DAY_OF_MONTH);
                getyear = lastUsed.get(Calendar.YEAR);
                // only entries last used today
                if (getmonth == (Integer.parseInt(separated[1]) - 1) && getday == (Integer.parseInt(separated[0])) && getyear == (Integer.parseInt(separated[2]))) {
                    Log.d(TAG, "Pkg: " + u.getPackageName() + "\t" + "ForegroundTime: " + u.getTotalTimeInForeground()+" starting date :"+startDate+" ending date :"+endDate);

                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    ApplicationInfo ai;
                    try {
                        ai = packageManager.getApplicationInfo(u.getPackageName(), 0);
                    } catch (final PackageManager.NameNotFoundException e) {
                        ai = null;
                    }
                    final String applicationName = ai != null ? packageManager.getApplicationLabel(ai).toString() : "(unknown)";

                    // Skips system apps, this app's own package, and packages whose label lookup
                    // failed. isSystemApp returns false when the lookup fails, so the last check
                    // is what drops those packages.
                    if (isSystemApp(u.getPackageName())) {

                    } else if (u.getPackageName().equals(getPackageName())) {

                    } else if (applicationName.equals("(unknown)")) {

                    } else {
                        // A package can appear in more than one daily bucket. The new row is built
                        // from the stored total plus this bucket's time, and then it replaces the
                        // stored row. For example, 30 000 ms already stored plus 45 000 ms here
                        // gives a total of 75 000 ms, shown as "1 min. and 15 seconds".
                        TimelineRow row = findByPackageName(timelineRowsList, u.getPackageName());
                        if (row != null) {
                            TimelineRow timeline = createTimeLineRow(id, applicationName, "" + u.getFirstTimeStamp(), row.getTotaltime() + u.getTotalTimeInForeground(), u.getPackageName());
                            timelineRowsList.remove(row);
                            timelineRowsList.add(timeline);
                        } else {
                            timelineRowsList.add(createTimeLineRow(id, applicationName, "" + u.getFirstTimeStamp(), u.getTotalTimeInForeground(), u.getPackageName()));

                        }

                    }

                }
                // Sorts after every bucket, whether it was kept or not. The comparator is
                // ascending, so the least-used apps come first.
                Collections.sort(timelineRowsList, new CustomComparator());
            }
            // installed apps without usage today go to the top
            List<AppList> installedApps = getInstalledApps();
            for (AppList app : installedApps){

                // An installed app that already has a usage row keeps it unchanged.
                TimelineRow row = findByPackageName(timelineRowsList, app.getPackageName());
                if (row != null) {
                } else {
                    // Each insert goes to index 0, so the zero-usage rows appear in reverse order
                    // of getInstalledApps. They all share the last id reached in the loop, and
                    // each shows "0 seconds" and no date.
                    timelineRowsList.add(0,createTimeLineRow(id, app.getName(), "",0, app.getPackageName()));
                }

            }


        }


        /**
         * Gathers label, icon and package name for each installed package that isSystemApp does
         * not flag, loading labels and icons on the background thread. This app's own package is
         * not filtered here, so it can get a zero-time row.
         */
        private List<AppList> getInstalledApps() {
            List<AppList> res = new ArrayList<>();
            List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                if (isSystemApp(p.packageName)) {
                    continue;
                }
                String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
                String packageName = p.applicationInfo.packageName;
                res.add(new AppList(appName, icon, packageName));
            }
            return res;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread: it fetches the year of buckets and then rebuilds the rows.
            List<UsageStats> usageStatsList = getUsageStatsList(UnusageappActivity.this);
            buildTimelineRows(usageStatsList);
            return null;
        }

        /**
         * Returns true only when the package's flags include FLAG_SYSTEM. Any lookup exception is
         * printed, and the package then counts as not system.
         */
        public boolean isSystemApp(String pkgName) {
            boolean isSystemApp = false;
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkgName, 0);
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // System apk
                    isSystemApp = true;
                } else {
                    // Installed by user
                    isSystemApp = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSystemApp;
        }


        /**
         * Orders rows by ascending total time. Comparing 30 000 ms as o1 with 90 000 ms as o2
         * returns -60 000, so the shorter row comes first.
         */
        public class CustomComparator implements Comparator<TimelineRow> {
            @Override
            public int compare(TimelineRow o1, TimelineRow o2) {
                return (int) (o1.getTotaltime() - o2.getTotaltime());
            }

        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A destroyed activity's views and dialog are left alone.
            if (isDestroyed()) {
                return;
            }

            // The adapter receives the list this run created, and a later run's new list leaves it
            // as it is.
            myAdapter = new TimelineViewAdapter(UnusageappActivity.this, 0, timelineRowsList, false);
            ListView myList = findViewById(R.id.timeline_listView);
            myList.setAdapter(myAdapter);

            // Stores the latest scroll position and state in its own fields. isScrollCompleted has
            // an empty body, so scrolling changes nothing else.
            myList.setOnScrollListener(new AbsListView.OnScrollListener() {
                private LinearLayout lBelow;
                private int currentFirstVisibleItem;
                private int currentVisibleItemCount;
                private int currentScrollState;
                private int totalItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    this.currentScrollState = scrollState;
                    this.isScrollCompleted();
                }

                @Override
                public void onScroll(AbsListView view, int
                        firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    this.currentFirstVisibleItem = firstVisibleItem;
                    this.currentVisibleItemCount = visibleItemCount;
                    this.totalItem = totalItemCount;
                }

                private void isScrollCompleted() {

                }

            });
            myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                    // The row comes from the list view's own adapter, which a reload in progress
                    // does not change.
                    TimelineRow click = (TimelineRow) listView.getItemAtPosition(position);
                    Toast.makeText(UnusageappActivity.this, click.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });
            // Dismissed last, once the adapter and listeners are in place.
            dialog.dismiss();

        }
    }


    /**
     * An empty firstTimeStamp gives a null date, which the zero-time rows use. Any other value
     * must parse as a long. Milliseconds are truncated to seconds, so 59 999 ms shows as "59
     * seconds".
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private TimelineRow createTimeLineRow(int id, String title, String firstTimeStamp, long totalTime, String packageName) {
        TimelineRow myRow = new TimelineRow(id);
        myRow.setDate(firstTimeStamp.isEmpty() ? null : new Date(Long.parseLong(firstTimeStamp)));
        myRow.setTitle(title);
        myRow.setTotaltime(totalTime);
        long seconds = (totalTime / 1000) % 60;
        long minutes = (totalTime / 1000) / 60;

        if (minutes > 0) {
            myRow.setDescription(minutes + " min. and " + seconds + " seconds");
        } else {
            myRow.setDescription(seconds + " seconds");
        }

        Drawable icon = null;
        try {
            // An uninstalled package prints the exception and leaves the row without an icon.
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        myRow.setImage(icon);
        myRow.setBellowLineColor(ContextCompat.getColor(this, R.color.colorPrimary));
        myRow.setBellowLineSize(0);
        // findByPackageName matches rows on this value, so every row built here can be found by
        // its package.
        myRow.setPackageName(packageName);
        myRow.setImageSize(72);
        myRow.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        myRow.setBackgroundSize(0);
        myRow.setDateColor(ContextCompat.getColor(this, R.color.colorAccent));
        myRow.setTitleColor(ContextCompat.getColor(this, R.color.mdtp_white));
        myRow.setDescriptionColor(ContextCompat.getColor(this, R.color.mdtp_white));
        return myRow;
    }

    /**
     * Returns a fully opaque color whose red, green and blue channels are each drawn from 0 to
     * 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Returns a value in [min, max), because Math.random is below 1. Equal bounds always give min.
     */
    public int getRandomNumber(int min, int max) {
        return min + (int) (Math.random() * (max - min));
    }

    /**
     * Returns a uniformly random instant from the parsed start string up to now, or now if parsing
     * fails. The default lenient parser accepts a one-digit month.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Date getRandomDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        try {
            Date start = simpleDateFormat.parse("21/2/2019");
            long random = ThreadLocalRandom.current().nextLong(start.getTime(), date.getTime());
            date = new Date(random);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Delegates to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Runs after onCreate and every time the activity returns, so the list is rebuilt and the
     * dialog shown again on each return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new process().execute();
    }

    @Override
    protected void onDestroy() {
        // The dialog of a task still loading closes with the activity, so its window does not leak.
        dialog.dismiss();
        super.onDestroy();
    }


}
