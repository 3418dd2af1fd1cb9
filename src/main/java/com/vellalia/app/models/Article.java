/*
 * Model for an article that Gson fills from JSON and ORMLite stores keyed by uid, with an
 * ordination value and a poster image URL. Each article refers to its ArticlesLibrary through the
 * articles_library_uid column. The library's eager collection finds its articles through the
 * articlesLibrary field. Static helpers use the DatabaseHelper singleton and print, then swallow,
 * any SQLException, yielding null, an empty list or no write on failure.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Article implements Serializable {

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPosterImageURL() {
        return posterImageURL;
    }

    public void setPosterImageURL(String posterImageURL) {
        this.posterImageURL = posterImageURL;
    }

    public Integer getOrdination() {
        return ordination;
    }

    public void setOrdination(Integer ordination) {
        this.ordination = ordination;
    }

    /**
     * Primary key, and also the value that equals and hashCode compare.
     */
    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("body")
    @DatabaseField(columnName = "body")
    private String body;

    /**
     * Maps the JSON key poster_image_url to a column of the same name.
     */
    @SerializedName("poster_image_url")
    @DatabaseField(columnName = "poster_image_url")
    private String posterImageURL;

    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * Stores only the library's id; an article saved without setArticlesLibrary has no library and
     * appears in no library's articles collection.
     */
    @DatabaseField(columnName = "articles_library_uid", foreign = true)
    private ArticlesLibrary articlesLibrary;


    /**
     * Finds the Article with the given UID, null if not found
     *
     * @param UID the UID of the Article
     * @return the Article
     */
    public static Article findByUID(String UID) {
        // Null when no row matches or the query fails.
        Article article = null;

        try {
            article = DatabaseHelper.getInstance().getById(Article.class, UID);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return article;
    }

    /**
     * Returns all Articles
     *
     * @return All Articles
     */
    public static List<Article> getAll() {
        List<Article> articles = null;

        try {
            articles = DatabaseHelper.getInstance().getAll(Article.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // A failed query returns an empty list instead of null.
        if(articles == null)
            articles = new ArrayList<>();

        return articles;
    }

    /**
     * Creates or updates an Article in the Database
     * @param articles The Article
     */
    public static void createOrUpdate(Article articles) {
        // Errors are printed and swallowed, so a failed write goes unnoticed by the caller.
        try {
            DatabaseHelper.getInstance().createOrUpdate(articles);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /* Required Empty Constructor */
    public Article(){}

    /**
     * Parametrized constructor
     * @param UID The Article UID
     * @param title The Article title
     * @param body The Article body
     * @param posterImageURL The Article image url
     * @param ordination The Article ordination
     */
    public Article(String UID, String title, String body, String posterImageURL, Integer ordination) {
        // Sets every column except the library link, which stays null until setArticlesLibrary is
        // called.
        this.UID = UID;
        this.title = title;
        this.body = body;
        this.posterImageURL = posterImageURL;
        this.ordination = ordination;
    }

    public ArticlesLibrary getArticlesLibrary() {
        return articlesLibrary;
    }

    public void setArticlesLibrary(ArticlesLibrary articlesLibrary) {
        this.articlesLibrary = articlesLibrary;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the UID only; two articles with null UIDs are equal.
        return obj instanceof Article && Objects.equals(getUID(), ((Article) obj).getUID());
    }

    @Override
    public int hashCode() {
        // Returning 0 for a null UID keeps hashCode consistent with equals.
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
