package retro.falconapi.models.output;

import java.util.ArrayList;
import java.util.List;

import retro.falconapi.models.output.FalconFeed.FalconItemOutput;

/**
 * Answer of the user feed and media info calls; next_max_id is blank on the last page.
 */
public class TagFeedOutput extends BaseFalconOutput {
   private static final long serialVersionUID = -8800410624700117353L;
   public List<FalconItemOutput> items = new ArrayList<>();
   public String next_max_id;
   public Boolean more_available;
}
