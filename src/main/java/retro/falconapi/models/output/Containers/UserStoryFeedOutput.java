/*
 * Models a story feed response as nested objects: the top level holds an untyped broadcast value
 * and one Reel, and the Reel owns its ReelUser and a list of Item entries. Each Item links to its
 * own user, image candidates, video versions, mentions, attribution and creative config. Every
 * field declared here is final and set once in a constructor, although the lists they point to
 * stay mutable. ImageVersions2's lookup methods sort their candidates list in place, so each call
 * can leave that list in a different order.
 */
package retro.falconapi.models.output.Containers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retro.falconapi.models.output.BaseFalconOutput;
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

public class UserStoryFeedOutput extends BaseFalconOutput {
   public final Object broadcast;
   public final Reel reel;

   /**
    * Package-private constructor, so only code in this package can build a feed object directly.
    * broadcast is typed Object, so readers must check its runtime type before using it.
    */
   UserStoryFeedOutput(Object broadcast, Reel reel) {
      this.broadcast = broadcast;
      this.reel = reel;
   }

   public static class Candidates {
      public final int width;
      public final int height;
      public final String url;

      /**
       * Private constructor; Java lets the enclosing class and its other nested classes call it,
       * so only code inside UserStoryFeedOutput can create these, and the same holds for the other
       * nested classes with private constructors.
       */
      private Candidates(int width, int height, String url) {
         this.width = width;
         this.height = height;
         this.url = url;
      }
   }

   public static class VideoVersions {
      public final int type;
      public final int width;
      public final int height;
      public final String url;
      public final String id;

      private VideoVersions(int type, int width, int height, String url, String id) {
         this.type = type;
         this.width = width;
         this.height = height;
         this.url = url;
         this.id = id;
      }
   }

   /**
    * Position, size and rotation of a mention are kept as doubles. is_pinned, is_hidden and
    * is_sticker are raw ints, not booleans, so callers decide how to read them.
    */
   public static class ReelMentions {
      public final double x;
      public final double y;
      public final double z;
      public final double width;
      public final double height;
      public final double rotation;
      public final int is_pinned;
      public final int is_hidden;
      public final String display_type;
      public final int is_sticker;
      public final FalconUserShortOutput user;

      private ReelMentions(double x, double y, double z, double width, double height, double rotation, int is_pinned, int is_hidden, String display_type, int is_sticker, FalconUserShortOutput user) {
         this.x = x;
         this.y = y;
         this.z = z;
         this.width = width;
         this.height = height;
         this.rotation = rotation;
         this.is_pinned = is_pinned;
         this.is_hidden = is_hidden;
         this.display_type = display_type;
         this.is_sticker = is_sticker;
         this.user = user;
      }
   }

   public static class CreativeConfig {
      public final String capture_type;
      public final String camera_facing;
      public final boolean should_render_try_it_on;

      private CreativeConfig(String capture_type, String camera_facing, boolean should_render_try_it_on) {
         this.capture_type = capture_type;
         this.camera_facing = camera_facing;
         this.should_render_try_it_on = should_render_try_it_on;
      }
   }

   public static class Attribution {
      public final String name;

      private Attribution(String name) {
         this.name = name;
      }
   }

   /**
    * Wraps the list of Candidates. The three lookup methods reorder that same list object, so it
    * must be mutable, because Collections.sort throws UnsupportedOperationException on an
    * unmodifiable list. Anyone else holding the list sees the new order.
    */
   public static class ImageVersions2 {
      public final List<Candidates> candidates;

      private ImageVersions2(List<Candidates> candidates) {
         this.candidates = candidates;
      }

      /**
       * Sorts candidates by width, widest first, and returns the first element, or null when the
       * list is null or empty. Example: widths 320, 1080, 640 become 1080, 640, 320, and the
       * 1080-wide candidate is returned. Collections.sort is stable, so among equal widths the
       * order left by the previous call decides which one is returned.
       */
      public Candidates getHighImageCandidate() {
         if (this.candidates != null && this.candidates.size() > 0) {
            Collections.sort(this.candidates, new Comparator<Candidates>() {
               @Override
               public int compare(Candidates o1, Candidates o2) {
                  // Integer.compare with the arguments swapped gives descending order without the
                  // overflow risk of subtracting widths.
                  return Integer.compare(o2.width, o1.width);
               }
            });
            return this.candidates.get(0);
         } else {
            return null;
         }
      }

