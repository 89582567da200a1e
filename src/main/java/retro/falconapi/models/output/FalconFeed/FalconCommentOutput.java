package retro.falconapi.models.output.FalconFeed;

import java.io.Serializable;

/**
 * One comment of a media: pk is the comment id, created_at is in seconds.
 */
public class FalconCommentOutput implements Serializable {
   private static final long serialVersionUID = -2268473079936104475L;
   public String pk;
   public String text;
   public Long created_at;
   public FalconUserShortOutput user;
}
