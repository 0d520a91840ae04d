/*
 * Declares an empty class with no members, state or behavior.
 */
package com.quarinix.feature.rearrange.api

class RearrangeScreenModule
