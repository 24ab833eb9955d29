/*
 * Binds a shared list of Extension entries to checkboxes; each entry's flag is the state the
 * filter screen keeps, and the adapter writes it directly before telling the listener. The
 * listener call is chosen by the global selected tab, so the same adapter serves every kind.
 */
package com.galvolia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolia.R;
import com.galvolia.activity.FilterActivity;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.FilterListener;
import com.galvolia.model.Extension;

import java.util.List;

/**
 * One row per extension on the filter screen. A toggle stores the row's new state and reports the
 * row to the listener of the selected tab's kind.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ExtensionViewHolder> {

    private FilterListener filterListener;
    /**
     * Stored as given, not copied, so toggles write into the caller's Extension objects.
     */
    private List<Extension> extensionList;

    public FilterAdapter(Context context, FilterActivity filterActivity, FilterListener filterListener, List<Extension> extensionList) {
        this.filterListener = filterListener;
        this.extensionList = extensionList;
    }

    @Override
    public ExtensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExtensionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.duplicate_row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ExtensionViewHolder holder, int position) {
        final Extension extension = extensionList.get(position);
        holder.checkBox.setText(extension.getExtension());
        // Set from the entry on each bind, since holders are recycled across rows.
        holder.checkBox.setChecked(extension.isCheckbox());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the listener call, so the listener sees the new state in the
                // entry.
                extension.setCheckbox(holder.checkBox.isChecked());
                // Tabs: 0 images, 1 videos, 2 audios, 3 documents, 4 others
                if (GlobalVarsAndFunctions.getTabSelected() == 3) {
                    filterListener.getExtensionDocuments(extension);
                } else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
                    filterListener.getExtensionOthers(extension);
                } else {
                    // Images, videos and audios, and any other tab value, share this callback.
                    filterListener.getExtension(extension);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the list's size at call time; the list must be non-null.
        return extensionList.size();
    }

    static class ExtensionViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ExtensionViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_extension);
        }
    }
}
