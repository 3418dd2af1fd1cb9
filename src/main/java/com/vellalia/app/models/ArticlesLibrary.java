/*
 * Model for a library of articles that Gson fills from JSON and ORMLite stores keyed by uid. The
 * description field reads the JSON key content and is stored in a column named content. When
 * ORMLite reads a library, it eagerly loads the Article rows whose articlesLibrary field points to
 * it, and getArticles hands out a copy of them. getAll returns libraries sorted by ordination.
 * Like getAll, the other static helpers print and swallow any SQLException.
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

public class ArticlesLibrary implements Serializable {

    /**
     * Getters and Setters
     */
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

    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    /**
     * The field, getter and setter say description, but the JSON key and the column are both
     * content.
     */
    @SerializedName("content")
    @DatabaseField(columnName = "content")
    private String description;

    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * Filled by ORMLite only when the library is read from the database; the constructors leave it
     * null.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "articlesLibrary")
    ForeignCollection<Article> articles;


    /**
     * Finds the ArticlesLibrary with the given UID, null if not found
     *
     * @param UID the UID of the ArticlesLibrary
     * @return the ArticlesLibrary
     */
    public static ArticlesLibrary findByUID(String UID) {
        // Null when no row matches or the query fails.
        ArticlesLibrary articlesLibrary = null;

        try {
            articlesLibrary = DatabaseHelper.getInstance().getById(ArticlesLibrary.class, UID);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return articlesLibrary;
    }

    /**
     * Returns all ArticlesLibrary
     *
     * @return All ArticlesLibraries
     */
    public static List<ArticlesLibrary> getAll() {
        List<ArticlesLibrary> articlesLibrary = null;

        try {
            articlesLibrary = DatabaseHelper.getInstance().getAll(ArticlesLibrary.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // Sorts ascending by ordination, so libraries with 3, 1, 2 come back as 1, 2, 3; a library
        // with a null ordination makes the comparison throw NullPointerException.
        if(articlesLibrary != null)
            articlesLibrary.sort(Comparator.comparing(ArticlesLibrary::getOrdination));

        // Checked after the sort, so a failed query yields an empty list.
        if(articlesLibrary == null)
            articlesLibrary = new ArrayList<>();


        return articlesLibrary;
    }

    /**
     * Creates or updates a ArticlesLibrary in the Database
     * @param articlesLibrary The ArticlesLibrary
     */
    public static void createOrUpdate(ArticlesLibrary articlesLibrary) {
        // Errors are printed and swallowed, so the caller cannot tell whether the row was written.
        try {
            DatabaseHelper.getInstance().createOrUpdate(articlesLibrary);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /* Required Empty Constructor */
    public ArticlesLibrary(){}

    /**
     * Parametrized constructor
     * @param UID The ArticlesLibrary UID
     * @param title The ArticlesLibrary title
     * @param description The ArticlesLibrary description
     * @param ordination The ArticlesLibrary ordination
     */
    public ArticlesLibrary(String UID, String title, String description, Integer ordination) {
        this.UID = UID;
        this.title = title;
        this.description = description;
        this.ordination = ordination;
    }


    public List<Article> getArticles() {
        // Returns a new list, so changes to it leave the collection untouched; call only on a
        // library loaded from the database, since a null articles field makes this copy throw.
        return new ArrayList<>(articles);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality by UID only, with null UIDs equal to each other.
        return obj instanceof ArticlesLibrary && Objects.equals(getUID(), ((ArticlesLibrary) obj).getUID());
    }

    @Override
    public int hashCode() {
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
