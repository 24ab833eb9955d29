/*
 * Fills in the video kind for the base adapter: the shared videos marked list and size counter,
 * the videos listener for the label, and PreviewVideoActivity for a tap, with thumbnails on.
 */
package com.galvolia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolia.activity.PreviewVideoActivity;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.IndividualGroupVideos;
import com.galvolia.model.VideoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Groups of duplicate videos, with thumbnails; a tap opens PreviewVideoActivity.
 */
public class IndividualVideosAdapter extends DuplicateGroupAdapter<VideoItem> {

    private VideosMarkedListener videosMarkedListener;

    public IndividualVideosAdapter(Context context, Activity activity, VideosMarkedListener videosMarkedListener,
            ImagesMarkedListener imagesMarkedListener, AudiosMarkedListener audiosMarkedListener,
            List<IndividualGroupVideos> groupOfDupes, ImageLoader imageLoader, DisplayImageOptions options) {
        super(activity, groupOfDupes, imageLoader, options);
        this.videosMarkedListener = videosMarkedListener;
    }

    @Override
    List<VideoItem> getMarkedFiles() {
        // The shared static list itself, so the base's markFile changes it in place.
        return GlobalVarsAndFunctions.file_to_be_deleted_videos;
    }

    @Override
    void addSize(long size) {
        // Signed: markFile passes a file's size to mark it and the negated size to unmark it.
        GlobalVarsAndFunctions.addSizeVideos(size);
    }

    @Override
    void updateMarked() {
        videosMarkedListener.updateMarkedVideos();
    }

    @Override
    Intent getPreviewIntent(Activity activity, VideoItem file) {
        // The item goes in under videoItem; the base adds totalNumberOfFiles before starting the
        // screen.
        return new Intent(activity, PreviewVideoActivity.class).putExtra("videoItem", file);
    }

    @Override
    boolean hasThumbnail() {
        return true;
    }
}
