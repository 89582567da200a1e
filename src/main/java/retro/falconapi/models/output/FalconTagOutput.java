package retro.falconapi.models.output;

import java.io.Serializable;

/**
 * One hashtag result of TagResultContainer. No call reads its fields.
 */
public class FalconTagOutput implements Serializable {
   private static final long serialVersionUID = -3719946377025916270L;
}
