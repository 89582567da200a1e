/*
 * Serializable response wrapper that holds one ArrayList of ShortUserInfoContainerFalconOutput
 * entries, which is null until setRecent is called.
 */
package retro.falconapi.models.output.Containers;

import java.io.Serializable;
import java.util.ArrayList;

import retro.falconapi.models.output.BaseFalconOutput;

public class RecentSearchUserContainer extends BaseFalconOutput implements Serializable {
    private static final long serialVersionUID = 9167926279763665281L;
    /**
     * Package-private, so classes in this package can read or replace the list without the
     * accessors. setRecent keeps the caller's list instance.
     */
    ArrayList<ShortUserInfoContainerFalconOutput> recent;

    public ArrayList<ShortUserInfoContainerFalconOutput> getRecent() {
        return this.recent;
    }

    public void setRecent(ArrayList<ShortUserInfoContainerFalconOutput> recent) {
        this.recent = recent;
    }
}
