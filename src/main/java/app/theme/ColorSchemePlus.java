/*
 * Immutable value holding four long colors, primaryFixed and peachFixed each paired with an
 * on-color. Equality, hashing and text are all built field by field through ColorSpec, HashUtils
 * and LongHash helpers.
 */
package app.theme;

import graphics.ColorSpec;

import hashing.HashUtils;

import numbers.LongHash;

public final class ColorSchemePlus {
    public final long onPeachFixed;
    public final long onPrimaryFixed;
    public final long peachFixed;
    public final long primaryFixed;

    public ColorSchemePlus(long primaryFixed, long onPrimaryFixed, long peachFixed, long onPeachFixed) {
        this.primaryFixed = primaryFixed;
        this.onPrimaryFixed = onPrimaryFixed;
        this.peachFixed = peachFixed;
        this.onPeachFixed = onPeachFixed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ColorSchemePlus)) {
            return false;
        }
        ColorSchemePlus colorSchemePlus = (ColorSchemePlus) other;
        if (!ColorSpec.equalsValue(this.primaryFixed, colorSchemePlus.primaryFixed)) {
            return false;
        }
        if (!ColorSpec.equalsValue(this.onPrimaryFixed, colorSchemePlus.onPrimaryFixed)) {
            return false;
        }
        if (!ColorSpec.equalsValue(this.peachFixed, colorSchemePlus.peachFixed)) {
            return false;
        }
        return ColorSpec.equalsValue(this.onPeachFixed, colorSchemePlus.onPeachFixed);
    }

    @Override
    public final int hashCode() {
        int i2 = ColorSpec.stable;
        return LongHash.of(this.onPeachFixed) + HashUtils.mixHash(this.peachFixed, HashUtils.mixHash(this.onPrimaryFixed, LongHash.of(this.primaryFixed) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("ColorSchemePlus(primaryFixed=");
        HashUtils.appendColor(this.primaryFixed, ", onPrimaryFixed=", sb2);
        HashUtils.appendColor(this.onPrimaryFixed, ", peachFixed=", sb2);
        HashUtils.appendColor(this.peachFixed, ", onPeachFixed=", sb2);
        sb2.append((Object) ColorSpec.valueToString(this.onPeachFixed));
        sb2.append(')');
        return sb2.toString();
    }
}
