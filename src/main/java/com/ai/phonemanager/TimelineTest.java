/*
 * Shows, as a timeline list, how long each app was in the foreground during the day before today's
 * midnight, with the longest first. onCreate builds a progress dialog and starts a process task.
 * The task shows the dialog and then, on a background thread, queries aggregated usage stats,
 * turns each package into a TimelineRow through createTimeLineRow, and sorts the shared
 * timelineRowsList. Back on the UI thread it binds that list to the timeline list view, adds a
 * click toast and dismisses the dialog.
 */
package com.ai.phonemanager;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;

import org.qap.ctimelineview.TimelineRow;
import org.qap.ctimelineview.TimelineViewAdapter;

public class TimelineTest extends AppCompatActivity {

    /**
     * The background task clears and fills this list, and the adapter and click listener read it
     * once onPostExecute has bound it.
     */
    private ArrayList<TimelineRow> timelineRowsList = new ArrayList<>();
    ArrayAdapter<TimelineRow> myAdapter;
    /**
     * Created in onCreate, shown by onPreExecute, and dismissed by onPostExecute or onDestroy.
     */
    ProgressDialog dialog;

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
        setContentView(R.layout.activity_appusages);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading ...");
        dialog.setTitle("Please wait");
        // The query runs once per creation of the activity, so a recreated activity queries again.
        new process().execute();
    }

    @Override
    protected void onDestroy() {
        // The dialog of a task still loading closes with the activity, so its window does not leak.
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds one styled row for an app. firstTimeStamp must be a decimal string of epoch
     * milliseconds, or Long.parseLong throws NumberFormatException. totalTime is in milliseconds.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private TimelineRow createTimeLineRow(int id, String title, String firstTimeStamp, long totalTime, String packageName) {
        TimelineRow myRow = new TimelineRow(id);
        // The displayed date is the row's first time stamp, which firstTimeStamp gives in epoch
        // milliseconds.
        myRow.setDate(new Date(Long.parseLong(firstTimeStamp)));
        myRow.setTitle(title);
        myRow.setTotaltime(totalTime);
        // Milliseconds are truncated to whole seconds and then split into minutes and leftover
        // seconds. For example, 125 500 ms gives 125 s, which is "2 min. and 5 seconds", and 45
        // 000 ms gives only "45 seconds".
        long seconds = (totalTime / 1000) % 60;
        long minutes = (totalTime / 1000) / 60;

        if (minutes > 0) {
            myRow.setDescription(minutes + " min. and " + seconds + " seconds");
        } else {
            myRow.setDescription(seconds + " seconds");
        }


        Drawable icon = null;
        // If the package is not found, the stack trace is printed, the icon stays null and the row
        // is still returned without an image.
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        myRow.setImage(icon);
        myRow.setBellowLineColor(ContextCompat.getColor(this, R.color.colorPrimary));
        myRow.setBellowLineSize(7);
        // A random size from 25 to 39, so icons change size on each load.
        myRow.setImageSize(getRandomNumber(25, 40));
        myRow.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        myRow.setBackgroundSize(15);
        myRow.setDateColor(ContextCompat.getColor(this, R.color.colorAccent));
        myRow.setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        myRow.setDescriptionColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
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
     * Returns a value in [min, max), because Math.random is below 1. For 25 and 40 the result is
     * 25 to 39, and equal bounds always give min.
     */
    public int getRandomNumber(int min, int max) {
        return min + (int) (Math.random() * (max - min));
    }

    /**
     * Returns a uniformly random instant from the parsed start date up to now. If parsing fails,
     * the current time is returned. nextLong throws IllegalArgumentException when the start is not
     * before now.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Date getRandomDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        try {
            Date start = simpleDateFormat.parse("02/09/2015");
            long random = ThreadLocalRandom.current().nextLong(start.getTime(), date.getTime());
            date = new Date(random);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The dialog is shown on the UI thread before the query and dismissed after the adapter is
     * bound, or in onDestroy if the activity is destroyed first. The list is filled in between, on
     * a background thread.
     */
    class process extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected Void doInBackground(Void... voids) {
            // Today's day, month and year come from formatting now as dd-MM-yyyy and splitting on
            // '-', which gives day, month and year strings in that order.
            Date currentTime = Calendar.getInstance().getTime();
            System.out.println("Current time => " + currentTime);
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df1.format(currentTime);
            String[] separated = formattedDate.split("-");

            // Clearing first means a second run of the task does not add to rows from an earlier
            // run.
            timelineRowsList.clear();
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            Calendar calendar_start = Calendar.getInstance();
            calendar_start.set(Calendar.DAY_OF_MONTH, Integer.parseInt(separated[0]));
            // Calendar months are zero-based, while the formatted month is one-based, so one is
            // subtracted.
            calendar_start.set(Calendar.MONTH, Integer.parseInt(separated[1]) - 1);
            calendar_start.set(Calendar.YEAR, Integer.parseInt(separated[2]));
            calendar_start.setTimeZone(TimeZone.getTimeZone("IST"));

            // Setting the time to 00:00:00 makes calendar_start the start of today. Milliseconds
            // keep the current value.
            calendar_start.set(Calendar.HOUR_OF_DAY, 0);
            calendar_start.set(Calendar.MINUTE, 00);
            calendar_start.set(Calendar.SECOND, 00);
            // calendar_end marks the last second of today and is read only by the printed range
            // below.
            Calendar calendar_end = Calendar.getInstance();
            calendar_end.set(Calendar.DAY_OF_MONTH, Integer.parseInt(separated[0]));
            calendar_end.set(Calendar.MONTH, Integer.parseInt(separated[1]) - 1);
            calendar_end.set(Calendar.YEAR, Integer.parseInt(separated[2]));
            calendar_end.setTimeZone(TimeZone.getTimeZone("IST"));
            calendar_end.set(Calendar.HOUR_OF_DAY, 23);
            calendar_end.set(Calendar.MINUTE, 59);
            calendar_end.set(Calendar.SECOND, 59);

            // usage of the 24 hours before the start of today
            Map<String, UsageStats> queryUsageStats = mUsageStatsManager.queryAndAggregateUsageStats(calendar_start.getTimeInMillis() - DateUtils.DAY_IN_MILLIS, calendar_start.getTimeInMillis());
            System.out.println("results for " + calendar_start.getTime().toGMTString() + " - " + calendar_end.getTime().toGMTString());
            // The map is keyed by package name. Each entry is reached by index through
            // keySet().toArray(), which builds a new array on every access. The row id is the loop
            // index.
            for (int i = 0; i < queryUsageStats.size(); i++) {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                ApplicationInfo ai;
                try {
                    ai = packageManager.getApplicationInfo(queryUsageStats.get(queryUsageStats.keySet().toArray()[i]).getPackageName(), 0);
                } catch (final PackageManager.NameNotFoundException e) {
                    // A package with no application info still gets a row, labelled "(unknown)".
                    ai = null;
                }
                final String applicationName = ai != null ? packageManager.getApplicationLabel(ai).toString() : "(unknown)";
                timelineRowsList.add(createTimeLineRow(i, applicationName, "" + queryUsageStats.get(queryUsageStats.keySet().toArray()[i]).getFirstTimeStamp(), queryUsageStats.get(queryUsageStats.keySet().toArray()[i]).getTotalTimeInForeground(), queryUsageStats.get(queryUsageStats.keySet().toArray()[i]).getPackageName()));
                // Only writes a debug log line when the label matches this name, ignoring case.
                if (applicationName.equalsIgnoreCase("WhatsApp")) {
                    Log.d("app", "WhatsApp");
                }
            }


            // Sorts by total time, longest first, so the list view shows the heaviest use at the
            // top.
            Collections.sort(timelineRowsList, new CustomComparator());


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A destroyed activity's views and dialog are left alone.
            if (isDestroyed()) {
                return;
            }

            // Positions in the list view match indexes in timelineRowsList, which the click
            // listener relies on.
            myAdapter = new TimelineViewAdapter(TimelineTest.this, 0, timelineRowsList, false);
            ListView myList = findViewById(R.id.timeline_listView);
            myList.setAdapter(myAdapter);

            // Stores the latest scroll position and state in its own fields. onScrollStateChanged
            // then calls isScrollCompleted, whose body is empty, so scrolling changes nothing
            // else.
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
                    // Looks up the clicked row by position in the shared list and toasts its
                    // title.
                    TimelineRow click = timelineRowsList.get(position);
                    Toast.makeText(TimelineTest.this, click.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });
            // Dismissed last, once the adapter and listeners are in place.
            dialog.dismiss();

        }

        /**
         * Orders rows by descending total time. Comparing 90 000 ms as o1 with 30 000 ms as o2
         * returns 30 000 - 90 000 = -60 000, so the 90 000 ms row comes first.
         */
        public class CustomComparator implements Comparator<TimelineRow> {
            @Override
            public int compare(TimelineRow o1, TimelineRow o2) {
                return (int) (o2.getTotaltime() - o1.getTotaltime());
            }

        }
    }

}
