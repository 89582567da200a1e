/*
 * Wraps the user info answer's single user. checkUserConsistent is false when the answer has no
 * user, or when that user lacks a pk, follower count or full name.
 */
package retro.falconapi.models.output.Containers;

import retro.falconapi.models.output.BaseFalconOutput;
import retro.falconapi.models.output.FalconUserFullOutput;

/**
 * Answer of the user info call.
 */
public class UserInfoContainerFalconOutput extends BaseFalconOutput {
   private static final long serialVersionUID = -6513587830161128730L;
   public FalconUserFullOutput user;

   public boolean checkUserConsistent() {
      return this.user != null && this.user.checkConsistent();
   }
}
