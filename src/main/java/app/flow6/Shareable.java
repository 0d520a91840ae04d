/*
 * Marker type: a Parcelable that adds no members of its own.
 */
package app.flow6;

import android.os.Parcelable;

public interface Shareable extends Parcelable {
}
