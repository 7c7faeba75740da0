/*
 * Serializable record of one imported video, with one field per LOCAL_VIDEO_TABLE column.
 * VideoDao.cursorToVideo fills it from a row, and VideoUtils.createVideoFromPath fills it from a
 * file.
 */
package com.galdano.oplayer.model;

import java.io.Serializable;

public class LocalVideo implements Serializable {

    /**
     * When createVideoFromPath builds the object, this is also the name of the video's frame
     * picture file.
     */
    String id;
    String filePath;
    String picPath;
    /**
     * In milliseconds, as read from the MediaMetadataRetriever duration metadata.
     */
    long duration;
    String color;
    /**
     * Width and height are already swapped for a rotation of 90 or 270 degrees, so they describe
     * the picture as displayed.
     */
    int width;
    int height;
    String title;
    long lastPlayTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }
}
