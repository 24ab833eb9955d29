/*
 * Fills in the document kind for the base adapter with the shared document marked list, size
 * counter and listener. getPreviewIntent returns null, so a tap on a row clicks its checkbox
 * instead; hasThumbnail keeps the base's false, so rows show no thumbnail.
 */
package com.galvolia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.DocumentsMarkedListener;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.IndividualGroupDocuments;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Groups of duplicate documents. There is no document preview, so a tap toggles the file.
 */
public class IndividualDocumentAdapter extends DuplicateGroupAdapter<DocumentItem> {

    private DocumentsMarkedListener documentsMarkedListener;

    public IndividualDocumentAdapter(Context context, Activity activity, DocumentsMarkedListener documentsMarkedListener,
            List<IndividualGroupDocuments> groupOfDupes, ImageLoader imageLoader, DisplayImageOptions options) {
        super(activity, groupOfDupes, imageLoader, options);
        this.documentsMarkedListener = documentsMarkedListener;
    }

    @Override
    List<DocumentItem> getMarkedFiles() {
        // The shared static list, changed in place by the base's markFile.
        return GlobalVarsAndFunctions.file_to_be_deleted_documents;
    }

    @Override
    void addSize(long size) {
        // Negative sizes from unmarking pass through unchanged.
        GlobalVarsAndFunctions.addSizeDocuments(size);
    }

    @Override
    void updateMarked() {
        documentsMarkedListener.updateMarkedDocuments();
    }

    @Override
    Intent getPreviewIntent(Activity activity, DocumentItem file) {
        // Null is the signal the base checks; returning an Intent here would replace the toggle
        // with that screen.
        return null;
    }
}
