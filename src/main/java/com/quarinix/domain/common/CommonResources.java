/*
 * Declares no members, and the private constructor stops any instance from being created.
 */
package com.quarinix.domain.common;

public final class CommonResources {
    private CommonResources() {}
}
