/*
 * A plain bean of one user's short fields, where each getter and setter only reads or writes its
 * own field. FalconUserFullOutput extends it with counts, biography and the HD picture, and checks
 * the pk and full name kept here.
 */
package retro.falconapi.models.output.FalconFeed;

import java.io.Serializable;

/**
 * A user as lists, searches and feeds return it. Gson fills the fields by their JSON names.
 */
public class FalconUserShortOutput implements Serializable {
   private static final long serialVersionUID = -3168250785530712307L;
   /**
    * A pk missing from the answer reads as 0, which FalconUserFullOutput.checkConsistent treats as
    * no user.
    */
   private long pk;
   private String username;
   private String full_name;
   /**
    * These flags are primitive, so a missing flag reads as false rather than null, unlike the
    * Boolean fields of FalconFriendshipStatusOutput.
    */
   private boolean is_private;
   private String profile_pic_url;
   private String profile_pic_id;
   private boolean is_verified;

   public long getPk() {
      return this.pk;
   }

   public void setPk(long pk) {
      this.pk = pk;
   }

   public String getUsername() {
      return this.username;
   }

   public void setUsername(String username) {
      this.username = username;
   }

   public String getFull_name() {
      return this.full_name;
   }

   public void setFull_name(String full_name) {
      this.full_name = full_name;
   }

   public boolean getIs_private() {
      return this.is_private;
   }

   public void setIs_private(boolean is_private) {
      this.is_private = is_private;
   }

   public String getProfile_pic_url() {
      return this.profile_pic_url;
   }

   public void setProfile_pic_url(String profile_pic_url) {
      this.profile_pic_url = profile_pic_url;
   }

   public String getProfile_pic_id() {
      return this.profile_pic_id;
   }

   public void setProfile_pic_id(String profile_pic_id) {
      this.profile_pic_id = profile_pic_id;
   }

   public boolean getIs_verified() {
      return this.is_verified;
   }

   public void setIs_verified(boolean is_verified) {
      this.is_verified = is_verified;
   }
}
