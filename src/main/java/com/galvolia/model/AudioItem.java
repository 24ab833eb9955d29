/*
 * An audio scan result that adds a duration string to the shared item fields. getAudio and
 * setAudioCheckBox only forward to the path and tick state held in DuplicateItem, so they share
 * that state with it.
 */
package com.galvolia.model;

/**
 * One audio file found by the scan, with its play time.
 */
public class AudioItem extends DuplicateItem {

    // Play time as text; "NA" when unknown
    private String audioDuration = "NA";

    public String getAudio() {
        return getPath();
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioCheckBox(boolean audioCheckBox) {
        setCheckBox(audioCheckBox);
    }
}
