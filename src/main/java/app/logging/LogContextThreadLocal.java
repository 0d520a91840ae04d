/*
 * Inheritable thread-local holding a Map; each child thread gets its own HashMap copy of the
 * parent's map, or null if the parent had none.
 */
package app.logging;

import java.util.HashMap;
import java.util.Map;

public final class LogContextThreadLocal extends InheritableThreadLocal {
    @Override
    public final Object childValue(Object obj) {
        Map map = (Map) obj;
        if (map == null) {
            return null;
        }
        return new HashMap(map);
    }
}
