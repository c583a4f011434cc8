/*
 * Flat holder with one public field for each MediaStore column it reads. The field names follow
 * the column names. Numbers start at 0 and strings at null until they are filled.
 */
package com.kk.garden.model;

/**
 * One MediaStore image or video row, as LocalMediaLoader reads it.
 */
public class VideoInfo {
    public int id;
    public String data;
    public long size;
    public String displayName;
    public String title;
    public long dateAdded;
    public long dateModified;
    public String mimeType;
    public String album;
    public String description;
    public long dateTaken;
    public int miniThumbMagic;
    public String bucketId;
    public String bucketDisplayName;
    public String thumbnailData;
    public int kind;
    public long width;
    public long height;
    public long duration;
    public String artist;
    public String resolution;
    public int isPrivate;
    public String tags;
    public String category;
    public double latitude;
    public double longitude;
    public int bookmark;
}
