/*
 * Run as a standalone Java program so OrmLite writes the ormlite_config.txt table configuration
 * that the database helper loads.
 */
package com.vellalia.app.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt");
    }
}
