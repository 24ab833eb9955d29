package org.qap.ctimelineview;

import android.graphics.drawable.Drawable;

import java.util.Date;

/**
 * Stand-in for the ctimelineview library's row (no registry serves it): one entry of a timeline
 * list, with the usage time and package name the app keeps on it. TimelineViewAdapter reads the
 * fields directly.
 */
public class TimelineRow {
    /**
     * Only the title has a getter here; the library's row also has getters for its other fields.
     */
    int id;
    Date date;
    String title;
    String description;
    Drawable image;
    int bellowLineColor;
    int bellowLineSize;
    int imageSize;
    int backgroundColor;
    int backgroundSize;
    int dateColor;
    int titleColor;
    int descriptionColor;
    private long totaltime;
    private String packageName;

    public TimelineRow(int id) {
        this.id = id;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setBellowLineColor(int bellowLineColor) {
        this.bellowLineColor = bellowLineColor;
    }

    public void setBellowLineSize(int bellowLineSize) {
        this.bellowLineSize = bellowLineSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundSize(int backgroundSize) {
        this.backgroundSize = backgroundSize;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public long getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(long totaltime) {
        this.totaltime = totaltime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
