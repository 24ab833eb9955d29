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
public class IndividualDocumentAdapter extends DuplicateGroupAdapter<IndividualGroupDocuments, DocumentItem> {

    private DocumentsMarkedListener documentsMarkedListener;

    public IndividualDocumentAdapter(Context context, Activity activity, DocumentsMarkedListener documentsMarkedListener,
            List<IndividualGroupDocuments> groupOfDupes, ImageLoader imageLoader, DisplayImageOptions options) {
        super(activity, groupOfDupes, imageLoader, options);
        this.documentsMarkedListener = documentsMarkedListener;
    }

    @Override
            List<DocumentItem> getFiles(IndividualGroupDocuments group) {
        return group.getIndividualGrpOfDupes();
    }

    @Override
    boolean isGroupChecked(IndividualGroupDocuments group) {
        return group.isCheckBox();
    }

    @Override
    void setGroupChecked(IndividualGroupDocuments group, boolean checked) {
        group.setCheckBox(checked);
    }

    @Override
    String getPath(DocumentItem file) {
        return file.getDocument();
    }

    @Override
    long getSize(DocumentItem file) {
        return file.getSizeOfTheFile();
    }

    @Override
    boolean isFileChecked(DocumentItem file) {
        return file.isDocumentCheckBox();
    }

    @Override
    void setFileChecked(DocumentItem file, boolean checked) {
        file.setDocumentCheckBox(checked);
    }

    @Override
            List<DocumentItem> getMarkedFiles() {
        return GlobalVarsAndFunctions.file_to_be_deleted_documents;
    }

    @Override
    void addSize(long size) {
        GlobalVarsAndFunctions.addSizeDocuments(size);
    }

    @Override
    void updateMarked() {
        documentsMarkedListener.updateMarkedDocuments();
    }

    @Override
    Intent getPreviewIntent(Activity activity, DocumentItem file) {
        return null;
    }
}
