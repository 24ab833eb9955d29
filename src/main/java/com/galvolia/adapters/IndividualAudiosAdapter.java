/*
 * Fills in the audio kind for the base adapter: marks go to the shared audio marked list and size
 * counter, the label refresh goes to the audio listener, and a row tap opens the audio preview. No
 * thumbnail is drawn, because hasThumbnail keeps the base's false.
 */
package com.galvolia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolia.activity.PreviewAudioActivity;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.IndividualGroupAudios;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Groups of duplicate audios; a tap opens PreviewAudioActivity.
 */
public class IndividualAudiosAdapter extends DuplicateGroupAdapter<AudioItem> {

    /**
     * Receives updateMarkedAudios after every mark change.
     */
    private AudiosMarkedListener audiosMarkedListener;

    public IndividualAudiosAdapter(Context context, Activity activity, AudiosMarkedListener audiosMarkedListener,
            ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener,
            List<IndividualGroupAudios> groupOfDupes, ImageLoader imageLoader, DisplayImageOptions options) {
        super(activity, groupOfDupes, imageLoader, options);
        this.audiosMarkedListener = audiosMarkedListener;
    }

    @Override
    List<AudioItem> getMarkedFiles() {
        // Returns the shared static list itself, so the base's adds and removes change it in
        // place.
        return GlobalVarsAndFunctions.file_to_be_deleted_audios;
    }

    @Override
    void addSize(long size) {
        GlobalVarsAndFunctions.addSizeAudios(size);
    }

    @Override
    void updateMarked() {
        audiosMarkedListener.updateMarkedAudios();
    }

    @Override
    Intent getPreviewIntent(Activity activity, AudioItem file) {
        // putExtra with an object compiles only if AudioItem is Serializable or Parcelable; the
        // base adds totalNumberOfFiles before starting the screen.
        return new Intent(activity, PreviewAudioActivity.class).putExtra("audioFile", file);
    }
}
