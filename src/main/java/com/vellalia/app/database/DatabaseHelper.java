/*
 * Keeps one app-wide OrmLite SQLite helper and provides generic data access on top of it. On first
 * install, onCreate builds every model table. On a version bump, onUpgrade walks one migration
 * step per version until it reaches the current version. After either path it calls
 * BaseApplication.initializeDatabase. The generic helpers all resolve an OrmLite Dao from the
 * model class and run a single query, upsert or delete through it.
 */
package com.vellalia.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.models.ApplicationSettings;
import com.vellalia.app.models.Article;
import com.vellalia.app.models.ArticlesLibrary;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaCleanser;
import com.vellalia.app.models.VellaliaDevice;
import com.vellalia.app.models.VellaliaDeviceColor;
import com.vellalia.app.models.VellaliaMode;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.VellaliaRoutineBrushHead;
import com.vellalia.app.models.VellaliaRoutineSetting;
import com.vellalia.app.models.VellaliaStore;
import com.vellalia.app.models.VellaliaUseRegion;
import com.vellalia.app.models.FrequentlyAskedQuestion;
import com.vellalia.app.models.Instruction;
import com.vellalia.app.models.LoyaltyReward;
import com.vellalia.app.models.LoyaltyTermsAndCondition;
import com.vellalia.app.models.Product;
import com.vellalia.app.models.SkinQuizQuestion;
import com.vellalia.app.models.SkinQuizQuestionResponse;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserAchievement;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.UserCustomRoutineSetting;
import com.vellalia.app.models.UserDevice;
import com.vellalia.app.models.UserEventLog;
import com.vellalia.app.models.UserNotification;
import com.vellalia.app.models.UserReminder;
import com.vellalia.app.models.UserSelfie;
import com.vellalia.app.models.UserSkinQuizResponse;
import com.vellalia.app.models.Video;
import com.vellalia.app.models.VideosLibrary;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this value makes Android call onUpgrade, so each bump needs a matching
     * updateFromVersionN case for the version being left.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "Vellalia_201808012214.db";

    private static DatabaseHelper instance;

    /**
     * Passes the raw ormlite_config resource so OrmLite reads the prebuilt table configuration
     * that DatabaseConfigUtil generates.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Creates the helper lazily on first call from the application context held by
     * BaseApplication. Every later call returns that same shared object.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(BaseApplication.getContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Creates all 34 model tables on a fresh database. Any SQLException is rethrown unchecked,
        // so a failed install aborts instead of leaving a partial schema unnoticed.
        try {
            TableUtils.createTable(connectionSource, Achievement.class);
            TableUtils.createTable(connectionSource, ApplicationSettings.class);
            TableUtils.createTable(connectionSource, Article.class);
            TableUtils.createTable(connectionSource, ArticlesLibrary.class);
            TableUtils.createTable(connectionSource, VellaliaStore.class);
            TableUtils.createTable(connectionSource, VellaliaMode.class);
            TableUtils.createTable(connectionSource, VellaliaCleanser.class);
            TableUtils.createTable(connectionSource, VellaliaUseRegion.class);
            TableUtils.createTable(connectionSource, VellaliaDeviceColor.class);
            TableUtils.createTable(connectionSource, VellaliaDevice.class);
            TableUtils.createTable(connectionSource, VellaliaBrushHead.class);
            TableUtils.createTable(connectionSource, VellaliaRoutine.class);
            TableUtils.createTable(connectionSource, VellaliaRoutineBrushHead.class);
            TableUtils.createTable(connectionSource, VellaliaRoutineSetting.class);
            TableUtils.createTable(connectionSource, FrequentlyAskedQuestion.class);
            TableUtils.createTable(connectionSource, Instruction.class);
            TableUtils.createTable(connectionSource, Product.class);
            TableUtils.createTable(connectionSource, SkinQuizQuestion.class);
            TableUtils.createTable(connectionSource, SkinQuizQuestionResponse.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, UserAchievement.class);
            TableUtils.createTable(connectionSource, UserBrushHead.class);
            TableUtils.createTable(connectionSource, UserCustomRoutine.class);
            TableUtils.createTable(connectionSource, UserCustomRoutineSetting.class);
            TableUtils.createTable(connectionSource, UserDevice.class);
            TableUtils.createTable(connectionSource, UserNotification.class);
            TableUtils.createTable(connectionSource, UserReminder.class);
            TableUtils.createTable(connectionSource, UserEventLog.class);
            TableUtils.createTable(connectionSource, UserSelfie.class);
            TableUtils.createTable(connectionSource, UserSkinQuizResponse.class);
            TableUtils.createTable(connectionSource, Video.class);
            TableUtils.createTable(connectionSource, VideosLibrary.class);
            TableUtils.createTable(connectionSource, LoyaltyReward.class);
            TableUtils.createTable(connectionSource, LoyaltyTermsAndCondition.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            // This runs whether or not table creation succeeded. When creation fails, the
            // RuntimeException still propagates after this call.
            BaseApplication.initializeDatabase();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Applies the single step for oldVersion only, then recurses with oldVersion + 1. For
        // example, going from 1 to 4 runs steps 1, 2 and 3, and the call with (4, 4) matches no
        // case and initializes the database.
        switch (oldVersion) {
            case 1:
                updateFromVersion1(connectionSource);
                break;
            case 2:
                updateFromVersion2(connectionSource);
                break;
            case 3:
                updateFromVersion3(connectionSource);
                break;
        }

        // Initialization happens once, at the end of the chain, after every migration step has
        // run.
        if (oldVersion == newVersion) {
            BaseApplication.initializeDatabase();
        } else {
            onUpgrade(db, connectionSource, oldVersion + 1, newVersion);
        }
    }

    private void updateFromVersion1(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, UserSkinQuizResponse.class);
            TableUtils.createTableIfNotExists(connectionSource, UserAchievement.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private void updateFromVersion2(ConnectionSource connectionSource) {
        try {
            // With ignoreErrors false, a missing table throws, which is then wrapped as
            // RuntimeException. Dropping and recreating UserDevice and FrequentlyAskedQuestion
            // discards all their existing rows.
            TableUtils.dropTable(connectionSource, UserDevice.class, false);
            TableUtils.createTable(connectionSource, UserDevice.class);

            TableUtils.dropTable(connectionSource, FrequentlyAskedQuestion.class, false);
            TableUtils.createTable(connectionSource, FrequentlyAskedQuestion.class);

            TableUtils.createTableIfNotExists(connectionSource, LoyaltyReward.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only adds the LoyaltyTermsAndCondition table. createTableIfNotExists makes this a no-op when
     * the table is already there.
     */
    private void updateFromVersion3(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, LoyaltyTermsAndCondition.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> List<T> getAll(Class<T> t) throws SQLException {
        return getDao(t).queryForAll();
    }

    /**
     * field is a column name. isAsc true sorts ascending and false sorts descending.
     */
    public <T> List<T> getAllOrdered(Class<T> t, String field, boolean isAsc) throws SQLException {
        return getDao(t).queryBuilder().orderBy(field, isAsc).query();
    }

    /**
     * createOrUpdate inserts when the object's id has no row and updates that row otherwise.
     */
    public <T> void fillObject(Class<T> t, T obj) throws SQLException {
        getDao(t).createOrUpdate(obj);
    }

    /**
     * Writes each object with its own createOrUpdate call and no wrapping transaction. If one
     * write fails partway, the objects before it stay written.
     */
    public <T> void fillObjects(Class<T> t, Collection<T> col) throws SQLException {
        Dao dao = getDao(t);
        for (T obj: col) {
            dao.createOrUpdate(obj);
        }
    }

    /**
     * The explicit type arguments give a Dao keyed by Object, so any id type can be passed to
     * queryForId. It returns null when no row matches.
     */
    public <T> T getById(Class<T> t, Object id) throws SQLException {
        return this.<Dao<T, Object>, T>getDao(t).queryForId(id);
    }

    /**
     * filter maps column names to required values, all combined with AND. The where helper builds
     * a one-entry filter.
     */
    public <T> List<T> query(Class<T> t, Map<String, Object> filter) throws SQLException {
        return getDao(t).queryForFieldValues(filter);
    }

    public <T> List<T> queryNot(Class<T> t, String field, int value) throws SQLException {
        return getDao(t).queryBuilder().where().ne(field, value).query();
    }

    /**
     * Runs the full query and returns the first row in result order, or null when nothing matches.
     */
    public <T> T queryFirst(Class<T> t, Map<String, Object> filter) throws SQLException {
        List<T> results = getDao(t).queryForFieldValues(filter);
        return results.size() > 0 ? results.get(0) : null;
    }

    /**
     * The Dao is chosen from the object's runtime class, so the caller does not pass a Class. A
     * null object fails at getClass.
     */
    public <T> Dao.CreateOrUpdateStatus createOrUpdate(T object) throws SQLException {
        return ((Dao) getDao(object.getClass())).createOrUpdate(object);
    }

    /**
     * Returns rows whose columnName equals value. Note the argument order: value comes before the
     * column.
     */
    public <T> List<T> getAllObject(Class<T> classType, Object value, String columnName) throws SQLException {
        return getDao(classType).queryBuilder().where().eq(columnName, value).query();
    }

    public <T> int deleteById(Class<T> t, Object id) throws SQLException {
        return this.<Dao<T, Object>, T>getDao(t).deleteById(id);
    }

    /**
     * The delete builder has no where clause, so every row of the table is removed.
     */
    public <T> void deleteAll(Class<T> t) throws SQLException {
        getDao(t).deleteBuilder().delete();
    }

    /**
     * Builds a single-condition filter for query or queryFirst, such as where("uid", id).
     */
    public static HashMap<String, Object> where(String key, Object value) {
        HashMap<String, Object> filter = new HashMap<>();
        filter.put(key, value);
        return filter;
    }
}
