package org.qap.ctimelineview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ai.phonemanager.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Stand-in for the ctimelineview library's adapter (no registry serves it): shows each row's
 * image on its background with the line below it, then its title, description and date (empty
 * for a row without one), in the row's colours and sizes (in dp). The rows keep the order they
 * are given in; both callers pass false for orderTheList.
 */
public class TimelineViewAdapter extends ArrayAdapter<TimelineRow> {

    public TimelineViewAdapter(Context context, int resource, ArrayList<TimelineRow> objects, boolean orderTheList) {
        // orderTheList is ignored here; the library's adapter sorts the rows by date when it is
        // true.
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.ctimeline_row, parent, false);
        TimelineRow row = getItem(position);
        float density = getContext().getResources().getDisplayMetrics().density;
        // A light title colour gets a dark ground, so the row's texts stay readable.
        if (ColorUtils.calculateLuminance(row.titleColor) > 0.5) {
            view.setBackgroundColor(0xFF263238);
        } else {
            view.setBackground(null);
        }

        ImageView image = view.findViewById(R.id.ctimeline_image);
        int ring = (int) (row.backgroundSize * density / 2);
        image.getLayoutParams().width = image.getLayoutParams().height = (int) (row.imageSize * density) + 2 * ring;
        image.setPadding(ring, ring, ring, ring);
        image.setBackgroundColor(row.backgroundColor);
        image.setImageDrawable(row.image);
        View line = view.findViewById(R.id.ctimeline_line);
        line.getLayoutParams().width = (int) (row.bellowLineSize * density);
        line.setBackgroundColor(row.bellowLineColor);

        TextView title = view.findViewById(R.id.ctimeline_title);
        title.setText(row.title);
        title.setTextColor(row.titleColor);
        TextView description = view.findViewById(R.id.ctimeline_description);
        description.setText(row.description);
        description.setTextColor(row.descriptionColor);
        TextView date = view.findViewById(R.id.ctimeline_date);
        date.setText(row.date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(row.date));
        date.setTextColor(row.dateColor);
        return view;
    }
}
