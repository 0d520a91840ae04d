/*
 * Wraps a font map that text measurement passes into style creation.
 */
package app.flow5

class FontProvider(@JvmField val fonts: Map<*, *>)
