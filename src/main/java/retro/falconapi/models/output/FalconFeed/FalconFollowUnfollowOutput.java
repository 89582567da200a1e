package retro.falconapi.models.output.FalconFeed;

import retro.falconapi.models.output.BaseFalconOutput;

/**
 * Answer of a follow or unfollow; callers read only whether it succeeded.
 */
public class FalconFollowUnfollowOutput extends BaseFalconOutput {
   private static final long serialVersionUID = -4431985106224395672L;
}
