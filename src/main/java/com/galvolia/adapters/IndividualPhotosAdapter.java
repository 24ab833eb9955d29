/*
 * Fills in the image kind for the base adapter: the shared images marked list and size counter,
 * the images listener for the label, and PreviewPhotosActivity for a tap. It is one of the two
 * kinds that turn thumbnails on.
 */
package com.galvolia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolia.activity.PreviewPhotosActivity;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupPhotos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Groups of duplicate photos, with thumbnails; a tap opens PreviewPhotosActivity.
 */
public class IndividualPhotosAdapter extends DuplicateGroupAdapter<ImageItem> {

    /**
     * Receives updateMarkedImages after every mark change.
     */
    private ImagesMarkedListener imagesMarkedListener;

    public IndividualPhotosAdapter(Context context, Activity activity, ImagesMarkedListener imagesMarkedListener,
            VideosMarkedListener videosMarkedListener, AudiosMarkedListener audiosMarkedListener,
            List<IndividualGroupPhotos> groupOfDupes, ImageLoader imageLoader, DisplayImageOptions options) {
        super(activity, groupOfDupes, imageLoader, options);
        this.imagesMarkedListener = imagesMarkedListener;
    }

    @Override
    List<ImageItem> getMarkedFiles() {
        return GlobalVarsAndFunctions.file_to_be_deleted_images;
    }

    @Override
    void addSize(long size) {
        // Takes the signed change from markFile: positive when a file is marked, negative when one
        // is unmarked.
        GlobalVarsAndFunctions.addSizeImages(size);
    }

    @Override
    void updateMarked() {
        imagesMarkedListener.updateMarkedImages();
    }

    @Override
    Intent getPreviewIntent(Activity activity, ImageItem file) {
        // The item goes in under imageItem, which requires ImageItem to be Serializable or
        // Parcelable.
        return new Intent(activity, PreviewPhotosActivity.class).putExtra("imageItem", file);
    }

    @Override
    boolean hasThumbnail() {
        return true;
    }
}
