/*
 * Stores video libraries in the local database with the same JSON and column mapping as Video, and
 * owns the Video rows that point back to it. The static helpers wrap DatabaseHelper and print
 * SQLException instead of throwing it. An eager foreign collection holds the library's videos,
 * getVideos copies them into a plain list, and setVideos replaces the collection. Equality goes by
 * UID.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class VideosLibrary implements Serializable {

    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;
    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;
    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;
    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;
    /**
     * Eager loading fills this collection whenever the library is read. foreignFieldName must
     * match the field name in Video.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "videosLibrary")
    ForeignCollection<Video> videos;

    /**
     * Returns null both when the UID is missing and when the query throws.
     */
    public static VideosLibrary findByUID(String UID) {
        VideosLibrary result = null;
        try {
            result = DatabaseHelper.getInstance().getById(VideosLibrary.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Sorted by ordination in ascending order, so no row may have a null ordination. A failed
     * query returns an empty list.
     */
    public static List<VideosLibrary> getAll() {
        List<VideosLibrary> result = null;
        try {
            result = DatabaseHelper.getInstance().getAll(VideosLibrary.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (result != null) {
            result.sort(Comparator.comparing(VideosLibrary::getOrdination));
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Inserts or updates by UID, and any failure is only printed.
     */
    public static void createOrUpdate(VideosLibrary videosLibrary) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(videosLibrary);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public VideosLibrary() {
    }

    public VideosLibrary(String UID, String title, String description, Integer ordination) {
        this.UID = UID;
        this.title = title;
        this.description = description;
        this.ordination = ordination;
    }

    /**
     * Copies in the collection's iteration order. The collection must already be set by a database
     * load or by setVideos, because a library built with either constructor has none.
     */
    public List<Video> getVideos() {
        List<Video> result = new ArrayList<>();
        for (Video v : videos) {
            result.add(v);
        }
        return result;
    }
    
    /**
     * The cast is unchecked, so a collection of another element type fails only later, with a
     * ClassCastException while getVideos iterates.
     */
    public void setVideos(ForeignCollection<?> videos) {
        this.videos = (ForeignCollection<Video>) videos;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getOrdination() {
        return ordination;
    }

    public void setOrdination(Integer ordination) {
        this.ordination = ordination;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the UID is compared; title, description and videos are ignored.
        return obj instanceof VideosLibrary && Objects.equals(getUID(), ((VideosLibrary) obj).getUID());
    }

    @Override
    public int hashCode() {
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
