/*
 * Captures a moment as two microsecond readings. The wall-clock reading comes from
 * System.currentTimeMillis, so it has only millisecond precision; the other is the monotonic
 * elapsed realtime since boot. Age and span calculations use only the elapsed reading, so
 * wall-clock changes do not skew them.
 */
package app.viewutil;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import parcel.ParcelCreator;

public final class TimestampMicros implements Parcelable {
    public static final Parcelable.Creator<TimestampMicros> CREATOR = new ParcelCreator(4);
    public long wallMicros;
    public long elapsedMicros;

    public TimestampMicros() {
        this(TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()), TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos()));
    }

    public final long ageMicros() {
        TimestampMicros newTimestamp = new TimestampMicros();
        // Reads a fresh timestamp and subtracts this one, so the result grows as time passes.
        return newTimestamp.elapsedMicros - this.elapsedMicros;
    }

    public final long elapsedMicrosSince(TimestampMicros later) {
        // Positive when the argument was taken later; an earlier argument gives a negative span.
        return later.elapsedMicros - this.elapsedMicros;
    }

    public final long getWallMicros() {
        return this.wallMicros;
    }

    public final void refreshTimestamp() {
        this.wallMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        this.elapsedMicros = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The wall reading is written before the elapsed one, and reading the parcel back must use
        // the same order.
        parcel.writeLong(this.wallMicros);
        parcel.writeLong(this.elapsedMicros);
    }

    public TimestampMicros(long wallMicros, long elapsedMicros) {
        this.wallMicros = wallMicros;
        this.elapsedMicros = elapsedMicros;
    }
}
