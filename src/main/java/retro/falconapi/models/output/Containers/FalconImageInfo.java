/*
 * Holds one image option read from a response. FalconItemOutput picks its widest or narrowest
 * candidate by width, and FalconUserFullOutput reads its url as the HD profile picture.
 */
package retro.falconapi.models.output.Containers;

import java.io.Serializable;

/**
 * One image candidate: its url and size in pixels.
 */
public class FalconImageInfo implements Serializable {
   private static final long serialVersionUID = 3880517011935532947L;
   private String url;
   private int width;
   private int height;

   public String getUrl() {
      return this.url;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }
}
