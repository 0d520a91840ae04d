/*
 * Holds one shared Pool instance, created when the class first loads.
 */
package app.common;

import io.pool.Pool;

public abstract class SharedInstances {
	public static final Pool DEFAULT = new Pool();
}
