/*
 * Holds one shared Logger, created at class load under the name okio.Okio.
 */
package oi;

import java.util.logging.Logger;

public abstract class w_2 {
    public static final Logger a = Logger.getLogger("okio.Okio");
}
