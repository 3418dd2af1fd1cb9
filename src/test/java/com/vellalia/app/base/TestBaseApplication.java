package com.vellalia.app.base;

import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.j256.ormlite.dao.DaoManager;
import com.vellalia.app.ContainerHolderSingleton;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.data_managers.VellaliaDemandwareDataManager;
import com.vellalia.app.data_managers.VellaliaIrisDataManager;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application, but in the same JVM, so the app's process-wide
 * singletons (the database helper, the data managers, the broadcast manager, Glide) would carry one
 * test's database and receivers into the next. Robolectric uses this class, named Test + the
 * manifest's application class, in place of BaseApplication: it clears them, as a new process
 * would, and then starts BaseApplication unchanged.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        DatabaseHelper helper = (DatabaseHelper) clear(DatabaseHelper.class, "instance");
        if (helper != null) {
            helper.close();
        }
        DaoManager.clearCache();
        clear(DataManager.class, "mDataManager");
        clear(VellaliaIrisDataManager.class, "mDataManager");
        clear(VellaliaDemandwareDataManager.class, "mDataManager");
        clear(VellaliaBluetoothManager.class, "sVellaliaBluetoothManagerInstance");
        clear(ContainerHolderSingleton.class, "containerHolder");
        clear(BaseApplication.class, "uniqueID");
        clear(LocalBroadcastManager.class, "mInstance");
        Glide.tearDown();
        // Butter Knife turns clicks off until a posted task turns them on again; a test that ended
        // before its looper ran that task would leave every click of the next test dead.
        set(DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }

    private static Object clear(Class<?> owner, String staticField) {
        return set(owner, staticField, null);
    }

    private static Object set(Class<?> owner, String staticField, Object value) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
