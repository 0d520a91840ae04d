package app.barcode.scanning;

import Bh.E0;
import Bh.F0;

public final class ChannelHolder {
    /**
     * Each holder gets its own channel. The field is final and is never replaced.
     */
    public final E0 channel = F0.b(0, Integer.MAX_VALUE, null, 5);
}
