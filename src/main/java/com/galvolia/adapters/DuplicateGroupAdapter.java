/*
 * Base RecyclerView adapter that owns binding and mark bookkeeping; a subclass only points it at
 * its kind's shared marked list, size counter, label refresh and preview screen. Every checkbox
 * change goes through markFile and then updateMarked, so the list, the size and the label stay in
 * step. Each group row is rebuilt from the model on every bind, so the checkbox state lives on the
 * group and item objects, not in the views.
 */
package com.galvolia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolia.R;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.model.DuplicateItem;
import com.galvolia.model.IndividualGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * What the five result lists share: one row per group of identical files, with a checkbox for the
 * group and a line per file (thumbnail, name, size, checkbox). A file's checkbox keeps the page's
 * marked list and marked size in step; the group's checkbox marks every file but the first, or
 * clears them all. A tap on a file opens its preview, or toggles it when its kind has none.
 */
public abstract class DuplicateGroupAdapter<T extends DuplicateItem> extends RecyclerView.Adapter<DuplicateGroupAdapter.GroupViewHolder> {

    private Activity activity;
    /**
     * Held as given, not copied, so changes the page makes to these groups show after a notify; it
     * may be null, see getItemCount.
     */
    private List<? extends IndividualGroup<T>> groups;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    DuplicateGroupAdapter(Activity activity, List<? extends IndividualGroup<T>> groups, ImageLoader imageLoader, DisplayImageOptions options) {
        this.activity = activity;
        this.groups = groups;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    // The page's marked list, file_to_be_deleted_*
    abstract List<T> getMarkedFiles();

    // Adds to size_Of_File_*; a negative size subtracts
    abstract void addSize(long size);

    // Refreshes the page's "Marked: n (size)" label
    abstract void updateMarked();

    // The preview screen with the file as its extra, or null when the kind has no preview
    abstract Intent getPreviewIntent(Activity activity, T file);

    // Images and videos show a thumbnail
    boolean hasThumbnail() {
        return false;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.duplicate_row_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        final IndividualGroup<T> group = groups.get(position);
        final List<T> files = group.getIndividualGrpOfDupes();

        // The count includes the first file, the one the group checkbox keeps: a group of three
        // reads "3 identical files".
        holder.groupCheckBox.setText(files.size() + " identical files");
        // Set from the model on every bind, since a recycled holder still shows the previous
        // group's state.
        holder.groupCheckBox.setChecked(group.isCheckBox());
        holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the group keeps its first file as the original and marks the rest;
                // unchecking clears every file.
                boolean checked = holder.groupCheckBox.isChecked();
                group.setCheckBox(checked);
                // Example with three files of 2 MB each: checking the group marks files 1 and 2
                // and adds 4 MB; file 0 goes through markFile with false, which unmarks it if it
                // was marked by hand.
                for (int j = 0; j < files.size(); j++) {
                    markFile(files.get(j), checked && j > 0);
                }
                updateMarked();
                // Rebinds this row so the file checkboxes, which were set from the model at bind
                // time, show the new marks.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // A recycled holder still has the previous group's file rows, which would pile up without
        // this.
        holder.filesLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (final T file : files) {
            View row = inflater.inflate(R.layout.duplicate_row_file, holder.filesLayout, false);
            ImageView thumbnail = row.findViewById(R.id.file_thumbnail);
            if (hasThumbnail()) {
                imageLoader.displayImage("file://" + file.getPath(), thumbnail, options);
            } else {
                thumbnail.setVisibility(View.GONE);
            }
            ((TextView) row.findViewById(R.id.file_name)).setText(GlobalVarsAndFunctions.getFileName(file.getPath()));
            ((TextView) row.findViewById(R.id.file_size)).setText(GlobalVarsAndFunctions.getStringSizeLengthFile(file.getSizeOfTheFile()));

            final CheckBox fileCheckBox = row.findViewById(R.id.file_checkbox);
            fileCheckBox.setChecked(file.isCheckBox());
            fileCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markFile(file, fileCheckBox.isChecked());
                    // The group stays checked while any of its files is marked.
                    boolean anyMarked = false;
                    for (T each : files) {
                        anyMarked = anyMarked || each.isCheckBox();
                    }
                    // Example: unmarking the only marked file leaves anyMarked false, so the group
                    // box clears without a full rebind.
                    group.setCheckBox(anyMarked);
                    holder.groupCheckBox.setChecked(anyMarked);
                    updateMarked();
                }
            });

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = getPreviewIntent(activity, file);
                    if (intent == null) {
                        // performClick toggles the checkbox and runs its listener above, so a tap
                        // on the row counts the same as a tap on the box.
                        fileCheckBox.performClick();
                    } else {
                        // The preview offers delete only when the group has more than one copy.
                        intent.putExtra("totalNumberOfFiles", files.size());
                        activity.startActivity(intent);
                    }
                }
            });
            holder.filesLayout.addView(row);
        }
    }

    /**
     * Sets the file's checkbox and adds it to or takes it out of the marked list and size, each
     * file counted once.
     */
    private void markFile(T file, boolean checked) {
        // The item's flag is set first, because the file listener reads these flags to decide the
        // group box.
        file.setCheckBox(checked);
        List<T> marked = getMarkedFiles();
        // The contains check keeps a file from being counted twice, for instance when the group
        // box marks a file that was already marked by hand.
        if (checked && !marked.contains(file)) {
            marked.add(file);
            addSize(file.getSizeOfTheFile());
        } else if (!checked && marked.remove(file)) {
            addSize(-file.getSizeOfTheFile());
        }
    }

    @Override
    public int getItemCount() {
        // PopUp's sorts hand back null for a page whose groups were never loaded.
        return groups == null ? 0 : groups.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        CheckBox groupCheckBox;
        LinearLayout filesLayout;

        GroupViewHolder(View itemView) {
            super(itemView);
            groupCheckBox = itemView.findViewById(R.id.group_checkbox);
            filesLayout = itemView.findViewById(R.id.ll_group_files);
        }
    }
}
