/*
 * Probes once, during class initialization, whether java.lang.ClassValue can be loaded by name;
 * any Throwable from the lookup leaves HAS_CLASS_VALUE false.
 */
package serialization.core;

/**
 * Detects whether {@code java.lang.ClassValue} is available at runtime.
 */
public abstract class ClassValueSupport {
        public static final boolean HAS_CLASS_VALUE;

        static {
            boolean has;
            try {
                Class.forName("java.lang.ClassValue");
                has = true;
            } catch (Throwable ignored) {
                has = false;
            }
            HAS_CLASS_VALUE = has;
        }
    }
