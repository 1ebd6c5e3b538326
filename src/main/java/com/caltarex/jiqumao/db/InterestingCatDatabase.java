/*
 * Room database singleton holding the works_drafts table, opened lazily on the first getInstance
 * call with the application context.
 */
package com.caltarex.jiqumao.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.blankj.utilcode.util.Utils;
import com.caltarex.jiqumao.db.dao.WorksDraftsDao;
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;

/**
 *    desc   : 本地数据库（Room），目前只保存作品草稿
 */
@Database(entities = {WorksDraftsInfo.class}, version = 1, exportSchema = false)
public abstract class InterestingCatDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "interesting_cat.db";

    private static volatile InterestingCatDatabase sInstance;

    public static InterestingCatDatabase getInstance() {
        if (sInstance == null) {
            synchronized (InterestingCatDatabase.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances; volatile makes the finished instance visible to other
                // threads.
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(Utils.getApp(), InterestingCatDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract WorksDraftsDao getWorksDraftsDao();
}
