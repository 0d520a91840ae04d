/*
 * Declares an abstract class that has no members of its own.
 */
package serialization.core;

public abstract class SerializerBase {}
