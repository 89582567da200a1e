/*
 * Backs the app's Room database: it hands out one shared instance of each DAO, creates, drops,
 * validates and empties the 23 tables of schema version 3, and sets up table-change tracking.
 * Room's builder calls createOpenHelper and createInvalidationTracker while initialising the
 * database. From then on, the open helper runs createAllTables on a new file, migrations or
 * dropAllTables on an upgrade, onValidateSchema to compare the file with the expected tables, and
 * onOpen on every open. The same 23 table names are listed in clearAllTables,
 * createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema, so a table added
 * or renamed has to change in all of them. The identity hash written to room_master_table is what
 * an existing file is checked against.
 */
package fma.appdata.room;

import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import fma.appdata.room.dao.ActivitiesAUDao;
import fma.appdata.room.dao.ActivitiesAUDao_Impl;
import fma.appdata.room.dao.AppUserDao;
import fma.appdata.room.dao.AppUserDao_Impl;
import fma.appdata.room.dao.BaseFalconFUserDao;
import fma.appdata.room.dao.BaseFalconFUserDao_Impl;
import fma.appdata.room.dao.BaseFalconUserDao;
import fma.appdata.room.dao.BaseFalconUserDao_Impl;
import fma.appdata.room.dao.BaseStoryDataDao;
import fma.appdata.room.dao.BaseStoryDataDao_Impl;
import fma.appdata.room.dao.FalconUserDao;
import fma.appdata.room.dao.FalconUserDao_Impl;
import fma.appdata.room.dao.FollowListsAUDao;
import fma.appdata.room.dao.FollowListsAUDao_Impl;
import fma.appdata.room.dao.FollowListsFUDao;
import fma.appdata.room.dao.FollowListsFUDao_Impl;
import fma.appdata.room.dao.LogsRMDao;
import fma.appdata.room.dao.LogsRMDao_Impl;
import fma.appdata.room.dao.PostCommentersAUDao;
import fma.appdata.room.dao.PostCommentersAUDao_Impl;
import fma.appdata.room.dao.PostCommentersFUDao;
import fma.appdata.room.dao.PostCommentersFUDao_Impl;
import fma.appdata.room.dao.PostLikersAUDao;
import fma.appdata.room.dao.PostLikersAUDao_Impl;
import fma.appdata.room.dao.PostLikersFUDao;
import fma.appdata.room.dao.PostLikersFUDao_Impl;
import fma.appdata.room.dao.StatisticsGeneralAUDao;
import fma.appdata.room.dao.StatisticsGeneralAUDao_Impl;
import fma.appdata.room.dao.StatisticsPostAUDao;
import fma.appdata.room.dao.StatisticsPostAUDao_Impl;
import fma.appdata.room.dao.StoryTrayAUDao;
import fma.appdata.room.dao.StoryTrayAUDao_Impl;
import fma.appdata.room.dao.StoryViewersAUDao;
import fma.appdata.room.dao.StoryViewersAUDao_Impl;
import fma.appdata.room.dao.TrackersDao;
import fma.appdata.room.dao.TrackersDao_Impl;
import fma.appdata.room.dao.UserPostsAUDao;
import fma.appdata.room.dao.UserPostsAUDao_Impl;
import fma.appdata.room.dao.UserPostsFUDao;
import fma.appdata.room.dao.UserPostsFUDao_Impl;
import fma.appdata.room.dao.UserStoriesAUDao;
import fma.appdata.room.dao.UserStoriesAUDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of AppDatabase that answers its DAO accessors and the RoomDatabase hooks: open
 * helper, invalidation tracker, table clearing and required type converters. Room's builder
 * constructs it and calls init, which calls createOpenHelper and createInvalidationTracker before
 * any DAO query can reach the file.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is assigned at most once by its getter. Marking it volatile
   * makes the reference written inside the synchronized block visible to threads that read it
   * without the lock, and keeps them from seeing a half-constructed DAO. The same holds for every
   * DAO field below.
   */
  private volatile ActivitiesAUDao _activitiesAUDao;

  private volatile AppUserDao _appUserDao;

  private volatile BaseFalconFUserDao _baseFalconFUserDao;

  private volatile BaseFalconUserDao _baseFalconUserDao;

  private volatile BaseStoryDataDao _baseStoryDataDao;

  private volatile FalconUserDao _falconUserDao;

  private volatile FollowListsAUDao _followListsAUDao;

  private volatile FollowListsFUDao _followListsFUDao;

  private volatile LogsRMDao _logsRMDao;

  private volatile PostCommentersAUDao _postCommentersAUDao;

  private volatile PostCommentersFUDao _postCommentersFUDao;

  private volatile PostLikersAUDao _postLikersAUDao;

  private volatile PostLikersFUDao _postLikersFUDao;

  private volatile StatisticsGeneralAUDao _statisticsGeneralAUDao;

  private volatile StatisticsPostAUDao _statisticsPostAUDao;

  private volatile StoryTrayAUDao _storyTrayAUDao;

  private volatile StoryViewersAUDao _storyViewersAUDao;

  private volatile TrackersDao _trackersDao;

  private volatile UserPostsAUDao _userPostsAUDao;

  private volatile UserPostsFUDao _userPostsFUDao;

  private volatile UserStoriesAUDao _userStoriesAUDao;

  /**
   * Double-checked lazy creation. The unlocked null test returns the cached DAO without contention
   * once it exists, so only the first callers ever take the lock.
   */
  @Override
  public ActivitiesAUDao activitiesAUDao() {
    if (_activitiesAUDao != null) {
      return _activitiesAUDao;
    } else {
      // Locks on this database object, the same monitor every DAO getter here uses. Two threads
      // creating different DAOs at the same moment therefore wait on each other briefly, but only
      // during first creation.
      synchronized(this) {
        // Re-checked under the lock because another thread may have built the DAO between the
        // unlocked test and entering the monitor. Without this check two instances could be
        // created, and a caller could keep one that is no longer stored in the field.
        if(_activitiesAUDao == null) {
          // The DAO receives this database instance, and the field is per instance, so a DAO built
          // for one AppDatabase_Impl is never handed out by another.
          _activitiesAUDao = new ActivitiesAUDao_Impl(this);
        }
        return _activitiesAUDao;
      }
    }
  }

  /**
   * Same double-checked pattern as activitiesAUDao. Repeated calls return the identical
   * AppUserDao_Impl, so callers may keep the reference or call this each time and get the same
   * object.
   */
  @Override
  public AppUserDao appUserDao() {
    if (_appUserDao != null) {
      return _appUserDao;
    } else {
      synchronized(this) {
        if(_appUserDao == null) {
          _appUserDao = new AppUserDao_Impl(this);
        }
        return _appUserDao;
      }
    }
  }

  /**
   * Returns the one BaseFalconFUserDao for this database. The first call, from whichever thread,
   * builds it while holding the instance monitor; later calls only read the volatile field.
   */
  @Override
  public BaseFalconFUserDao baseFalconFUserDao() {
    if (_baseFalconFUserDao != null) {
      return _baseFalconFUserDao;
    } else {
      synchronized(this) {
        if(_baseFalconFUserDao == null) {
          _baseFalconFUserDao = new BaseFalconFUserDao_Impl(this);
        }
        return _baseFalconFUserDao;
      }
    }
  }

  /**
   * Lazily built like the other getters, with its own field and its own _Impl class, separate from
   * baseFalconFUserDao above.
   */
  @Override
  public BaseFalconUserDao baseFalconUserDao() {
    if (_baseFalconUserDao != null) {
      return _baseFalconUserDao;
    } else {
      synchronized(this) {
        if(_baseFalconUserDao == null) {
          _baseFalconUserDao = new BaseFalconUserDao_Impl(this);
        }
        return _baseFalconUserDao;
      }
    }
  }

  /**
   * Creates the BaseStoryDataDao on first use under the shared lock. Concurrent first calls end up
   * with the same object because of the second null check inside the block.
   */
  @Override
  public BaseStoryDataDao baseStoryDataDao() {
    if (_baseStoryDataDao != null) {
      return _baseStoryDataDao;
    } else {
      synchronized(this) {
        if(_baseStoryDataDao == null) {
          _baseStoryDataDao = new BaseStoryDataDao_Impl(this);
        }
        return _baseStoryDataDao;
      }
    }
  }

  /**
   * Empties all 23 tables in one transaction, then checkpoints the write-ahead log and compacts
   * the file. Rows are deleted, but the tables, their indices and room_master_table remain. The
   * schema and identity hash therefore survive, and the next open needs neither re-creation nor
   * migration.
   */
  @Override
  public void clearAllTables() {
    // Room's check throws when called on the main thread, unless the builder allowed main-thread
    // queries, because the deletes and the VACUUM can block for a long time.
    super.assertNotMainThread();
    // Getting the writable database opens the file first if it is not open yet, which runs the
    // open-helper callbacks (create, migrate, validate, open) before any DELETE is issued.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through RoomDatabase.beginTransaction rather than _db directly lets Room sync its
      // invalidation tracking. Observers of these tables can then be told of the change once the
      // outermost transaction ends.
      super.beginTransaction();
      // No table declares a foreign key, so the order of these deletes carries no constraint. A
      // DELETE without WHERE removes every row, and on an already empty table it does nothing.
      _db.execSQL("DELETE FROM `AppUsers`");
      _db.execSQL("DELETE FROM `FollowListsAU`");
      _db.execSQL("DELETE FROM `PostCommentersAU`");
      _db.execSQL("DELETE FROM `PostLikersAU`");
      _db.execSQL("DELETE FROM `StoryViewersAU`");
      _db.execSQL("DELETE FROM `UserPostsAU`");
      _db.execSQL("DELETE FROM `UserStoriesAU`");
      _db.execSQL("DELETE FROM `LogsRM`");
      _db.execSQL("DELETE FROM `BaseFalconUserData`");
      _db.execSQL("DELETE FROM `BaseFalconStoryData`");
      _db.execSQL("DELETE FROM `StoryTrayAU`");
      _db.execSQL("DELETE FROM `ActivitiesAU`");
      _db.execSQL("DELETE FROM `StatisticsPostAU`");
      _db.execSQL("DELETE FROM `StatisticsGeneralAU`");
      _db.execSQL("DELETE FROM `FalconUsers`");
      _db.execSQL("DELETE FROM `UserPostsFU`");
      _db.execSQL("DELETE FROM `PostLikersFU`");
      _db.execSQL("DELETE FROM `PostCommentersFU`");
      _db.execSQL("DELETE FROM `BaseFalconFUserData`");
      _db.execSQL("DELETE FROM `FollowListsFU`");
      _db.execSQL("DELETE FROM `ActivitiesTU`");
      _db.execSQL("DELETE FROM `StatisticsGeneralTU`");
      _db.execSQL("DELETE FROM `TrackerUsers`");
      // Marks the batch for commit. If any DELETE throws, this step is skipped and endTransaction
      // rolls back all of the deletes, leaving every table as it was.
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the maintenance steps that follow, which SQLite refuses
      // inside an open transaction. Because those steps sit in finally, they also run after a
      // failed, rolled-back batch.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main database file, waiting on
      // readers if it must. The returned cursor is closed at once because only the side effect is
      // wanted. When the file is not in WAL mode there is no log to copy.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If clearAllTables was called inside a caller's own transaction, endTransaction above
      // closes only the nested level and the connection is still in a transaction. VACUUM would
      // fail there, so it is skipped; the rows are still deleted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file to release the pages freed by the deletes, so the database
        // shrinks on disk instead of keeping the empty pages for reuse.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Tells Room which tables to watch so that observable queries re-run when those tables change.
   * Both maps are empty, with capacity 0, because no table is an FTS table with a shadow table and
   * no database view exists whose underlying tables would need tracking. A table left out of the
   * name list would change without notifying anyone observing it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppUsers","FollowListsAU","PostCommentersAU","PostLikersAU","StoryViewersAU","UserPostsAU","UserStoriesAU","LogsRM","BaseFalconUserData","BaseFalconStoryData","StoryTrayAU","ActivitiesAU","StatisticsPostAU","StatisticsGeneralAU","FalconUsers","UserPostsFU","PostLikersFU","PostCommentersFU","BaseFalconFUserData","FollowListsFU","ActivitiesTU","StatisticsGeneralTU","TrackerUsers");
  }

  /**
   * Builds the SQLite open helper that Room uses for every connection. The delegate carries the
   * schema version and all schema callbacks, and RoomOpenHelper wraps it to check the identity
   * hash on open, run migrations on upgrade and validate afterwards. The concrete helper comes
   * from the factory in the configuration, so the SQLite implementation is chosen by the builder
   * rather than here.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _roomDatabaseConfiguration) {
    // 3 is the schema version. A file stored with a lower version goes through Room's migration
    // path, and a higher one through its downgrade handling. The two strings that close this call
    // are the identity hash, which is also written to room_master_table, and a legacy hash
    // accepted from older files; a file whose stored hash equals neither fails to open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_roomDatabaseConfiguration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // pk is the sole primary key. The profile columns from username to biography have no NOT
        // NULL and may hold null. Both times and all signature_ and popularity_ columns are NOT
        // NULL, so an insert lacking any of them fails with a constraint error. Of the popularity_
        // columns, the three ending in _per are REAL and the others INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppUsers` (`pk` INTEGER NOT NULL, `username` TEXT, `fullName` TEXT, `followerCount` INTEGER, `followingCount` INTEGER, `hdProfilePic` TEXT, `mediaCount` INTEGER, `isPrivate` INTEGER, `isVerified` INTEGER, `profilePicId` TEXT, `profilePicUrl` TEXT, `biography` TEXT, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `signature_username` TEXT NOT NULL, `signature_password` TEXT NOT NULL, `signature_device_id` TEXT NOT NULL, `signature_guid` TEXT NOT NULL, `signature_login_attempt_count` TEXT NOT NULL, `signature_phone_id` TEXT NOT NULL, `popularity_popularity` INTEGER NOT NULL, `popularity_eng_follower_score` INTEGER NOT NULL, `popularity_like_per_score` INTEGER NOT NULL, `popularity_foll_vs_foll_score` INTEGER NOT NULL, `popularity_followers_score` INTEGER NOT NULL, `popularity_post_per_score` INTEGER NOT NULL, `popularity_likes_per` REAL NOT NULL, `popularity_comments_per` REAL NOT NULL, `popularity_posts_per` REAL NOT NULL, PRIMARY KEY(`pk`))");
        // The primary key is the pair (pk, fUserPk): one row per pair, while the same fUserPk may
        // appear under any number of pk values. currentListId is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowListsAU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `followerListNow` INTEGER NOT NULL, `followingListNow` INTEGER NOT NULL, `followerRank` INTEGER NOT NULL, `followingRank` INTEGER NOT NULL, `whiteList` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `currentListId` INTEGER, PRIMARY KEY(`pk`, `fUserPk`))");
        // Non-unique index over the same two columns, in the same order, as the composite primary
        // key.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpk` ON `FollowListsAU` (`pk`, `fUserPk`)");
        // Four-column key (postId, commentId, pk, fUserPk). The same comment id on one post is
        // stored once for each pk and fUserPk combination, and postCode and the comment text lie
        // outside the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostCommentersAU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `comment` TEXT NOT NULL, `commentId` TEXT NOT NULL, `commentCreatedAt` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `commentId`, `pk`, `fUserPk`))");
        // Index on (pk, fUserPk) lets lookups by those two columns avoid scanning the table, since
        // they are not the leading columns of the primary key.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkPC` ON `PostCommentersAU` (`pk`, `fUserPk`)");
        // Key (postId, pk, fUserPk) allows one row per pk and fUserPk pair on each post. postCode
        // is stored but not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostLikersAU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `pk`, `fUserPk`))");
        // As with the commenters table, this index serves filters on (pk, fUserPk), which cannot
        // use the key because postId leads it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkPL` ON `PostLikersAU` (`pk`, `fUserPk`)");
        // Key (storyId, pk, fUserPk). falconRank is an ordinary NOT NULL integer column outside
        // the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryViewersAU` (`storyId` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `falconRank` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`storyId`, `pk`, `fUserPk`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkSV` ON `StoryViewersAU` (`pk`, `fUserPk`)");
        // The second index, on (pk, updateTime), lets SQLite find the rows of one pk and range
        // over or sort by updateTime without a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_timeSAU` ON `StoryViewersAU` (`pk`, `updateTime`)");
        // Keyed by postId alone, so a post id occurs once in this table whatever its pk. Every
        // column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPostsAU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `takenAt` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `lowImageUrl` TEXT NOT NULL, `highImageUrl` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
        // Keyed by storyId alone. userPk and storyIdWithPk are ordinary columns, so uniqueness is
        // per story id, not per user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserStoriesAU` (`storyId` TEXT NOT NULL, `userPk` INTEGER NOT NULL, `storyIdWithPk` TEXT NOT NULL, `takenAt` INTEGER NOT NULL, `expiringAt` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `code` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, `mediaLowUrl` TEXT NOT NULL, `mediaWidth` INTEGER NOT NULL, `mediaHeight` INTEGER NOT NULL, `hasAudio` INTEGER NOT NULL, `videoDuration` INTEGER NOT NULL, `videoType` INTEGER NOT NULL, `videoUrl` TEXT NOT NULL, `videoId` TEXT NOT NULL, `viewCount` INTEGER NOT NULL, `videoWidth` INTEGER NOT NULL, `videoHeight` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`storyId`))");
        // logId is a TEXT key. pk, type and both times are required, while message, object1,
        // object2, number1, number2 and json may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogsRM` (`logId` TEXT NOT NULL, `pk` INTEGER NOT NULL, `type` TEXT NOT NULL, `message` TEXT, `object1` TEXT, `object2` TEXT, `number1` INTEGER, `number2` INTEGER, `json` TEXT, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`logId`))");
        // Uses base_-prefixed columns, with creationTimeB and updateTimeB in place of creationTime
        // and updateTime. The key is base_pk.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseFalconUserData` (`base_pk` INTEGER NOT NULL, `base_username` TEXT NOT NULL, `base_full_name` TEXT NOT NULL, `base_profile_pic_url` TEXT NOT NULL, `creationTimeB` INTEGER NOT NULL, `updateTimeB` INTEGER NOT NULL, PRIMARY KEY(`base_pk`))");
        // Carries the story fields of UserStoriesAU, but with fUserPk in place of userPk, no
        // mediaLowUrl or viewCount column, and creationTimeB/updateTimeB as its times. The key is
        // storyId alone, so one story id is stored once regardless of fUserPk.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseFalconStoryData` (`storyId` TEXT NOT NULL, `fUserPk` INTEGER NOT NULL, `storyIdWithPk` TEXT NOT NULL, `takenAt` INTEGER NOT NULL, `expiringAt` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `code` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, `mediaWidth` INTEGER NOT NULL, `mediaHeight` INTEGER NOT NULL, `hasAudio` INTEGER NOT NULL, `videoDuration` INTEGER NOT NULL, `videoType` INTEGER NOT NULL, `videoUrl` TEXT NOT NULL, `videoId` TEXT NOT NULL, `videoWidth` INTEGER NOT NULL, `videoHeight` INTEGER NOT NULL, `creationTimeB` INTEGER NOT NULL, `updateTimeB` INTEGER NOT NULL, PRIMARY KEY(`storyId`))");
        // Key (pk, mediaId). fUserPk lies outside the key, so for a given pk each mediaId has
        // exactly one row and one fUserPk.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryTrayAU` (`pk` INTEGER NOT NULL, `mediaId` TEXT NOT NULL, `fUserPk` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `seenLocal` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`pk`, `mediaId`))");
        // Keyed by randomId alone, so any number of rows may share pk, fUserPk and activityType.
        // Each row needs its own randomId, since inserting a duplicate conflicts with the existing
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivitiesAU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `activityType` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkAC` ON `ActivitiesAU` (`pk`, `fUserPk`)");
        // pk_timeAU on (pk, creationTime) serves queries that pick one pk and bound or order by
        // creation time. pk_fuserpkAC above serves filters on the (pk, fUserPk) pair.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_timeAU` ON `ActivitiesAU` (`pk`, `creationTime`)");
        // randomId is the key, so the same postId may be stored any number of times with different
        // likeCount and commentCount values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsPostAU` (`pk` INTEGER NOT NULL, `postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `takenAt` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        // Also keyed by randomId. pk carries no uniqueness here, so several rows per pk can
        // coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsGeneralAU` (`pk` INTEGER NOT NULL, `likeTotal` INTEGER NOT NULL, `commentTotal` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, `mediaCount` INTEGER NOT NULL, `oldestPostTakenAt` INTEGER NOT NULL, `latestPostTakenAt` INTEGER NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        // Same 29 columns, types and nullability as AppUsers, with pk as the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FalconUsers` (`pk` INTEGER NOT NULL, `username` TEXT, `fullName` TEXT, `followerCount` INTEGER, `followingCount` INTEGER, `hdProfilePic` TEXT, `mediaCount` INTEGER, `isPrivate` INTEGER, `isVerified` INTEGER, `profilePicId` TEXT, `profilePicUrl` TEXT, `biography` TEXT, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `signature_username` TEXT NOT NULL, `signature_password` TEXT NOT NULL, `signature_device_id` TEXT NOT NULL, `signature_guid` TEXT NOT NULL, `signature_login_attempt_count` TEXT NOT NULL, `signature_phone_id` TEXT NOT NULL, `popularity_popularity` INTEGER NOT NULL, `popularity_eng_follower_score` INTEGER NOT NULL, `popularity_like_per_score` INTEGER NOT NULL, `popularity_foll_vs_foll_score` INTEGER NOT NULL, `popularity_followers_score` INTEGER NOT NULL, `popularity_post_per_score` INTEGER NOT NULL, `popularity_likes_per` REAL NOT NULL, `popularity_comments_per` REAL NOT NULL, `popularity_posts_per` REAL NOT NULL, PRIMARY KEY(`pk`))");
        // Column-for-column the same as UserPostsAU, keyed by postId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPostsFU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `takenAt` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `lowImageUrl` TEXT NOT NULL, `highImageUrl` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
        // Same layout and key as PostLikersAU.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostLikersFU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `pk`, `fUserPk`))");
        // The index name pk_fuserpkPLF differs from the one on PostLikersAU because SQLite index
        // names share a single namespace across all tables of a database.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkPLF` ON `PostLikersFU` (`pk`, `fUserPk`)");
        // Same columns and four-column key as PostCommentersAU, with its own index name below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostCommentersFU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `comment` TEXT NOT NULL, `commentId` TEXT NOT NULL, `commentCreatedAt` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `commentId`, `pk`, `fUserPk`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkPCF` ON `PostCommentersFU` (`pk`, `fUserPk`)");
        // Same columns and key as BaseFalconUserData.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseFalconFUserData` (`base_pk` INTEGER NOT NULL, `base_username` TEXT NOT NULL, `base_full_name` TEXT NOT NULL, `base_profile_pic_url` TEXT NOT NULL, `creationTimeB` INTEGER NOT NULL, `updateTimeB` INTEGER NOT NULL, PRIMARY KEY(`base_pk`))");
        // Same layout and (pk, fUserPk) key as FollowListsAU.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowListsFU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `followerListNow` INTEGER NOT NULL, `followingListNow` INTEGER NOT NULL, `followerRank` INTEGER NOT NULL, `followingRank` INTEGER NOT NULL, `whiteList` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `currentListId` INTEGER, PRIMARY KEY(`pk`, `fUserPk`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkF` ON `FollowListsFU` (`pk`, `fUserPk`)");
        // Same columns, randomId key and two indices as ActivitiesAU, with names ending in ATU so
        // they do not collide with the ActivitiesAU indices.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivitiesTU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `activityType` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_fuserpkATU` ON `ActivitiesTU` (`pk`, `fUserPk`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pk_timeATU` ON `ActivitiesTU` (`pk`, `creationTime`)");
        // Same columns as StatisticsGeneralAU, keyed by randomId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsGeneralTU` (`pk` INTEGER NOT NULL, `likeTotal` INTEGER NOT NULL, `commentTotal` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, `mediaCount` INTEGER NOT NULL, `oldestPostTakenAt` INTEGER NOT NULL, `latestPostTakenAt` INTEGER NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        // Key (pk, fUserPk), one row per pair; besides the key there are only the two time
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackerUsers` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`pk`, `fUserPk`))");
        // Room's bookkeeping table. A single row holds the identity hash that each later open
        // compares with the hash passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row even if this runs again. The
        // hash must be the same string as the identity-hash argument of RoomOpenHelper, or the
        // next open fails the integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b62a88d601b941006f66417a47e25940')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AppUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `FollowListsAU`");
        _db.execSQL("DROP TABLE IF EXISTS `PostCommentersAU`");
        _db.execSQL("DROP TABLE IF EXISTS `PostLikersAU`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryViewersAU`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPostsAU`");
        _db.execSQL("DROP TABLE IF EXISTS `UserStoriesAU`");
        _db.execSQL("DROP TABLE IF EXISTS `LogsRM`");
        _db.execSQL("DROP TABLE IF EXISTS `BaseFalconUserData`");
        _db.execSQL("DROP TABLE IF EXISTS `BaseFalconStoryData`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryTrayAU`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivitiesAU`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsPostAU`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsGeneralAU`");
        _db.execSQL("DROP TABLE IF EXISTS `FalconUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPostsFU`");
        _db.execSQL("DROP TABLE IF EXISTS `PostLikersFU`");
        _db.execSQL("DROP TABLE IF EXISTS `PostCommentersFU`");
        _db.execSQL("DROP TABLE IF EXISTS `BaseFalconFUserData`");
        _db.execSQL("DROP TABLE IF EXISTS `FollowListsFU`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivitiesTU`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsGeneralTU`");
        _db.execSQL("DROP TABLE IF EXISTS `TrackerUsers`");
        // mCallbacks holds the callbacks added on the builder and is null when none were added,
        // hence the check before each loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column gives the column name, its SQLite type, whether it is NOT NULL,
        // and its 1-based position in the primary key, with 0 when it is not part of the key. The
        // null argument means the column has no DEFAULT value.
        final HashMap<String, TableInfo.Column> _columnsAppUsers = new HashMap<String, TableInfo.Column>(29);
        // pk has key position 1, the only nonzero position in this table, matching PRIMARY
        // KEY(pk).
        _columnsAppUsers.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
        // Nullable columns pass false for NOT NULL, so an on-disk column that gained or lost NOT
        // NULL would make the table compare unequal.
        _columnsAppUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsAppUsers.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsAppUsers.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", false, 0, null, 1));
        _columnsAppUsers.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", false, 0, null, 1));
        _columnsAppUsers.put("hdProfilePic", new TableInfo.Column("hdProfilePic", "TEXT", false, 0, null, 1));
        _columnsAppUsers.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", false, 0, null, 1));
        _columnsAppUsers.put("isPrivate", new TableInfo.Column("isPrivate", "INTEGER", false, 0, null, 1));
        _columnsAppUsers.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", false, 0, null, 1));
        _columnsAppUsers.put("profilePicId", new TableInfo.Column("profilePicId", "TEXT", false, 0, null, 1));
        _columnsAppUsers.put("profilePicUrl", new TableInfo.Column("profilePicUrl", "TEXT", false, 0, null, 1));
        _columnsAppUsers.put("biography", new TableInfo.Column("biography", "TEXT", false, 0, null, 1));
        _columnsAppUsers.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsAppUsers.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsAppUsers.put("signature_username", new TableInfo.Column("signature_username", "TEXT", true, 0, null, 1));
        _columnsAppUsers.put("signature_password", new TableInfo.Column("signature_password", "TEXT", true, 0, null, 1));
        _columnsAppUsers.put("signature_device_id", new TableInfo.Column("signature_device_id", "TEXT", true, 0, null, 1));
        _columnsAppUsers.put("signature_guid", new TableInfo.Column("signature_guid", "TEXT", true, 0, null, 1));
        _columnsAppUsers.put("signature_login_attempt_count", new TableInfo.Column("signature_login_attempt_count", "TEXT", true, 0, null, 1));
        _columnsAppUsers.put("signature_phone_id", new TableInfo.Column("signature_phone_id", "TEXT", true, 0, null, 1));
        _columnsAppUsers.put("popularity_popularity", new TableInfo.Column("popularity_popularity", "INTEGER", true, 0, null, 1));
        _columnsAppUsers.put("popularity_eng_follower_score", new TableInfo.Column("popularity_eng_follower_score", "INTEGER", true, 0, null, 1));
        _columnsAppUsers.put("popularity_like_per_score", new TableInfo.Column("popularity_like_per_score", "INTEGER", true, 0, null, 1));
        _columnsAppUsers.put("popularity_foll_vs_foll_score", new TableInfo.Column("popularity_foll_vs_foll_score", "INTEGER", true, 0, null, 1));
        _columnsAppUsers.put("popularity_followers_score", new TableInfo.Column("popularity_followers_score", "INTEGER", true, 0, null, 1));
        _columnsAppUsers.put("popularity_post_per_score", new TableInfo.Column("popularity_post_per_score", "INTEGER", true, 0, null, 1));
        _columnsAppUsers.put("popularity_likes_per", new TableInfo.Column("popularity_likes_per", "REAL", true, 0, null, 1));
        _columnsAppUsers.put("popularity_comments_per", new TableInfo.Column("popularity_comments_per", "REAL", true, 0, null, 1));
        _columnsAppUsers.put("popularity_posts_per", new TableInfo.Column("popularity_posts_per", "REAL", true, 0, null, 1));
        // No foreign keys and no indices are expected for AppUsers.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppUsers = new TableInfo("AppUsers", _columnsAppUsers, _foreignKeysAppUsers, _indicesAppUsers);
        final TableInfo _existingAppUsers = TableInfo.read(_db, "AppUsers");
        // Fails fast: once one table mismatches, the tables after it are not checked.
        if (! _infoAppUsers.equals(_existingAppUsers)) {
          // The message names the entity class as well as the table, so a failure points at the
          // Java class whose fields have to line up with these columns.
          return new RoomOpenHelper.ValidationResult(false, "AppUsers(fma.appdata.room.tables.appuser.AppUsers).\n"
                  + " Expected:\n" + _infoAppUsers + "\n"
                  + " Found:\n" + _existingAppUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsFollowListsAU = new HashMap<String, TableInfo.Column>(10);
        _columnsFollowListsAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
        // Position 2 makes fUserPk the second key column, so the expected key is (pk, fUserPk) in
        // that order. A key over the same columns in swapped order would not match.
        _columnsFollowListsAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 2, null, 1));
        _columnsFollowListsAU.put("followerListNow", new TableInfo.Column("followerListNow", "INTEGER", true, 0, null, 1));
        _columnsFollowListsAU.put("followingListNow", new TableInfo.Column("followingListNow", "INTEGER", true, 0, null, 1));
        _columnsFollowListsAU.put("followerRank", new TableInfo.Column("followerRank", "INTEGER", true, 0, null, 1));
        _columnsFollowListsAU.put("followingRank", new TableInfo.Column("followingRank", "INTEGER", true, 0, null, 1));
        _columnsFollowListsAU.put("whiteList", new TableInfo.Column("whiteList", "INTEGER", true, 0, null, 1));
        _columnsFollowListsAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsFollowListsAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsFollowListsAU.put("currentListId", new TableInfo.Column("currentListId", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowListsAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowListsAU = new HashSet<TableInfo.Index>(1);
        // Expects a non-unique index named pk_fuserpk over (pk, fUserPk), matching the CREATE
        // INDEX in createAllTables. Name, uniqueness and column order all take part in the
        // comparison.
        _indicesFollowListsAU.add(new TableInfo.Index("pk_fuserpk", false, Arrays.asList("pk", "fUserPk")));
        final TableInfo _infoFollowListsAU = new TableInfo("FollowListsAU", _columnsFollowListsAU, _foreignKeysFollowListsAU, _indicesFollowListsAU);
        final TableInfo _existingFollowListsAU = TableInfo.read(_db, "FollowListsAU");
        if (! _infoFollowListsAU.equals(_existingFollowListsAU)) {
          return new RoomOpenHelper.ValidationResult(false, "FollowListsAU(fma.appdata.room.tables.appuser.FollowListsAU).\n"
                  + " Expected:\n" + _infoFollowListsAU + "\n"
                  + " Found:\n" + _existingFollowListsAU);
        }
        final HashMap<String, TableInfo.Column> _columnsPostCommentersAU = new HashMap<String, TableInfo.Column>(9);
        // Key positions trace PRIMARY KEY(postId, commentId, pk, fUserPk): postId 1, then
        // commentId 2 (set further down), pk 3 and fUserPk 4. Columns with position 0 are outside
        // the key.
        _columnsPostCommentersAU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, 1));
        _columnsPostCommentersAU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, 1));
        _columnsPostCommentersAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 3, null, 1));
        _columnsPostCommentersAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 4, null, 1));
        _columnsPostCommentersAU.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, 1));
        _columnsPostCommentersAU.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 2, null, 1));
        _columnsPostCommentersAU.put("commentCreatedAt", new TableInfo.Column("commentCreatedAt", "INTEGER", true, 0, null, 1));
        _columnsPostCommentersAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsPostCommentersAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostCommentersAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostCommentersAU = new HashSet<TableInfo.Index>(1);
        _indicesPostCommentersAU.add(new TableInfo.Index("pk_fuserpkPC", false, Arrays.asList("pk", "fUserPk")));
        final TableInfo _infoPostCommentersAU = new TableInfo("PostCommentersAU", _columnsPostCommentersAU, _foreignKeysPostCommentersAU, _indicesPostCommentersAU);
        final TableInfo _existingPostCommentersAU = TableInfo.read(_db, "PostCommentersAU");
        if (! _infoPostCommentersAU.equals(_existingPostCommentersAU)) {
          return new RoomOpenHelper.ValidationResult(false, "PostCommentersAU(fma.appdata.room.tables.appuser.PostCommentersAU).\n"
                  + " Expected:\n" + _infoPostCommentersAU + "\n"
                  + " Found:\n" + _existingPostCommentersAU);
        }
        final HashMap<String, TableInfo.Column> _columnsPostLikersAU = new HashMap<String, TableInfo.Column>(6);
        // Positions postId 1, pk 2 and fUserPk 3 mirror PRIMARY KEY(postId, pk, fUserPk). postCode
        // at 0 stays out of the key.
        _columnsPostLikersAU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, 1));
        _columnsPostLikersAU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, 1));
        _columnsPostLikersAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 2, null, 1));
        _columnsPostLikersAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 3, null, 1));
        _columnsPostLikersAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsPostLikersAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostLikersAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostLikersAU = new HashSet<TableInfo.Index>(1);
        _indicesPostLikersAU.add(new TableInfo.Index("pk_fuserpkPL", false, Arrays.asList("pk", "fUserPk")));
        final TableInfo _infoPostLikersAU = new TableInfo("PostLikersAU", _columnsPostLikersAU, _foreignKeysPostLikersAU, _indicesPostLikersAU);
        final TableInfo _existingPostLikersAU = TableInfo.read(_db, "PostLikersAU");
        if (! _infoPostLikersAU.equals(_existingPostLikersAU)) {
          return new RoomOpenHelper.ValidationResult(false, "PostLikersAU(fma.appdata.room.tables.appuser.PostLikersAU).\n"
                  + " Expected:\n" + _infoPostLikersAU + "\n"
                  + " Found:\n" + _existingPostLikersAU);
        }
        final HashMap<String, TableInfo.Column> _columnsStoryViewersAU = new HashMap<String, TableInfo.Column>(6);
        // storyId 1, pk 2 and fUserPk 3 reproduce the three-column key of StoryViewersAU.
        _columnsStoryViewersAU.put("storyId", new TableInfo.Column("storyId", "TEXT", true, 1, null, 1));
        _columnsStoryViewersAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 2, null, 1));
        _columnsStoryViewersAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 3, null, 1));
        _columnsStoryViewersAU.put("falconRank", new TableInfo.Column("falconRank", "INTEGER", true, 0, null, 1));
        _columnsStoryViewersAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsStoryViewersAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryViewersAU = new HashSet<TableInfo.ForeignKey>(0);
        // Both indices have to be present on the file, each checked by name, uniqueness and column
        // list. Adding a third index to the CREATE statements without listing it here would make
        // validation fail.
        final HashSet<TableInfo.Index> _indicesStoryViewersAU = new HashSet<TableInfo.Index>(2);
        _indicesStoryViewersAU.add(new TableInfo.Index("pk_fuserpkSV", false, Arrays.asList("pk", "fUserPk")));
        _indicesStoryViewersAU.add(new TableInfo.Index("pk_timeSAU", false, Arrays.asList("pk", "updateTime")));
        final TableInfo _infoStoryViewersAU = new TableInfo("StoryViewersAU", _columnsStoryViewersAU, _foreignKeysStoryViewersAU, _indicesStoryViewersAU);
        final TableInfo _existingStoryViewersAU = TableInfo.read(_db, "StoryViewersAU");
        if (! _infoStoryViewersAU.equals(_existingStoryViewersAU)) {
          return new RoomOpenHelper.ValidationResult(false, "StoryViewersAU(fma.appdata.room.tables.appuser.StoryViewersAU).\n"
                  + " Expected:\n" + _infoStoryViewersAU + "\n"
                  + " Found:\n" + _existingStoryViewersAU);
        }
        final HashMap<String, TableInfo.Column> _columnsUserPostsAU = new HashMap<String, TableInfo.Column>(13);
        _columnsUserPostsAU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, 1));
        _columnsUserPostsAU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, 1));
        // pk has position 0 here. Unlike the likers and commenters tables, UserPostsAU is keyed by
        // postId alone.
        _columnsUserPostsAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, 1));
        _columnsUserPostsAU.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, 1));
        _columnsUserPostsAU.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
        _columnsUserPostsAU.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));
        _columnsUserPostsAU.put("lowImageUrl", new TableInfo.Column("lowImageUrl", "TEXT", true, 0, null, 1));
        _columnsUserPostsAU.put("highImageUrl", new TableInfo.Column("highImageUrl", "TEXT", true, 0, null, 1));
        _columnsUserPostsAU.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsUserPostsAU.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsUserPostsAU.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, 1));
        _columnsUserPostsAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsUserPostsAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPostsAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPostsAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPostsAU = new TableInfo("UserPostsAU", _columnsUserPostsAU, _foreignKeysUserPostsAU, _indicesUserPostsAU);
        final TableInfo _existingUserPostsAU = TableInfo.read(_db, "UserPostsAU");
        if (! _infoUserPostsAU.equals(_existingUserPostsAU)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPostsAU(fma.appdata.room.tables.appuser.UserPostsAU).\n"
                  + " Expected:\n" + _infoUserPostsAU + "\n"
                  + " Found:\n" + _existingUserPostsAU);
        }
        final HashMap<String, TableInfo.Column> _columnsUserStoriesAU = new HashMap<String, TableInfo.Column>(21);
        _columnsUserStoriesAU.put("storyId", new TableInfo.Column("storyId", "TEXT", true, 1, null, 1));
        // userPk is NOT NULL but at position 0, so it is not part of the key.
        _columnsUserStoriesAU.put("userPk", new TableInfo.Column("userPk", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("storyIdWithPk", new TableInfo.Column("storyIdWithPk", "TEXT", true, 0, null, 1));
        _columnsUserStoriesAU.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("expiringAt", new TableInfo.Column("expiringAt", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsUserStoriesAU.put("mediaUrl", new TableInfo.Column("mediaUrl", "TEXT", true, 0, null, 1));
        _columnsUserStoriesAU.put("mediaLowUrl", new TableInfo.Column("mediaLowUrl", "TEXT", true, 0, null, 1));
        _columnsUserStoriesAU.put("mediaWidth", new TableInfo.Column("mediaWidth", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("mediaHeight", new TableInfo.Column("mediaHeight", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("videoType", new TableInfo.Column("videoType", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, 1));
        _columnsUserStoriesAU.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, 1));
        _columnsUserStoriesAU.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("videoWidth", new TableInfo.Column("videoWidth", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("videoHeight", new TableInfo.Column("videoHeight", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsUserStoriesAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStoriesAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStoriesAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserStoriesAU = new TableInfo("UserStoriesAU", _columnsUserStoriesAU, _foreignKeysUserStoriesAU, _indicesUserStoriesAU);
        final TableInfo _existingUserStoriesAU = TableInfo.read(_db, "UserStoriesAU");
        if (! _infoUserStoriesAU.equals(_existingUserStoriesAU)) {
          return new RoomOpenHelper.ValidationResult(false, "UserStoriesAU(fma.appdata.room.tables.appuser.UserStoriesAU).\n"
                  + " Expected:\n" + _infoUserStoriesAU + "\n"
                  + " Found:\n" + _existingUserStoriesAU);
        }
        final HashMap<String, TableInfo.Column> _columnsLogsRM = new HashMap<String, TableInfo.Column>(11);
        _columnsLogsRM.put("logId", new TableInfo.Column("logId", "TEXT", true, 1, null, 1));
        _columnsLogsRM.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, 1));
        _columnsLogsRM.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        // message through json pass false for NOT NULL, matching the nullable columns of the
        // LogsRM CREATE statement.
        _columnsLogsRM.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsLogsRM.put("object1", new TableInfo.Column("object1", "TEXT", false, 0, null, 1));
        _columnsLogsRM.put("object2", new TableInfo.Column("object2", "TEXT", false, 0, null, 1));
        _columnsLogsRM.put("number1", new TableInfo.Column("number1", "INTEGER", false, 0, null, 1));
        _columnsLogsRM.put("number2", new TableInfo.Column("number2", "INTEGER", false, 0, null, 1));
        _columnsLogsRM.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
        _columnsLogsRM.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsLogsRM.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogsRM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogsRM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogsRM = new TableInfo("LogsRM", _columnsLogsRM, _foreignKeysLogsRM, _indicesLogsRM);
        final TableInfo _existingLogsRM = TableInfo.read(_db, "LogsRM");
        if (! _infoLogsRM.equals(_existingLogsRM)) {
          return new RoomOpenHelper.ValidationResult(false, "LogsRM(fma.appdata.room.tables.LogsRM).\n"
                  + " Expected:\n" + _infoLogsRM + "\n"
                  + " Found:\n" + _existingLogsRM);
        }
        final HashMap<String, TableInfo.Column> _columnsBaseFalconUserData = new HashMap<String, TableInfo.Column>(6);
        // base_pk is the sole key column. The time columns here are creationTimeB and updateTimeB,
        // so validation expects exactly those names.
        _columnsBaseFalconUserData.put("base_pk", new TableInfo.Column("base_pk", "INTEGER", true, 1, null, 1));
        _columnsBaseFalconUserData.put("base_username", new TableInfo.Column("base_username", "TEXT", true, 0, null, 1));
        _columnsBaseFalconUserData.put("base_full_name", new TableInfo.Column("base_full_name", "TEXT", true, 0, null, 1));
        _columnsBaseFalconUserData.put("base_profile_pic_url", new TableInfo.Column("base_profile_pic_url", "TEXT", true, 0, null, 1));
        _columnsBaseFalconUserData.put("creationTimeB", new TableInfo.Column("creationTimeB", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconUserData.put("updateTimeB", new TableInfo.Column("updateTimeB", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseFalconUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseFalconUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseFalconUserData = new TableInfo("BaseFalconUserData", _columnsBaseFalconUserData, _foreignKeysBaseFalconUserData, _indicesBaseFalconUserData);
        final TableInfo _existingBaseFalconUserData = TableInfo.read(_db, "BaseFalconUserData");
        if (! _infoBaseFalconUserData.equals(_existingBaseFalconUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "BaseFalconUserData(fma.appdata.room.tables.BaseFalconUserData).\n"
                  + " Expected:\n" + _infoBaseFalconUserData + "\n"
                  + " Found:\n" + _existingBaseFalconUserData);
        }
        final HashMap<String, TableInfo.Column> _columnsBaseFalconStoryData = new HashMap<String, TableInfo.Column>(19);
        _columnsBaseFalconStoryData.put("storyId", new TableInfo.Column("storyId", "TEXT", true, 1, null, 1));
        // fUserPk is required but has key position 0, so BaseFalconStoryData is keyed by storyId
        // alone.
        _columnsBaseFalconStoryData.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("storyIdWithPk", new TableInfo.Column("storyIdWithPk", "TEXT", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("expiringAt", new TableInfo.Column("expiringAt", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("mediaUrl", new TableInfo.Column("mediaUrl", "TEXT", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("mediaWidth", new TableInfo.Column("mediaWidth", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("mediaHeight", new TableInfo.Column("mediaHeight", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("videoType", new TableInfo.Column("videoType", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("videoWidth", new TableInfo.Column("videoWidth", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("videoHeight", new TableInfo.Column("videoHeight", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("creationTimeB", new TableInfo.Column("creationTimeB", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconStoryData.put("updateTimeB", new TableInfo.Column("updateTimeB", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseFalconStoryData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseFalconStoryData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseFalconStoryData = new TableInfo("BaseFalconStoryData", _columnsBaseFalconStoryData, _foreignKeysBaseFalconStoryData, _indicesBaseFalconStoryData);
        final TableInfo _existingBaseFalconStoryData = TableInfo.read(_db, "BaseFalconStoryData");
        if (! _infoBaseFalconStoryData.equals(_existingBaseFalconStoryData)) {
          return new RoomOpenHelper.ValidationResult(false, "BaseFalconStoryData(fma.appdata.room.tables.BaseFalconStoryData).\n"
                  + " Expected:\n" + _infoBaseFalconStoryData + "\n"
                  + " Found:\n" + _existingBaseFalconStoryData);
        }
        final HashMap<String, TableInfo.Column> _columnsStoryTrayAU = new HashMap<String, TableInfo.Column>(8);
        // pk at position 1 and mediaId at position 2 give the key (pk, mediaId). fUserPk, with
        // position 0, sits outside it.
        _columnsStoryTrayAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
        _columnsStoryTrayAU.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 2, null, 1));
        _columnsStoryTrayAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 0, null, 1));
        _columnsStoryTrayAU.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
        _columnsStoryTrayAU.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, 1));
        _columnsStoryTrayAU.put("seenLocal", new TableInfo.Column("seenLocal", "INTEGER", true, 0, null, 1));
        _columnsStoryTrayAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsStoryTrayAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryTrayAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryTrayAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryTrayAU = new TableInfo("StoryTrayAU", _columnsStoryTrayAU, _foreignKeysStoryTrayAU, _indicesStoryTrayAU);
        final TableInfo _existingStoryTrayAU = TableInfo.read(_db, "StoryTrayAU");
        if (! _infoStoryTrayAU.equals(_existingStoryTrayAU)) {
          return new RoomOpenHelper.ValidationResult(false, "StoryTrayAU(fma.appdata.room.tables.appuser.StoryTrayAU).\n"
                  + " Expected:\n" + _infoStoryTrayAU + "\n"
                  + " Found:\n" + _existingStoryTrayAU);
        }
        final HashMap<String, TableInfo.Column> _columnsActivitiesAU = new HashMap<String, TableInfo.Column>(9);
        // pk and fUserPk both have position 0. The key is randomId alone, at position 1 further
        // down.
        _columnsActivitiesAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, 1));
        _columnsActivitiesAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 0, null, 1));
        _columnsActivitiesAU.put("activityType", new TableInfo.Column("activityType", "TEXT", true, 0, null, 1));
        _columnsActivitiesAU.put("data1", new TableInfo.Column("data1", "TEXT", true, 0, null, 1));
        _columnsActivitiesAU.put("data2", new TableInfo.Column("data2", "TEXT", true, 0, null, 1));
        _columnsActivitiesAU.put("data3", new TableInfo.Column("data3", "TEXT", true, 0, null, 1));
        _columnsActivitiesAU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, 1));
        _columnsActivitiesAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsActivitiesAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivitiesAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivitiesAU = new HashSet<TableInfo.Index>(2);
        // Two non-unique indices are expected: pk_fuserpkAC on (pk, fUserPk) and pk_timeAU on (pk,
        // creationTime).
        _indicesActivitiesAU.add(new TableInfo.Index("pk_fuserpkAC", false, Arrays.asList("pk", "fUserPk")));
        _indicesActivitiesAU.add(new TableInfo.Index("pk_timeAU", false, Arrays.asList("pk", "creationTime")));
        final TableInfo _infoActivitiesAU = new TableInfo("ActivitiesAU", _columnsActivitiesAU, _foreignKeysActivitiesAU, _indicesActivitiesAU);
        final TableInfo _existingActivitiesAU = TableInfo.read(_db, "ActivitiesAU");
        if (! _infoActivitiesAU.equals(_existingActivitiesAU)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivitiesAU(fma.appdata.room.tables.appuser.ActivitiesAU).\n"
                  + " Expected:\n" + _infoActivitiesAU + "\n"
                  + " Found:\n" + _existingActivitiesAU);
        }
        final HashMap<String, TableInfo.Column> _columnsStatisticsPostAU = new HashMap<String, TableInfo.Column>(9);
        _columnsStatisticsPostAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, 1));
        _columnsStatisticsPostAU.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, 1));
        _columnsStatisticsPostAU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, 1));
        _columnsStatisticsPostAU.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, 1));
        _columnsStatisticsPostAU.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));
        _columnsStatisticsPostAU.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
        // randomId is the only key column, which is why postId may repeat across rows.
        _columnsStatisticsPostAU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, 1));
        _columnsStatisticsPostAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsStatisticsPostAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsPostAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsPostAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsPostAU = new TableInfo("StatisticsPostAU", _columnsStatisticsPostAU, _foreignKeysStatisticsPostAU, _indicesStatisticsPostAU);
        final TableInfo _existingStatisticsPostAU = TableInfo.read(_db, "StatisticsPostAU");
        if (! _infoStatisticsPostAU.equals(_existingStatisticsPostAU)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsPostAU(fma.appdata.room.tables.appuser.StatisticsPostAU).\n"
                  + " Expected:\n" + _infoStatisticsPostAU + "\n"
                  + " Found:\n" + _existingStatisticsPostAU);
        }
        final HashMap<String, TableInfo.Column> _columnsStatisticsGeneralAU = new HashMap<String, TableInfo.Column>(11);
        _columnsStatisticsGeneralAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralAU.put("likeTotal", new TableInfo.Column("likeTotal", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralAU.put("commentTotal", new TableInfo.Column("commentTotal", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralAU.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralAU.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralAU.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralAU.put("oldestPostTakenAt", new TableInfo.Column("oldestPostTakenAt", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralAU.put("latestPostTakenAt", new TableInfo.Column("latestPostTakenAt", "INTEGER", true, 0, null, 1));
        // randomId has key position 1, and pk is an ordinary column in this table.
        _columnsStatisticsGeneralAU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, 1));
        _columnsStatisticsGeneralAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsGeneralAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsGeneralAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsGeneralAU = new TableInfo("StatisticsGeneralAU", _columnsStatisticsGeneralAU, _foreignKeysStatisticsGeneralAU, _indicesStatisticsGeneralAU);
        final TableInfo _existingStatisticsGeneralAU = TableInfo.read(_db, "StatisticsGeneralAU");
        if (! _infoStatisticsGeneralAU.equals(_existingStatisticsGeneralAU)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsGeneralAU(fma.appdata.room.tables.appuser.StatisticsGeneralAU).\n"
                  + " Expected:\n" + _infoStatisticsGeneralAU + "\n"
                  + " Found:\n" + _existingStatisticsGeneralAU);
        }
        final HashMap<String, TableInfo.Column> _columnsFalconUsers = new HashMap<String, TableInfo.Column>(29);
        // The expected columns are those of AppUsers, checked under the FalconUsers table name and
        // entity class.
        _columnsFalconUsers.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
        _columnsFalconUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsFalconUsers.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsFalconUsers.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", false, 0, null, 1));
        _columnsFalconUsers.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", false, 0, null, 1));
        _columnsFalconUsers.put("hdProfilePic", new TableInfo.Column("hdProfilePic", "TEXT", false, 0, null, 1));
        _columnsFalconUsers.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", false, 0, null, 1));
        _columnsFalconUsers.put("isPrivate", new TableInfo.Column("isPrivate", "INTEGER", false, 0, null, 1));
        _columnsFalconUsers.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", false, 0, null, 1));
        _columnsFalconUsers.put("profilePicId", new TableInfo.Column("profilePicId", "TEXT", false, 0, null, 1));
        _columnsFalconUsers.put("profilePicUrl", new TableInfo.Column("profilePicUrl", "TEXT", false, 0, null, 1));
        _columnsFalconUsers.put("biography", new TableInfo.Column("biography", "TEXT", false, 0, null, 1));
        _columnsFalconUsers.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsFalconUsers.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsFalconUsers.put("signature_username", new TableInfo.Column("signature_username", "TEXT", true, 0, null, 1));
        _columnsFalconUsers.put("signature_password", new TableInfo.Column("signature_password", "TEXT", true, 0, null, 1));
        _columnsFalconUsers.put("signature_device_id", new TableInfo.Column("signature_device_id", "TEXT", true, 0, null, 1));
        _columnsFalconUsers.put("signature_guid", new TableInfo.Column("signature_guid", "TEXT", true, 0, null, 1));
        _columnsFalconUsers.put("signature_login_attempt_count", new TableInfo.Column("signature_login_attempt_count", "TEXT", true, 0, null, 1));
        _columnsFalconUsers.put("signature_phone_id", new TableInfo.Column("signature_phone_id", "TEXT", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_popularity", new TableInfo.Column("popularity_popularity", "INTEGER", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_eng_follower_score", new TableInfo.Column("popularity_eng_follower_score", "INTEGER", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_like_per_score", new TableInfo.Column("popularity_like_per_score", "INTEGER", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_foll_vs_foll_score", new TableInfo.Column("popularity_foll_vs_foll_score", "INTEGER", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_followers_score", new TableInfo.Column("popularity_followers_score", "INTEGER", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_post_per_score", new TableInfo.Column("popularity_post_per_score", "INTEGER", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_likes_per", new TableInfo.Column("popularity_likes_per", "REAL", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_comments_per", new TableInfo.Column("popularity_comments_per", "REAL", true, 0, null, 1));
        _columnsFalconUsers.put("popularity_posts_per", new TableInfo.Column("popularity_posts_per", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFalconUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFalconUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFalconUsers = new TableInfo("FalconUsers", _columnsFalconUsers, _foreignKeysFalconUsers, _indicesFalconUsers);
        final TableInfo _existingFalconUsers = TableInfo.read(_db, "FalconUsers");
        if (! _infoFalconUsers.equals(_existingFalconUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "FalconUsers(fma.appdata.room.tables.falconusers.FalconUsers).\n"
                  + " Expected:\n" + _infoFalconUsers + "\n"
                  + " Found:\n" + _existingFalconUsers);
        }
        // Expected like UserPostsAU, with only postId in the key.
        final HashMap<String, TableInfo.Column> _columnsUserPostsFU = new HashMap<String, TableInfo.Column>(13);
        _columnsUserPostsFU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, 1));
        _columnsUserPostsFU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, 1));
        _columnsUserPostsFU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, 1));
        _columnsUserPostsFU.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, 1));
        _columnsUserPostsFU.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
        _columnsUserPostsFU.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));
        _columnsUserPostsFU.put("lowImageUrl", new TableInfo.Column("lowImageUrl", "TEXT", true, 0, null, 1));
        _columnsUserPostsFU.put("highImageUrl", new TableInfo.Column("highImageUrl", "TEXT", true, 0, null, 1));
        _columnsUserPostsFU.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsUserPostsFU.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsUserPostsFU.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, 1));
        _columnsUserPostsFU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsUserPostsFU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPostsFU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPostsFU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPostsFU = new TableInfo("UserPostsFU", _columnsUserPostsFU, _foreignKeysUserPostsFU, _indicesUserPostsFU);
        final TableInfo _existingUserPostsFU = TableInfo.read(_db, "UserPostsFU");
        if (! _infoUserPostsFU.equals(_existingUserPostsFU)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPostsFU(fma.appdata.room.tables.falconusers.UserPostsFU).\n"
                  + " Expected:\n" + _infoUserPostsFU + "\n"
                  + " Found:\n" + _existingUserPostsFU);
        }
        // Same expected layout as PostLikersAU, but the index to find is named pk_fuserpkPLF.
        final HashMap<String, TableInfo.Column> _columnsPostLikersFU = new HashMap<String, TableInfo.Column>(6);
        _columnsPostLikersFU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, 1));
        _columnsPostLikersFU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, 1));
        _columnsPostLikersFU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 2, null, 1));
        _columnsPostLikersFU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 3, null, 1));
        _columnsPostLikersFU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsPostLikersFU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostLikersFU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostLikersFU = new HashSet<TableInfo.Index>(1);
        _indicesPostLikersFU.add(new TableInfo.Index("pk_fuserpkPLF", false, Arrays.asList("pk", "fUserPk")));
        final TableInfo _infoPostLikersFU = new TableInfo("PostLikersFU", _columnsPostLikersFU, _foreignKeysPostLikersFU, _indicesPostLikersFU);
        final TableInfo _existingPostLikersFU = TableInfo.read(_db, "PostLikersFU");
        if (! _infoPostLikersFU.equals(_existingPostLikersFU)) {
          return new RoomOpenHelper.ValidationResult(false, "PostLikersFU(fma.appdata.room.tables.falconusers.PostLikersFU).\n"
                  + " Expected:\n" + _infoPostLikersFU + "\n"
                  + " Found:\n" + _existingPostLikersFU);
        }
        // Mirrors the PostCommentersAU check, with the four key positions in the same order and
        // index pk_fuserpkPCF.
        final HashMap<String, TableInfo.Column> _columnsPostCommentersFU = new HashMap<String, TableInfo.Column>(9);
        _columnsPostCommentersFU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, 1));
        _columnsPostCommentersFU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, 1));
        _columnsPostCommentersFU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 3, null, 1));
        _columnsPostCommentersFU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 4, null, 1));
        _columnsPostCommentersFU.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, 1));
        _columnsPostCommentersFU.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 2, null, 1));
        _columnsPostCommentersFU.put("commentCreatedAt", new TableInfo.Column("commentCreatedAt", "INTEGER", true, 0, null, 1));
        _columnsPostCommentersFU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsPostCommentersFU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostCommentersFU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostCommentersFU = new HashSet<TableInfo.Index>(1);
        _indicesPostCommentersFU.add(new TableInfo.Index("pk_fuserpkPCF", false, Arrays.asList("pk", "fUserPk")));
        final TableInfo _infoPostCommentersFU = new TableInfo("PostCommentersFU", _columnsPostCommentersFU, _foreignKeysPostCommentersFU, _indicesPostCommentersFU);
        final TableInfo _existingPostCommentersFU = TableInfo.read(_db, "PostCommentersFU");
        if (! _infoPostCommentersFU.equals(_existingPostCommentersFU)) {
          return new RoomOpenHelper.ValidationResult(false, "PostCommentersFU(fma.appdata.room.tables.falconusers.PostCommentersFU).\n"
                  + " Expected:\n" + _infoPostCommentersFU + "\n"
                  + " Found:\n" + _existingPostCommentersFU);
        }
        // Expected like BaseFalconUserData: base_pk as key and the B-suffixed time columns.
        final HashMap<String, TableInfo.Column> _columnsBaseFalconFUserData = new HashMap<String, TableInfo.Column>(6);
        _columnsBaseFalconFUserData.put("base_pk", new TableInfo.Column("base_pk", "INTEGER", true, 1, null, 1));
        _columnsBaseFalconFUserData.put("base_username", new TableInfo.Column("base_username", "TEXT", true, 0, null, 1));
        _columnsBaseFalconFUserData.put("base_full_name", new TableInfo.Column("base_full_name", "TEXT", true, 0, null, 1));
        _columnsBaseFalconFUserData.put("base_profile_pic_url", new TableInfo.Column("base_profile_pic_url", "TEXT", true, 0, null, 1));
        _columnsBaseFalconFUserData.put("creationTimeB", new TableInfo.Column("creationTimeB", "INTEGER", true, 0, null, 1));
        _columnsBaseFalconFUserData.put("updateTimeB", new TableInfo.Column("updateTimeB", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseFalconFUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseFalconFUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseFalconFUserData = new TableInfo("BaseFalconFUserData", _columnsBaseFalconFUserData, _foreignKeysBaseFalconFUserData, _indicesBaseFalconFUserData);
        final TableInfo _existingBaseFalconFUserData = TableInfo.read(_db, "BaseFalconFUserData");
        if (! _infoBaseFalconFUserData.equals(_existingBaseFalconFUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "BaseFalconFUserData(fma.appdata.room.tables.falconusers.BaseFalconFUserData).\n"
                  + " Expected:\n" + _infoBaseFalconFUserData + "\n"
                  + " Found:\n" + _existingBaseFalconFUserData);
        }
        // Expected like FollowListsAU, with key (pk, fUserPk) and index pk_fuserpkF.
        final HashMap<String, TableInfo.Column> _columnsFollowListsFU = new HashMap<String, TableInfo.Column>(10);
        _columnsFollowListsFU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
        _columnsFollowListsFU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 2, null, 1));
        _columnsFollowListsFU.put("followerListNow", new TableInfo.Column("followerListNow", "INTEGER", true, 0, null, 1));
        _columnsFollowListsFU.put("followingListNow", new TableInfo.Column("followingListNow", "INTEGER", true, 0, null, 1));
        _columnsFollowListsFU.put("followerRank", new TableInfo.Column("followerRank", "INTEGER", true, 0, null, 1));
        _columnsFollowListsFU.put("followingRank", new TableInfo.Column("followingRank", "INTEGER", true, 0, null, 1));
        _columnsFollowListsFU.put("whiteList", new TableInfo.Column("whiteList", "INTEGER", true, 0, null, 1));
        _columnsFollowListsFU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsFollowListsFU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsFollowListsFU.put("currentListId", new TableInfo.Column("currentListId", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowListsFU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowListsFU = new HashSet<TableInfo.Index>(1);
        _indicesFollowListsFU.add(new TableInfo.Index("pk_fuserpkF", false, Arrays.asList("pk", "fUserPk")));
        final TableInfo _infoFollowListsFU = new TableInfo("FollowListsFU", _columnsFollowListsFU, _foreignKeysFollowListsFU, _indicesFollowListsFU);
        final TableInfo _existingFollowListsFU = TableInfo.read(_db, "FollowListsFU");
        if (! _infoFollowListsFU.equals(_existingFollowListsFU)) {
          return new RoomOpenHelper.ValidationResult(false, "FollowListsFU(fma.appdata.room.tables.falconusers.FollowListsFU).\n"
                  + " Expected:\n" + _infoFollowListsFU + "\n"
                  + " Found:\n" + _existingFollowListsFU);
        }
        // Same expected columns as ActivitiesAU. The two indices to find are pk_fuserpkATU and
        // pk_timeATU.
        final HashMap<String, TableInfo.Column> _columnsActivitiesTU = new HashMap<String, TableInfo.Column>(9);
        _columnsActivitiesTU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, 1));
        _columnsActivitiesTU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 0, null, 1));
        _columnsActivitiesTU.put("activityType", new TableInfo.Column("activityType", "TEXT", true, 0, null, 1));
        _columnsActivitiesTU.put("data1", new TableInfo.Column("data1", "TEXT", true, 0, null, 1));
        _columnsActivitiesTU.put("data2", new TableInfo.Column("data2", "TEXT", true, 0, null, 1));
        _columnsActivitiesTU.put("data3", new TableInfo.Column("data3", "TEXT", true, 0, null, 1));
        _columnsActivitiesTU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, 1));
        _columnsActivitiesTU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsActivitiesTU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivitiesTU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivitiesTU = new HashSet<TableInfo.Index>(2);
        _indicesActivitiesTU.add(new TableInfo.Index("pk_fuserpkATU", false, Arrays.asList("pk", "fUserPk")));
        _indicesActivitiesTU.add(new TableInfo.Index("pk_timeATU", false, Arrays.asList("pk", "creationTime")));
        final TableInfo _infoActivitiesTU = new TableInfo("ActivitiesTU", _columnsActivitiesTU, _foreignKeysActivitiesTU, _indicesActivitiesTU);
        final TableInfo _existingActivitiesTU = TableInfo.read(_db, "ActivitiesTU");
        if (! _infoActivitiesTU.equals(_existingActivitiesTU)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivitiesTU(fma.appdata.room.tables.trackers.ActivitiesTU).\n"
                  + " Expected:\n" + _infoActivitiesTU + "\n"
                  + " Found:\n" + _existingActivitiesTU);
        }
        // Expected like StatisticsGeneralAU, with randomId as the only key column.
        final HashMap<String, TableInfo.Column> _columnsStatisticsGeneralTU = new HashMap<String, TableInfo.Column>(11);
        _columnsStatisticsGeneralTU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("likeTotal", new TableInfo.Column("likeTotal", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("commentTotal", new TableInfo.Column("commentTotal", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("oldestPostTakenAt", new TableInfo.Column("oldestPostTakenAt", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("latestPostTakenAt", new TableInfo.Column("latestPostTakenAt", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, 1));
        _columnsStatisticsGeneralTU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsStatisticsGeneralTU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsGeneralTU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsGeneralTU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsGeneralTU = new TableInfo("StatisticsGeneralTU", _columnsStatisticsGeneralTU, _foreignKeysStatisticsGeneralTU, _indicesStatisticsGeneralTU);
        final TableInfo _existingStatisticsGeneralTU = TableInfo.read(_db, "StatisticsGeneralTU");
        if (! _infoStatisticsGeneralTU.equals(_existingStatisticsGeneralTU)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsGeneralTU(fma.appdata.room.tables.trackers.StatisticsGeneralTU).\n"
                  + " Expected:\n" + _infoStatisticsGeneralTU + "\n"
                  + " Found:\n" + _existingStatisticsGeneralTU);
        }
        // Key (pk, fUserPk) through positions 1 and 2, with no index expected.
        final HashMap<String, TableInfo.Column> _columnsTrackerUsers = new HashMap<String, TableInfo.Column>(4);
        _columnsTrackerUsers.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
        _columnsTrackerUsers.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 2, null, 1));
        _columnsTrackerUsers.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsTrackerUsers.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackerUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackerUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackerUsers = new TableInfo("TrackerUsers", _columnsTrackerUsers, _foreignKeysTrackerUsers, _indicesTrackerUsers);
        final TableInfo _existingTrackerUsers = TableInfo.read(_db, "TrackerUsers");
        if (! _infoTrackerUsers.equals(_existingTrackerUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "TrackerUsers(fma.appdata.room.tables.trackers.TrackerUsers).\n"
                  + " Expected:\n" + _infoTrackerUsers + "\n"
                  + " Found:\n" + _existingTrackerUsers);
        }
        // Reached only when all 23 tables matched. The message is null because nothing failed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing is restored after migrations, as no FTS triggers belong to this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b62a88d601b941006f66417a47e25940", "de0a4c23ebefd2e64d53552efdaa806b");
    // The configuration's name selects the database file; a null name, as an in-memory builder
    // sets, gives a database with no file. The callback passed here is what routes SQLite's
    // create, upgrade and open events to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_roomDatabaseConfiguration.context)
        .name(_roomDatabaseConfiguration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so which SQLite implementation opens the
    // file is decided outside this class.
    return _roomDatabaseConfiguration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Shared FalconUserDao, created once under the instance lock and read without locking
   * afterwards.
   */
  @Override
  public FalconUserDao falconUserDao() {
    if (_falconUserDao != null) {
      return _falconUserDao;
    } else {
      synchronized(this) {
        if(_falconUserDao == null) {
          _falconUserDao = new FalconUserDao_Impl(this);
        }
        return _falconUserDao;
      }
    }
  }

  /**
   * Same lazy, double-checked creation. Once the field is set, callers on any thread receive this
   * exact FollowListsAUDao_Impl.
   */
  @Override
  public FollowListsAUDao followListsAUDao() {
    if (_followListsAUDao != null) {
      return _followListsAUDao;
    } else {
      synchronized(this) {
        if(_followListsAUDao == null) {
          _followListsAUDao = new FollowListsAUDao_Impl(this);
        }
        return _followListsAUDao;
      }
    }
  }

  /**
   * Returns the single FollowListsFUDao of this database, building it on the first call while
   * holding the instance monitor.
   */
  @Override
  public FollowListsFUDao followListsFUDao() {
    if (_followListsFUDao != null) {
      return _followListsFUDao;
    } else {
      synchronized(this) {
        if(_followListsFUDao == null) {
          _followListsFUDao = new FollowListsFUDao_Impl(this);
        }
        return _followListsFUDao;
      }
    }
  }

  /**
   * Tells Room which type-converter classes each DAO needs, keyed by DAO interface. During
   * initialisation Room compares these against the converters supplied to the builder and fails
   * when a required one is missing. The map holds 21 entries, one for each DAO field above.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO implementation reports its own list through its static getRequiredConverters, so
    // adding a converter to one DAO needs no change here.
    _typeConvertersMap.put(AppUserDao.class, AppUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FalconUserDao.class, FalconUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FollowListsAUDao.class, FollowListsAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FollowListsFUDao.class, FollowListsFUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BaseFalconUserDao.class, BaseFalconUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BaseFalconFUserDao.class, BaseFalconFUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserPostsAUDao.class, UserPostsAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserPostsFUDao.class, UserPostsFUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PostLikersAUDao.class, PostLikersAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PostLikersFUDao.class, PostLikersFUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StoryTrayAUDao.class, StoryTrayAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BaseStoryDataDao.class, BaseStoryDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PostCommentersAUDao.class, PostCommentersAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PostCommentersFUDao.class, PostCommentersFUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserStoriesAUDao.class, UserStoriesAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StoryViewersAUDao.class, StoryViewersAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActivitiesAUDao.class, ActivitiesAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StatisticsPostAUDao.class, StatisticsPostAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StatisticsGeneralAUDao.class, StatisticsGeneralAUDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogsRMDao.class, LogsRMDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackersDao.class, TrackersDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * LogsRMDao is created at most once per database. The second null test inside the lock prevents
   * a duplicate when two threads make the first call together.
   */
  @Override
  public LogsRMDao logsRMDao() {
    if (_logsRMDao != null) {
      return _logsRMDao;
    } else {
      synchronized(this) {
        if(_logsRMDao == null) {
          _logsRMDao = new LogsRMDao_Impl(this);
        }
        return _logsRMDao;
      }
    }
  }

  /**
   * Same pattern as the other getters: an unlocked fast path, then a locked re-check before
   * constructing PostCommentersAUDao_Impl.
   */
  @Override
  public PostCommentersAUDao postCommentersAUDao() {
    if (_postCommentersAUDao != null) {
      return _postCommentersAUDao;
    } else {
      synchronized(this) {
        if(_postCommentersAUDao == null) {
          _postCommentersAUDao = new PostCommentersAUDao_Impl(this);
        }
        return _postCommentersAUDao;
      }
    }
  }

  /**
   * Returns the cached PostCommentersFUDao, building it under the instance lock only if no thread
   * has done so yet.
   */
  @Override
  public PostCommentersFUDao postCommentersFUDao() {
    if (_postCommentersFUDao != null) {
      return _postCommentersFUDao;
    } else {
      synchronized(this) {
        if(_postCommentersFUDao == null) {
          _postCommentersFUDao = new PostCommentersFUDao_Impl(this);
        }
        return _postCommentersFUDao;
      }
    }
  }

  /**
   * Lazy, thread-safe creation of PostLikersAUDao. The volatile field guarantees that a non-null
   * value seen outside the lock refers to a fully constructed object.
   */
  @Override
  public PostLikersAUDao postLikersAUDao() {
    if (_postLikersAUDao != null) {
      return _postLikersAUDao;
    } else {
      synchronized(this) {
        if(_postLikersAUDao == null) {
          _postLikersAUDao = new PostLikersAUDao_Impl(this);
        }
        return _postLikersAUDao;
      }
    }
  }

  /**
   * PostLikersFUDao is built once, when first requested; later requests return the same object
   * without locking.
   */
  @Override
  public PostLikersFUDao postLikersFUDao() {
    if (_postLikersFUDao != null) {
      return _postLikersFUDao;
    } else {
      synchronized(this) {
        if(_postLikersFUDao == null) {
          _postLikersFUDao = new PostLikersFUDao_Impl(this);
        }
        return _postLikersFUDao;
      }
    }
  }

  /**
   * Returns the single StatisticsGeneralAUDao, creating it under the shared monitor if the field
   * is still null.
   */
  @Override
  public StatisticsGeneralAUDao statisticsGeneralAUDao() {
    if (_statisticsGeneralAUDao != null) {
      return _statisticsGeneralAUDao;
    } else {
      synchronized(this) {
        if(_statisticsGeneralAUDao == null) {
          _statisticsGeneralAUDao = new StatisticsGeneralAUDao_Impl(this);
        }
        return _statisticsGeneralAUDao;
      }
    }
  }

  /**
   * Double-checked creation of StatisticsPostAUDao, shared by all callers of this database
   * instance.
   */
  @Override
  public StatisticsPostAUDao statisticsPostAUDao() {
    if (_statisticsPostAUDao != null) {
      return _statisticsPostAUDao;
    } else {
      synchronized(this) {
        if(_statisticsPostAUDao == null) {
          _statisticsPostAUDao = new StatisticsPostAUDao_Impl(this);
        }
        return _statisticsPostAUDao;
      }
    }
  }

  /**
   * StoryTrayAUDao follows the same lazy pattern: the first call constructs it under the lock, and
   * later calls read the volatile field directly.
   */
  @Override
  public StoryTrayAUDao storyTrayAUDao() {
    if (_storyTrayAUDao != null) {
      return _storyTrayAUDao;
    } else {
      synchronized(this) {
        if(_storyTrayAUDao == null) {
          _storyTrayAUDao = new StoryTrayAUDao_Impl(this);
        }
        return _storyTrayAUDao;
      }
    }
  }

  /**
   * One StoryViewersAUDao per database. A concurrent first call waits on the monitor and then
   * finds the field already set.
   */
  @Override
  public StoryViewersAUDao storyViewersAUDao() {
    if (_storyViewersAUDao != null) {
      return _storyViewersAUDao;
    } else {
      synchronized(this) {
        if(_storyViewersAUDao == null) {
          _storyViewersAUDao = new StoryViewersAUDao_Impl(this);
        }
        return _storyViewersAUDao;
      }
    }
  }

  /**
   * Returns the shared TrackersDao, created once with this database as its argument.
   */
  @Override
  public TrackersDao trackersDao() {
    if (_trackersDao != null) {
      return _trackersDao;
    } else {
      synchronized(this) {
        if(_trackersDao == null) {
          _trackersDao = new TrackersDao_Impl(this);
        }
        return _trackersDao;
      }
    }
  }

  /**
   * Lazy creation of UserPostsAUDao under the instance lock, cached in its volatile field for
   * every later call.
   */
  @Override
  public UserPostsAUDao userPostsAUDao() {
    if (_userPostsAUDao != null) {
      return _userPostsAUDao;
    } else {
      synchronized(this) {
        if(_userPostsAUDao == null) {
          _userPostsAUDao = new UserPostsAUDao_Impl(this);
        }
        return _userPostsAUDao;
      }
    }
  }

  /**
   * UserPostsFUDao is built on first use. The re-check inside the lock keeps a second thread from
   * replacing an instance already handed out.
   */
  @Override
  public UserPostsFUDao userPostsFUDao() {
    if (_userPostsFUDao != null) {
      return _userPostsFUDao;
    } else {
      synchronized(this) {
        if(_userPostsFUDao == null) {
          _userPostsFUDao = new UserPostsFUDao_Impl(this);
        }
        return _userPostsFUDao;
      }
    }
  }

  /**
   * Returns the single UserStoriesAUDao of this database, built lazily in the same double-checked
   * way as every other getter here.
   */
  @Override
  public UserStoriesAUDao userStoriesAUDao() {
    if (_userStoriesAUDao != null) {
      return _userStoriesAUDao;
    } else {
      synchronized(this) {
        if(_userStoriesAUDao == null) {
          _userStoriesAUDao = new UserStoriesAUDao_Impl(this);
        }
        return _userStoriesAUDao;
      }
    }
  }
}
