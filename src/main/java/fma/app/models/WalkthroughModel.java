/*
 * One walkthrough step's image url and text; it is Serializable so it can travel in fragment
 * arguments.
 */
package fma.app.models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WalkthroughModel implements Serializable {
    public String url;
    public String text;
}
