/*
 * Abstract base that only ties subclasses to Android's Parcelable and adds no members.
 */
package app.model;

import android.os.Parcelable;

public abstract class ParcelableModel implements Parcelable {}
