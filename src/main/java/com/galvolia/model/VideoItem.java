package com.galvolia.model;

import java.io.Serializable;

/**
 * One video file found by the scan. It travels to the preview screen as an intent extra and is
 * stored in the exception list, so it stays Serializable.
 */
public class VideoItem implements Serializable {

    // Absolute path of the file
    private String video;
    private long sizeOfTheFile;
    // Last modified time in epoch milliseconds
    private long dateAndTime;
    // Play time as text; "NA" when unknown, never null
    private String videoDuration = "NA";
    private boolean videoCheckBox;
    // 1-based index of the group in GlobalVarsAndFunctions.listOfGroupedDuplicates*
    private int videoItemGrpTag;
    // Index of the item in its group when the scan made it
    private int position;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public long getSizeOfTheFile() {
        return sizeOfTheFile;
    }

    public void setSizeOfTheFile(long sizeOfTheFile) {
        this.sizeOfTheFile = sizeOfTheFile;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public String getVideoDuration() {
        return videoDuration == null ? "NA" : videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isVideoCheckBox() {
        return videoCheckBox;
    }

    public void setVideoCheckBox(boolean videoCheckBox) {
        this.videoCheckBox = videoCheckBox;
    }

    public int getVideoItemGrpTag() {
        return videoItemGrpTag;
    }

    public void setVideoItemGrpTag(int videoItemGrpTag) {
        this.videoItemGrpTag = videoItemGrpTag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
