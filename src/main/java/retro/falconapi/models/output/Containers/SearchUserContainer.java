package retro.falconapi.models.output.Containers;

import java.util.ArrayList;
import java.util.List;

import retro.falconapi.models.output.BaseFalconOutput;
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

/**
 * Answer of the user search and of the likers call.
 */
public class SearchUserContainer extends BaseFalconOutput {
   private static final long serialVersionUID = 1325187016375245226L;
   public List<FalconUserShortOutput> users = new ArrayList<>();
}
