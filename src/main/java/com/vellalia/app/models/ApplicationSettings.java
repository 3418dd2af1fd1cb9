/*
 * Model for a named setting with text content, stored by ORMLite in columns named id, name and
 * content. The static helpers use the DatabaseHelper singleton and print, then swallow, any
 * SQLException, so callers see a null lookup, an empty list or nothing saved. Equality and hashing
 * use the UID alone.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ApplicationSettings implements Serializable {

    /**
     * Getters and Setters
     */
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The UID is held in the column named id, and findByUID passes its value to getById.
     */
    @DatabaseField(columnName = "id")
    private String UID;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "content")
    private String content;


    /**
     * Finds the ApplicationSettings with the given UID, null if not found
     *
     * @param UID the UID of the ApplicationSettings
     * @return the ApplicationSettings
     */
    public static ApplicationSettings findByUID(String UID) {
        // Null when nothing matches or the query fails.
        ApplicationSettings applicationSettingsStatus = null;

        try {
            applicationSettingsStatus = DatabaseHelper.getInstance().getById(ApplicationSettings.class, UID);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return applicationSettingsStatus;
    }

    /**
     * Returns all ApplicationSettings
     *
     * @return All ApplicationSettings
     */
    public static List<ApplicationSettings> getAll() {
        List<ApplicationSettings> applicationSettingsStatus = null;

        try {
            applicationSettingsStatus = DatabaseHelper.getInstance().getAll(ApplicationSettings.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // Turns a failed query into an empty list so callers can iterate without a null check.
        if(applicationSettingsStatus == null)
            applicationSettingsStatus = new ArrayList<>();

        return applicationSettingsStatus;
    }

    /**
     * Inserts or updates one setting; errors are printed and swallowed, so the caller cannot tell
     * whether the write happened.
     */
    public static void createOrUpdate(ApplicationSettings applicationSettings) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(applicationSettings);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /* Required Empty Constructor */
    public ApplicationSettings(){}

    /**
     * Parametrized constructor
     * @param UID The Applications Settings UID
     * @param name The Applications Settings name
     * @param content The Applications Settings content
     */
    public ApplicationSettings(String UID, String name, String content) {
        // Fills all three fields; nothing reaches the database until createOrUpdate is called.
        this.UID = UID;
        this.name = name;
        this.content = content;
    }

    @Override
    public boolean equals(Object obj) {
        // Two settings with the same UID are equal even when name or content differ, and two with
        // null UIDs are equal too.
        return obj instanceof ApplicationSettings && Objects.equals(getUID(), ((ApplicationSettings) obj).getUID());
    }

    @Override
    public int hashCode() {
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
