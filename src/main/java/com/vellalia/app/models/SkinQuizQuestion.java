package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SkinQuizQuestion implements Serializable {

    @SerializedName("uid")
    @DatabaseField(columnName = "uid", id = true)
    private String UID;

    /**
     * Eager, so loading a question also loads its responses. foreignFieldName must match the field
     * in SkinQuizQuestionResponse that points back here.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "skinQuizQuestion")
    ForeignCollection<SkinQuizQuestionResponse> responses;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * A Boolean, so it is null when the column holds no value.
     */
    @DatabaseField(columnName = "multiple_response")
    private Boolean isMultipleResponse;

    /**
     * Retrieves a skin quiz question for the given id from the database, or null if no Item was found with the given id.
     *
     * @param UID Id of the Item to retrieve.
     * @return Retrieved Item, or null if no Item was found with the given id.
     */
    public static SkinQuizQuestion findByUID(String UID) {
        SkinQuizQuestion question = null;
        try {
            // Null for no matching row or a swallowed SQLException.
            question = DatabaseHelper.getInstance().getById(SkinQuizQuestion.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return question;
    }

    /**
     * Query the database and retrieve all Items.
     *
     * @return A List containing all Items, or an empty list if no Items exist.
     */
    public static List<SkinQuizQuestion> getAll() {
        List<SkinQuizQuestion> faqs = null;
        try {
            faqs = DatabaseHelper.getInstance().getAll(SkinQuizQuestion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Never null; a failure gives an empty list. Because responses are eager, each question
        // returned here carries its responses.
        return faqs != null ? faqs : new ArrayList<SkinQuizQuestion>();
    }

    /**
     * Creates a new Item in the database if no Item exist with the same id, otherwise it updates the existing Item.
     *
     * @param faq Item to create or update.
     */
    public static void createOrUpdate(SkinQuizQuestion faq) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(faq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SkinQuizQuestion() {
    }

    public SkinQuizQuestion(String UID, String title, String description, Integer ordination, Boolean isMultipleResponse) {
        this.UID = UID;
        this.title = title;
        this.description = description;
        this.ordination = ordination;
        this.isMultipleResponse = isMultipleResponse;
    }

    public String getUID() {
        return UID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Integer getOrdination() {
        return ordination;
    }

    public Boolean isMultipleResponse() {
        return isMultipleResponse;
    }

    /**
     * Returns a copy, so changes to the list do not reach the foreign collection. A question built
     * through a constructor has no collection and gives an empty list.
     */
    public List<SkinQuizQuestionResponse> getResponses() {
        return responses == null ? new ArrayList<SkinQuizQuestionResponse>() : new ArrayList<>(responses);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SkinQuizQuestion && Objects.equals(getUID(), ((SkinQuizQuestion) other).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