      /**
       * Uses the same descending sort as getHighImageCandidate but returns only the url. When
       * there are no candidates it returns an empty string instead of null, so callers must test
       * for emptiness rather than null.
       */
      public String getHighImageUrl() {
         if (this.candidates != null && this.candidates.size() > 0) {
            Collections.sort(this.candidates, new Comparator<Candidates>() {
               @Override
               public int compare(Candidates o1, Candidates o2) {
                  return Integer.compare(o2.width, o1.width);
               }
            });
            return this.candidates.get(0).url;
         } else {
            return "";
         }
      }

      /**
       * Sorts by width, narrowest first, and returns the narrowest candidate's url. Called after
       * getHighImageUrl on widths 1080, 640, 320, it reverses the list to 320, 640, 1080 and
       * returns the 320-wide url. The list stays ascending until the next high-resolution lookup
       * sorts it again.
       */
      public String getLowResImageUrl() {
         if (this.candidates != null && this.candidates.size() > 0) {
            Collections.sort(this.candidates, new Comparator<Candidates>() {
               @Override
               public int compare(Candidates o1, Candidates o2) {
                  return Integer.compare(o1.width, o2.width);
               }
            });
            return this.candidates.get(0).url;
         } else {
            return "";
         }
      }
   }

   /**
    * The item's user. The inherited FalconUserShortOutput fields are filled through their setters,
    * so they remain changeable, and only the three extra flags are final fields of this class.
    */
   public static class ItemUser extends FalconUserShortOutput {
      public final boolean has_anonymous_profile_picture;
      public final boolean is_unpublished;
      public final boolean is_favorite;

      ItemUser(long pk, String username, String full_name, boolean is_private, String profile_pic_url, String profile_pic_id, boolean is_verified, boolean has_anonymous_profile_picture, boolean is_unpublished, boolean is_favorite) {
         this.setPk(pk);
         this.setUsername(username);
         this.setFull_name(full_name);
         this.setIs_private(is_private);
         this.setProfile_pic_id(profile_pic_id);
         this.setProfile_pic_url(profile_pic_url);
         this.setIs_verified(is_verified);
         this.has_anonymous_profile_picture = has_anonymous_profile_picture;
         this.is_unpublished = is_unpublished;
         this.is_favorite = is_favorite;
      }
   }

   /**
    * All nine relationship flags are primitive booleans, so there is no null or unknown state,
    * only whatever value the caller passed.
    */
   public static class FriendshipStatus {
      public final boolean following;
      public final boolean followed_by;
      public final boolean blocking;
      public final boolean muting;
      public final boolean is_private;
      public final boolean incoming_request;
      public final boolean outgoing_request;
      public final boolean is_bestie;
      public final boolean is_restricted;

      FriendshipStatus(boolean following, boolean followed_by, boolean blocking, boolean muting, boolean is_private, boolean incoming_request, boolean outgoing_request, boolean is_bestie, boolean is_restricted) {
         this.following = following;
         this.followed_by = followed_by;
         this.blocking = blocking;
         this.muting = muting;
         this.is_private = is_private;
         this.incoming_request = incoming_request;
         this.outgoing_request = outgoing_request;
         this.is_bestie = is_bestie;
         this.is_restricted = is_restricted;
      }
   }

   /**
    * Like ItemUser, this fills inherited fields through setters. It adds a FriendshipStatus that
    * may be null, since the constructor stores it without a check.
    */
   public static class ReelUser extends FalconUserShortOutput {
      public final FriendshipStatus friendship_status;

      ReelUser(long pk, String username, String full_name, boolean is_private, String profile_pic_url, String profile_pic_id, FriendshipStatus friendship_status, boolean is_verified) {
         this.setPk(pk);
         this.setUsername(username);
         this.setFull_name(full_name);
         this.setIs_private(is_private);
         this.setProfile_pic_id(profile_pic_id);
         this.setProfile_pic_url(profile_pic_url);
         this.setIs_verified(is_verified);
         this.friendship_status = friendship_status;
      }
   }

