/*
 * Wraps one RearrangeScreenParams value in a single read-only property.
 */
package app.screens

import com.quarinix.feature.rearrange.api.RearrangeScreenParams

class RearrangeScreenArgs(val params: RearrangeScreenParams)
