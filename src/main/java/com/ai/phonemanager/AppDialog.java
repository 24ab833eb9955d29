/*
 * Shows a list of apps, each with its name and icon, and hands the one tapped to the AddReminder
 * screen that opened the dialog through its setApp, then closes. onCreate builds an inner adapter
 * over the same list given to the constructor, so a row's position is also the index of its app.
 * The three-argument constructor supplies that list; the click handler casts the context to
 * AddReminder.
 */
package com.ai.phonemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class AppDialog extends Dialog {
    private Context context = null;
    private ListView dlg_priority_lvw = null;
    List<AppList> installedApps;

    public AppDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * installedApps is kept by reference and shared with the adapter, so the rows and the click
     * handler read the same entries at the same indexes.
     */
    public AppDialog(Context context, int themeResId, List<AppList> installedApps) {
        super(context, themeResId);
        this.context = context;
        this.installedApps = installedApps;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_app_list);

        dlg_priority_lvw = findViewById(R.id.dlg_priority_lvw);
        CustomAdapter customAdapter = new CustomAdapter(context, installedApps);

        dlg_priority_lvw.setAdapter(customAdapter);
        dlg_priority_lvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // The position i indexes installedApps directly, so the third row returns the third
            // app; the cast means the dialog must be opened from an AddReminder activity.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((AddReminder)context).setApp(installedApps.get(i));
                dismiss();
            }
        });
    }

    /**
     * Tests the FLAG_SYSTEM bit of the package's application flags, so any other flags set
     * alongside it do not change the result.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

    }
    /**
     * Adapter that draws each app as a row, with its name and icon; getCount is the list's size.
     */
    private class CustomAdapter extends BaseAdapter {
        Context context;
        List<AppList> installedApps;

        public CustomAdapter(Context context, List<AppList> installedApps) {
            this.installedApps = installedApps;
            this.context = context;
        }

        @Override
        public int getCount() {
            return installedApps.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated for every position and the passed view is not reused.
            view = getLayoutInflater().inflate(R.layout.single_app_popup, null);
            TextView priorityValue;
            ImageView priorityImg;

            priorityValue = view.findViewById(R.id.list_priority_value);
            priorityImg = view.findViewById(R.id.list_priority_img);

            priorityValue.setText(installedApps.get(position).getName());
            priorityImg.setImageDrawable(installedApps.get(position).getIcon());

            return view;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
