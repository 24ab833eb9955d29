package com.galvolia.model;

import java.io.Serializable;

/**
 * One audio file found by the scan. It travels to the preview screen as an intent extra and is
 * stored in the exception list, so it stays Serializable.
 */
public class AudioItem implements Serializable {

    // Absolute path of the file
    private String audio;
    private long sizeOfTheFile;
    // Last modified time in epoch milliseconds
    private long dateAndTime;
    // Play time as text; "NA" when unknown
    private String audioDuration = "NA";
    private boolean audioCheckBox;
    // 1-based index of the group in GlobalVarsAndFunctions.listOfGroupedDuplicates*
    private int audioItemGrpTag;
    // Index of the item in its group when the scan made it
    private int position;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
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

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public boolean isAudioCheckBox() {
        return audioCheckBox;
    }

    public void setAudioCheckBox(boolean audioCheckBox) {
        this.audioCheckBox = audioCheckBox;
    }

    public int getAudioItemGrpTag() {
        return audioItemGrpTag;
    }

    public void setAudioItemGrpTag(int audioItemGrpTag) {
        this.audioItemGrpTag = audioItemGrpTag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
