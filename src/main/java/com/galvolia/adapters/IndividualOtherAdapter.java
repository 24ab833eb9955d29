/*
 * Fills in the other-files kind for the base adapter: the shared others marked list and size
 * counter, the others listener for the label, and PreviewOthersActivity for a tap. Rows show no
 * thumbnail, since hasThumbnail is not overridden.
 */
package com.galvolia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolia.activity.PreviewOthersActivity;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.OtherMarkedListener;
import com.galvolia.model.IndividualGroupOthers;
import com.galvolia.model.OtherItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Groups of other duplicate files; a tap opens PreviewOthersActivity.
 */
public class IndividualOtherAdapter extends DuplicateGroupAdapter<OtherItem> {

    private OtherMarkedListener otherMarkedListener;

    public IndividualOtherAdapter(Context context, Activity activity, OtherMarkedListener otherMarkedListener,
            List<IndividualGroupOthers> groupOfDupes, ImageLoader imageLoader, DisplayImageOptions options) {
        super(activity, groupOfDupes, imageLoader, options);
        this.otherMarkedListener = otherMarkedListener;
    }

    @Override
    List<OtherItem> getMarkedFiles() {
        // Returned itself, so markFile's adds and removes land in the shared list.
        return GlobalVarsAndFunctions.file_to_be_deleted_others;
    }

    @Override
    void addSize(long size) {
        GlobalVarsAndFunctions.addSizeOthers(size);
    }

    @Override
    void updateMarked() {
        // Called by the base after each group or file toggle.
        otherMarkedListener.updateMarkedOthers();
    }

    @Override
    Intent getPreviewIntent(Activity activity, OtherItem file) {
        // The item goes in under the key otherFiles; the base then adds totalNumberOfFiles and
        // starts the screen.
        return new Intent(activity, PreviewOthersActivity.class).putExtra("otherFiles", file);
    }
}
