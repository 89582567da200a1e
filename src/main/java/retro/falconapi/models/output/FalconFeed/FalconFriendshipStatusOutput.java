package retro.falconapi.models.output.FalconFeed;

import retro.falconapi.models.output.BaseFalconOutput;

/**
 * The account's relation to one user. A flag the answer leaves out stays null.
 */
public class FalconFriendshipStatusOutput extends BaseFalconOutput {
   private static final long serialVersionUID = 5139408227160937530L;
   public Boolean following;
   public Boolean followed_by;
   public Boolean blocking;
   public Boolean incoming_request;
   public Boolean outgoing_request;
}
