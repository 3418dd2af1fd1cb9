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
 * A cached instruction, mapped from JSON by Gson and stored by ORMLite. Equality and hash use the
 * UID only.
 */
public class Instruction implements Serializable {

    @SerializedName("uid")
    @DatabaseField(columnName = "uid", id = true)
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("body")
    @DatabaseField(columnName = "body")
    private String body;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "image_url")
    private String image_url;

    /**
     * Retrieves an instruction for the given id from the database, or null if no Item was found with the given id.
     *
     * @param UID Id of the Item to retrieve.
     * @return Retrieved Item, or null if no Item was found with the given id.
     */
    public static Instruction findByUID(String UID) {
        Instruction instruction = null;
        try {
            // Null when no row has this UID or when the query throws, since the SQLException is
            // only printed.
            instruction = DatabaseHelper.getInstance().getById(Instruction.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return instruction;
    }

    /**
     * Query the database and retrieve all Items.
     *
     * @return A List containing all Items, or an empty list if no Items exist.
     */
    public static List<Instruction> getAll() {
        List<Instruction> instructions = null;
        try {
            instructions = DatabaseHelper.getInstance().getAll(Instruction.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Never null: a failed query returns an empty list as well.
        return instructions != null ? instructions : new ArrayList<Instruction>();
    }

    /**
     * Creates a new Item in the database if no Item exist with the same id, otherwise it updates the existing Item.
     *
     * @param instruction Item to create or update.
     */
    public static void createOrUpdate(Instruction instruction) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(instruction);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needed by ORMLite, which builds rows through a no-arg constructor.
     */
    public Instruction() {
    }

    public Instruction(String UID, String title, String body, String description, String image_url) {
        this.UID = UID;
        this.title = title;
        this.body = body;
        this.description = description;
        this.image_url = image_url;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The accessors are named ImageURL while the field keeps the column's snake-case name.
     */
    public String getImageURL() {
        return image_url;
    }

    public void setImageURL(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Instruction && Objects.equals(getUID(), ((Instruction) other).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
