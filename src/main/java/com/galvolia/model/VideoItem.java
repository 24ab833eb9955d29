/*
 * Adds a text play time to DuplicateItem and gives the path and check-box accessors video names,
 * each delegating to the shared base state.
 */
package com.galvolia.model;

/**
 * One video file found by the scan, with its play time.
 */
public class VideoItem extends DuplicateItem {

    // Play time as text; "NA" when unknown, never null
    private String videoDuration = "NA";

    public String getVideo() {
        return getPath();
    }

    /**
     * The setter accepts null, so the getter maps null back to "NA".
     */
    public String getVideoDuration() {
        return videoDuration == null ? "NA" : videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoCheckBox(boolean videoCheckBox) {
        setCheckBox(videoCheckBox);
    }
}
