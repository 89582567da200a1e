/*
 * Serializable wrapper around a single FalconUserShortOutput, reached only through its getter and
 * setter, with the user null until set.
 */
package retro.falconapi.models.output.Containers;

import java.io.Serializable;

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

public class ShortUserInfoContainerFalconOutput implements Serializable {
    private static final long serialVersionUID = 6063502155078741431L;
    private FalconUserShortOutput user;

    public FalconUserShortOutput getUser() {
        return this.user;
    }

    public void setUser(FalconUserShortOutput user) {
        this.user = user;
    }
}
