/*
 * Stores video records in the local database and maps the same fields to JSON keys. The static
 * helpers wrap DatabaseHelper calls and print any SQLException instead of throwing it, so callers
 * get null or an empty list on failure. Each video points to one VideosLibrary through the
 * videos_library_uid foreign column, and its identity is its UID alone.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class Video implements Serializable {

    /**
     * UID is both the table's primary key and the only field used by equals and hashCode.
     */
    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;
    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;
    @SerializedName("video_url")
    @DatabaseField(columnName = "video_url")
    private String videoURL;
    @SerializedName("poster_image_url")
    @DatabaseField(columnName = "poster_image_url")
    private String posterImageURL;
    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;
    /**
     * VideosLibrary's foreign collection finds its videos through this field by its name
     * "videosLibrary", so renaming it breaks that link.
     */
    @DatabaseField(columnName = "videos_library_uid", foreign = true)
    private VideosLibrary videosLibrary;

    /**
     * Returns null both when no row has this UID and when the query throws.
     */
    public static Video findByUID(String UID) {
        Video result = null;
        try {
            result = DatabaseHelper.getInstance().getById(Video.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Sorts by ordination in ascending order, so every stored row needs a non-null ordination for
     * the comparator.
     */
    public static List<Video> getAll() {
        List<Video> result = null;
        try {
            result = DatabaseHelper.getInstance().getAll(Video.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (result != null) {
            result.sort(Comparator.comparing(Video::getOrdination));
        }
        // On a failed query the caller gets a new empty list, never null.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Inserts or updates the row keyed by UID; a failure is only printed, and the caller is not
     * told.
     */
    public static void createOrUpdate(Video video) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Video() {
    }

    public Video(String UID, String title, String videoURL, String posterImageURL, Integer ordination, VideosLibrary videosLibrary) {
        this.UID = UID;
        this.title = title;
        this.videoURL = videoURL;
        this.posterImageURL = posterImageURL;
        this.ordination = ordination;
        this.videosLibrary = videosLibrary;
    }

    public String getUID() {
        return UID;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getPosterImageURL() {
        return posterImageURL;
    }

    public Integer getOrdination() {
        return ordination;
    }

    public VideosLibrary getVideosLibrary() {
        return videosLibrary;
    }

    /**
     * Compares UIDs only, so two videos that both have a null UID are equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Video && Objects.equals(getUID(), ((Video) obj).getUID());
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the UID, with 0 for a null UID.
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
