/*
 * Room database for the app, held as a lazily built singleton that lasts for the whole process.
 * Room generates the implementations of the abstract DAO accessors, and callers get each DAO from
 * the instance returned by getDatabase. All queries and transactions run on the app's disk
 * executor, and the database file is named "AppDb4". Two migrations bring older files up to schema
 * version 3: the first adds three tables and the second adds indexes.
 */
package fma.appdata.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.falcon.App;
import fma.appdata.room.dao.ActivitiesAUDao;
import fma.appdata.room.dao.AppUserDao;
import fma.appdata.room.dao.BaseFalconFUserDao;
import fma.appdata.room.dao.BaseFalconUserDao;
import fma.appdata.room.dao.BaseStoryDataDao;
import fma.appdata.room.dao.FalconUserDao;
import fma.appdata.room.dao.FollowListsAUDao;
import fma.appdata.room.dao.FollowListsFUDao;
import fma.appdata.room.dao.LogsRMDao;
import fma.appdata.room.dao.PostCommentersAUDao;
import fma.appdata.room.dao.PostCommentersFUDao;
import fma.appdata.room.dao.PostLikersAUDao;
import fma.appdata.room.dao.PostLikersFUDao;
import fma.appdata.room.dao.StatisticsGeneralAUDao;
import fma.appdata.room.dao.StatisticsPostAUDao;
import fma.appdata.room.dao.StoryTrayAUDao;
import fma.appdata.room.dao.StoryViewersAUDao;
import fma.appdata.room.dao.TrackersDao;
import fma.appdata.room.dao.UserPostsAUDao;
import fma.appdata.room.dao.UserPostsFUDao;
import fma.appdata.room.dao.UserStoriesAUDao;

public abstract class AppDatabase extends RoomDatabase {
    //ABSTRACT
    public abstract AppUserDao appUserDao();
    public abstract ActivitiesAUDao activitiesAUDao();
    public abstract StoryTrayAUDao storyTrayAUDao();
    public abstract UserStoriesAUDao userStoriesAUDao();
    public abstract PostLikersAUDao postLikersAUDao();
    public abstract PostCommentersAUDao postCommentersAUDao();
    public abstract UserPostsAUDao userPostsAUDao();
    public abstract StoryViewersAUDao storyViewersAUDao();
    public abstract StatisticsPostAUDao statisticsPostAUDao();
    public abstract StatisticsGeneralAUDao statisticsGeneralAUDao();

    public abstract TrackersDao trackersDao();
    public abstract FalconUserDao falconUserDao();
    public abstract FollowListsFUDao followListsFUDao();
    public abstract BaseFalconUserDao baseFalconUserDao();
    public abstract BaseFalconFUserDao baseFalconFUserDao();
    public abstract LogsRMDao logsRMDao();
    public abstract BaseStoryDataDao baseStoryDataDao();
    public abstract PostLikersFUDao postLikersFUDao();
    public abstract PostCommentersFUDao postCommentersFUDao();
    public abstract UserPostsFUDao userPostsFUDao();
    public abstract FollowListsAUDao followListsAUDao();



    //INSTANCE CREATOR
    private static AppDatabase INSTANCE;

    /**
     * This only drops the cached reference. The next getDatabase call builds a new Room instance.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The application context
     * is passed to Room so that the static singleton does not keep an Activity alive.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        // Both migrations are registered on the builder. Room fails to open a file at version 1 or
        // 2 without a path to the current version, because no destructive fallback is configured
        // here.
        if (INSTANCE == null) {
            INSTANCE =
                    Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "AppDb4")
                            .setQueryExecutor(App.Companion.getInstance().getExecutors().getDiskExecutor())
                            .setTransactionExecutor(App.Companion.getInstance().getExecutors().getDiskExecutor())
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .build();
        }

        return INSTANCE;
    }

    //MIGRATION HELPER
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Creates the three tables that version 2 introduces. Room validates the migrated schema
        // against the entity definitions, so the column types, NOT NULL flags and primary keys
        // here must match those entities exactly.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // ActivitiesTU rows are keyed by randomId, so two rows cannot share a randomId.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ActivitiesTU` (`pk` INTEGER NOT NULL, " +
                    "`fUserPk` INTEGER NOT NULL, `activityType` TEXT NOT NULL, `data1` TEXT NOT NULL" +
                    ", `data2` TEXT NOT NULL, `data3` TEXT NOT NULL, `randomId` TEXT NOT NULL, " +
                    "`creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsGeneralTU`" +
                    " (`pk` INTEGER NOT NULL, `likeTotal` INTEGER NOT NULL, `commentTotal` " +
                    "INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` " +
                    "INTEGER NOT NULL, `mediaCount` INTEGER NOT NULL, `oldestPostTakenAt` " +
                    "INTEGER NOT NULL, `latestPostTakenAt` INTEGER NOT NULL, `randomId` TEXT NOT NULL, " +
                    "`creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
            // Uses a composite key, so each (pk, fUserPk) pair can appear only once.
            database.execSQL("CREATE TABLE IF NOT EXISTS `TrackerUsers` (`pk` " +
                    "INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, " +
                    "`updateTime` INTEGER NOT NULL, PRIMARY KEY(`pk`, `fUserPk`))");

        }
    };

    /**
     * Adds lookup indexes to tables that already exist. IF NOT EXISTS makes a rerun harmless, and
     * the index names must match the ones Room expects from the entities.
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE INDEX IF NOT EXISTS `pk_timeAU` ON `ActivitiesAU` (`pk`, `creationTime`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkATU` ON `ActivitiesTU` (`pk`, `fUserPk`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `pk_timeATU` ON `ActivitiesTU` (`pk`, `creationTime`)");

            //index for story viewer
            database.execSQL("CREATE INDEX IF NOT EXISTS `pk_timeSAU` ON `StoryViewersAU` (`pk`, `updateTime`)");

        }
    };
}
