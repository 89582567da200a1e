package retro.falconapi.models.output;

import retro.falconapi.models.output.Containers.FalconImageInfo;
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

/**
 * A user as the user info call returns it: the short fields plus counts, biography and the HD
 * profile picture. Counts the answer leaves out stay null.
 */
public class FalconUserFullOutput extends FalconUserShortOutput {
   private static final long serialVersionUID = 8094301733624128873L;
   public Long follower_count;
   public Long following_count;
   public Long media_count;
   public String biography;
   public FalconImageInfo hd_profile_pic_url_info;

   /**
    * The HD profile picture url, or null when the answer has none.
    */
   public String findHdProfilePicUrl() {
      return this.hd_profile_pic_url_info == null ? null : this.hd_profile_pic_url_info.getUrl();
   }

   /**
    * Same rule as AppUsers.checkConsistent: a pk, a follower count and a full name.
    */
   public boolean checkConsistent() {
      return this.getPk() != 0L && this.follower_count != null && this.getFull_name() != null;
   }
}
