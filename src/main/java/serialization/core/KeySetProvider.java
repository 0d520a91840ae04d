/*
 * Declares one method, getKeys, which returns a raw, untyped Set.
 */
package serialization.core;

import java.util.Set;

public interface KeySetProvider {
    Set getKeys();
}
