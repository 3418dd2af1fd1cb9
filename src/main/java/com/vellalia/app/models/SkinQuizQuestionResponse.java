package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One answer choice of a SkinQuizQuestion, linked through the skin_quiz_question_uid column.
 */
public class SkinQuizQuestionResponse implements Serializable {

    @SerializedName("uid")
    @DatabaseField(columnName = "uid", id = true)
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageURL;

    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    @DatabaseField(columnName = "skin_quiz_question_uid", foreign = true)
    private SkinQuizQuestion skinQuizQuestion;

    /**
     * Retrieves a skin quiz question response for the given id from the database, or null if no Item was found with the given id.
     *
     * @param UID Id of the Item to retrieve.
     * @return Retrieved Item, or null if no Item was found with the given id.
     */
    public static SkinQuizQuestionResponse findByUID(String UID) {
        SkinQuizQuestionResponse response = null;
        try {
            // Null for no row or a swallowed SQLException.
            response = DatabaseHelper.getInstance().getById(SkinQuizQuestionResponse.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Query the database and retrieve all Items.
     *
     * @return A List containing all Items, or an empty list if no Items exist.
     */
    public static List<SkinQuizQuestionResponse> getAll() {
        List<SkinQuizQuestionResponse> responses = null;
        try {
            responses = DatabaseHelper.getInstance().getAll(SkinQuizQuestionResponse.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Never null. Failures also give an empty list.
        return responses != null ? responses : new ArrayList<SkinQuizQuestionResponse>();
    }

    /**
     * Creates a new Item in the database if no Item exist with the same id, otherwise it updates the existing Item.
     *
     * @param response Item to create or update.
     */
    public static void createOrUpdate(SkinQuizQuestionResponse response) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(response);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needed by ORMLite, which builds rows through a no-arg constructor.
     */
    public SkinQuizQuestionResponse() {
    }

    public SkinQuizQuestionResponse(String UID, String title, String description, String imageURL, Integer ordination, SkinQuizQuestion skinQuizQuestion) {
        this.UID = UID;
        this.title = title;
        this.description = description;
        this.imageURL = imageURL;
        this.ordination = ordination;
        // Persisting this response stores the question's UID in skin_quiz_question_uid.
        this.skinQuizQuestion = skinQuizQuestion;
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

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public Integer getOrdination() {
        return ordination;
    }

    public void setOrdination(Integer ordination) {
        this.ordination = ordination;
    }

    /**
     * Looks the question up again by UID, so the caller gets a fully loaded question with its
     * eager responses. This costs one query per call. Returns null if that question row is missing
     * or the query fails.
     */
    public SkinQuizQuestion getSkinQuizQuestion() {
        return SkinQuizQuestion.findByUID(skinQuizQuestion.getUID());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SkinQuizQuestionResponse && Objects.equals(getUID(), ((SkinQuizQuestionResponse) other).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
