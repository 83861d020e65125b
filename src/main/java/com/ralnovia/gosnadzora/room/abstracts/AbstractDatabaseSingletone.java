/*
 * Builds Room databases for subclasses from an Application held in a static field. init stores the
 * Application; if it was never called, create falls back to MyApplication.getApplication() and
 * keeps that result too. getRoomDatabase forwards to create, which applies the optional
 * main-thread, callback and migration settings to a builder and returns the built database.
 * Nothing is cached in this class.
 */
package com.ralnovia.gosnadzora.room.abstracts;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzora.MyApplication;

/*обобщение создание синглтона Базы Данных*/
public abstract class AbstractDatabaseSingletone {
    /**
     * Shared by all subclasses, set by init or lazily by create, and null until one of them runs.
     */
    private static Application app = null;

    public static void init(Application applicationContext) {
        app = applicationContext;
    }

    /*Создание базы*/
    private static <T extends RoomDatabase> T create(@NonNull Class<T> clazz, @NonNull String name,
                                                     RoomDatabase.Callback callBack,
                                                     boolean allowMainThreadQueries,
                                                     Migration... migrations) {
        if (app == null) {
            app = MyApplication.getApplication();
            // Without an Application no builder can be made, so callers get null here and must
            // check for it.
            if(app == null) return null;
        }
        RoomDatabase.Builder builder = Room.databaseBuilder(app, clazz, name);
        if (allowMainThreadQueries) builder.allowMainThreadQueries();
        if (callBack != null) builder.addCallback(callBack);
        if (migrations != null) builder.addMigrations(migrations);
        return (T) builder.build();
    }

    protected static <T extends RoomDatabase> T getRoomDatabase(@NonNull Class<T> clazz, @NonNull String name,
                                                          RoomDatabase.Callback callBack,
                                                          boolean allowMainThreadQueries,
                                                          Migration... migrations) {
        return create(clazz, name, callBack, allowMainThreadQueries, migrations);
    }
}
