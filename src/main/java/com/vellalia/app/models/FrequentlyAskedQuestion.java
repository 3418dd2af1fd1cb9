package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FrequentlyAskedQuestion implements Serializable {

    /**
     * The UID is the primary key, so createOrUpdate replaces any stored row with the same UID.
     */
    @SerializedName("uid")
    @DatabaseField(columnName = "uid", id = true)
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("body")
    @DatabaseField(columnName = "body")
    private String body;

    @SerializedName("category")
    @DatabaseField(columnName = "category")
    private String category;

    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * Retrieves a faq for the given id from the database, or null if no Item was found with the given id.
     *
     * @param UID Id of the Item to retrieve.
     * @return Retrieved Item, or null if no Item was found with the given id.
     */
    public static FrequentlyAskedQuestion findByUID(String UID) {
        // A SQLException is printed and swallowed. Null here means either no row has that UID or
        // the query failed.
        FrequentlyAskedQuestion FrequentlyAskedQuestion = null;
        try {
            FrequentlyAskedQuestion = DatabaseHelper.getInstance().getById(FrequentlyAskedQuestion.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return FrequentlyAskedQuestion;
    }

    /**
     * Query the database and retrieve all Items.
     *
     * @return A List containing all Items, or an empty list if no Items exist.
     */
    public static List<FrequentlyAskedQuestion> getAll() {
        List<FrequentlyAskedQuestion> FrequentlyAskedQuestions = null;
        try {
            FrequentlyAskedQuestions = DatabaseHelper.getInstance().getAll(FrequentlyAskedQuestion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Never returns null. A failed query also yields an empty list, so callers cannot tell it
        // apart from an empty table.
        return FrequentlyAskedQuestions != null ? FrequentlyAskedQuestions : new ArrayList<FrequentlyAskedQuestion>();
    }


    /**
     * Returns one FrequentlyAskedQuestion per distinct category value, with only the category
     * column selected. Read only getCategory() from the results. Gives an empty list on failure.
     */
    public static List<FrequentlyAskedQuestion> getAllCategories() {
        List<FrequentlyAskedQuestion> categories = null;
        try {
            categories = DatabaseHelper.getInstance().getDao(FrequentlyAskedQuestion.class).queryBuilder()
                    .distinct()
                    .selectColumns("category")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return categories != null ? categories : new ArrayList<FrequentlyAskedQuestion>();
    }


    /**
     * Creates a new Item in the database if no Item exist with the same id, otherwise it updates the existing Item.
     *
     * @param FrequentlyAskedQuestion Item to create or update.
     */
    public static void createOrUpdate(FrequentlyAskedQuestion FrequentlyAskedQuestion) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(FrequentlyAskedQuestion);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORMLite builds rows through a no-arg constructor, which must be declared now that another
     * constructor exists.
     */
    public FrequentlyAskedQuestion() {
    }

    /**
     * The category is not set here and stays null until setCategory is called.
     */
    public FrequentlyAskedQuestion(String UID, String title, String body, Integer ordination) {
        this.UID = UID;
        this.title = title;
        this.body = body;
        this.ordination = ordination;
    }

    public Integer getOrdination() {
        return ordination;
    }

    public void setOrdination(Integer ordination) {
        this.ordination = ordination;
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FrequentlyAskedQuestion && getUID() != null && getUID().equals(((FrequentlyAskedQuestion) other).getUID()));
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