   /**
    * media_type, filter_type and has_shared_to_fb are raw ints. viewer_count and
    * total_viewer_count are boxed Float and may be null, so unboxing them needs a null check.
    * caption is an untyped Object.
    */
   public static class Item {
      public final long taken_at;
      public final String pk;
      public final String id;
      public final long device_timestamp;
      public final int media_type;
      public final String code;
      public final String client_cache_key;
      public final int filter_type;
      public final ImageVersions2 image_versions2;
      public final int original_width;
      public final int original_height;
      public final ItemUser user;
      public final boolean caption_is_edited;
      public final double caption_position;
      public final boolean is_reel_media;
      public final boolean photo_of_you;
      public final Object caption;
      public final boolean can_viewer_save;
      public final Attribution attribution;
      public final String organic_tracking_token;
      public final long expiring_at;
      public final boolean can_reshare;
      public final boolean can_reply;
      public final boolean is_pride_media;
      public final CreativeConfig creative_config;
      public final List<ReelMentions> reel_mentions;
      public final List<VideoVersions> video_versions;
      public final boolean supports_reel_reactions;
      public final boolean show_one_tap_fb_share_tooltip;
      public final int has_shared_to_fb;
      public final boolean has_audio;
      public final double video_duration;
      public final Float viewer_count;
      public final Float total_viewer_count;
      public final String viewer_cursor;
      public final List<FalconUserShortOutput> viewers;

      /**
       * Stores every argument as given, including list references, so later changes to a passed-in
       * reel_mentions, video_versions or viewers list show through this item.
       */
      Item(long taken_at, String pk, String id, long device_timestamp, int media_type, String code, String client_cache_key, int filter_type, ImageVersions2 image_versions2, int original_width, int original_height, ItemUser user, boolean caption_is_edited, double caption_position, boolean is_reel_media, boolean photo_of_you, Object caption, boolean can_viewer_save, Attribution attribution, String organic_tracking_token, long expiring_at, boolean can_reshare, boolean can_reply, boolean is_pride_media, CreativeConfig creative_config, List<ReelMentions> reel_mentions, List<VideoVersions> video_versions, boolean supports_reel_reactions, boolean show_one_tap_fb_share_tooltip, int has_shared_to_fb, boolean has_audio, double video_duration, Float viewer_count, Float total_viewer_count, String viewer_cursor, List<FalconUserShortOutput> viewers) {
         this.taken_at = taken_at;
         this.pk = pk;
         this.id = id;
         this.device_timestamp = device_timestamp;
         this.media_type = media_type;
         this.code = code;
         this.client_cache_key = client_cache_key;
         this.filter_type = filter_type;
         this.image_versions2 = image_versions2;
         this.original_width = original_width;
         this.original_height = original_height;
         this.user = user;
         this.caption_is_edited = caption_is_edited;
         this.caption_position = caption_position;
         this.is_reel_media = is_reel_media;
         this.photo_of_you = photo_of_you;
         this.caption = caption;
         this.can_viewer_save = can_viewer_save;
         this.attribution = attribution;
         this.organic_tracking_token = organic_tracking_token;
         this.expiring_at = expiring_at;
         this.can_reshare = can_reshare;
         this.can_reply = can_reply;
         this.is_pride_media = is_pride_media;
         this.creative_config = creative_config;
         this.reel_mentions = reel_mentions;
         this.video_versions = video_versions;
         this.supports_reel_reactions = supports_reel_reactions;
         this.show_one_tap_fb_share_tooltip = show_one_tap_fb_share_tooltip;
         this.has_shared_to_fb = has_shared_to_fb;
         this.has_audio = has_audio;
         this.video_duration = video_duration;
         this.viewer_count = viewer_count;
         this.total_viewer_count = total_viewer_count;
         this.viewer_cursor = viewer_cursor;
         this.viewers = viewers;
      }
   }

   /**
    * media_count and prefetch_count are stored separately from items, so nothing here keeps them
    * equal to items.size().
    */
   public static class Reel {
      public final String id;
      public final long latest_reel_media;
      public final long expiring_at;
      public final long seen;
      public final boolean can_reply;
      public final boolean can_reshare;
      public final String reel_type;
      public final ReelUser user;
      public final List<Item> items;
      public final int prefetch_count;
      public final boolean has_besties_media;
      public final int media_count;
      public final boolean has_pride_media;

      /**
       * seen arrives as an int and is widened to the long field, so callers can only pass values
       * within int range; for example, 42 is stored as 42L.
       */
      Reel(String id, long latest_reel_media, long expiring_at, int seen, boolean can_reply, boolean can_reshare, String reel_type, ReelUser user, List<Item> items, int prefetch_count, boolean has_besties_media, int media_count, boolean has_pride_media) {
         this.id = id;
         this.latest_reel_media = latest_reel_media;
         this.expiring_at = expiring_at;
         this.seen = (long)seen;
         this.can_reply = can_reply;
         this.can_reshare = can_reshare;
         this.reel_type = reel_type;
         this.user = user;
         this.items = items;
         this.prefetch_count = prefetch_count;
         this.has_besties_media = has_besties_media;
         this.media_count = media_count;
         this.has_pride_media = has_pride_media;
      }
   }
}
