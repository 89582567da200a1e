package retro.falconapi.models.output.FalconFeed;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retro.falconapi.models.output.Containers.FalconImageInfo;

/**
 * One post of a user feed or of a media info answer. Times are in seconds.
 */
public class FalconItemOutput implements Serializable {
   private static final long serialVersionUID = 7413297528101966043L;
   public String id;
   public String code;
   public long taken_at;
   public long like_count;
   public long comment_count;
   public int media_type;
   public FalconUserShortOutput user;
   public ImageVersions image_versions2;

   public static class ImageVersions implements Serializable {
      private static final long serialVersionUID = -1786311950734375611L;
      public List<FalconImageInfo> candidates;
   }

   /**
    * The widest image candidate, or null when the item has none.
    */
   public FalconImageInfo getHighImageInfo() {
      if (this.image_versions2 == null || this.image_versions2.candidates == null || this.image_versions2.candidates.isEmpty()) {
         return null;
      }
      return Collections.max(this.image_versions2.candidates, new Comparator<FalconImageInfo>() {
         @Override
         public int compare(FalconImageInfo o1, FalconImageInfo o2) {
            return Integer.compare(o1.getWidth(), o2.getWidth());
         }
      });
   }

   /**
    * The narrowest image candidate's url, or "" when the item has none.
    */
   public String getLowResImageUrl() {
      if (this.image_versions2 == null || this.image_versions2.candidates == null || this.image_versions2.candidates.isEmpty()) {
         return "";
      }
      return Collections.min(this.image_versions2.candidates, new Comparator<FalconImageInfo>() {
         @Override
         public int compare(FalconImageInfo o1, FalconImageInfo o2) {
            return Integer.compare(o1.getWidth(), o2.getWidth());
         }
      }).getUrl();
   }
}
