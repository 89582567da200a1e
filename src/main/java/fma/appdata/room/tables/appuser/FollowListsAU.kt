package fma.appdata.room.tables.appuser

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Save account all followers and followings rank and whitelist flag
 */
@Entity(tableName = "follow_lists_fu")
open class FollowListsAU(
  @PrimaryKey
  val pk: Long,

  // user primary key (un folowerlist olan follower user pk)
  val fUserPk: Long,
  // followerlist u güncellendikten sonraki follower array indis değeri
  var followerListNow: Int = 0,
  var followingListNow: Int = 0,
  // hazırlanma anındaki follower array indis değeri
  var followerRank: Int = 0,
  var followingRank: Int = 0,
  // 1 = true, -1 = false
  var whiteList: Int = 0,
  val creationTime: Long = System.currentTimeMillis(),
  var updateTime: Long = System.currentTimeMillis(),

  // 0 -> suan suankinde bu sistemde
  var currentListId: Int? = 0,

  )
