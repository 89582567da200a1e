/*
 * Serializable BaseFalconOutput subclass carrying one list of FalconTagOutput results. setResults
 * keeps the caller's list instance, so later edits to that list show through getResults.
 */
package retro.falconapi.models.output.Containers;

import java.io.Serializable;
import java.util.ArrayList;

import retro.falconapi.models.output.BaseFalconOutput;
import retro.falconapi.models.output.FalconTagOutput;

public class TagResultContainer extends BaseFalconOutput implements Serializable {
    private static final long serialVersionUID = -1069424505704799034L;
    private ArrayList<FalconTagOutput> results;

    public ArrayList<FalconTagOutput> getResults() {
        return this.results;
    }

    public void setResults(ArrayList<FalconTagOutput> results) {
        this.results = results;
    }
}
