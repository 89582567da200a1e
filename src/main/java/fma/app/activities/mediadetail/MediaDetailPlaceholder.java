/*
 * Empty class with no fields or methods.
 */
package fma.app.activities.mediadetail;

public class MediaDetailPlaceholder {
}
