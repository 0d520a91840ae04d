/*
 * Reads float attributes for a vector drawable from a TypedArray, using the array's value only
 * when the XML element declares the attribute. It ORs together the changing-configuration bits of
 * every array read. Equality and hashing use the parser and those accumulated bits.
 */
package app.vector

import android.content.res.TypedArray
import app.res.AttributeUtils
import com.google.android.gms.internal.measurement.B1_2
import io.sentry.internal.debugmeta.c_2
import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(val xmlParser: XmlPullParser) {
    val scratch: c_2 = c_2(18)
    var config: Int = 0

    /**
     * The changing configurations are merged even when the default is returned.
     */
    fun readFloat(array: TypedArray, s: String, i: Int, f: Float): Float {
        val f = if (AttributeUtils.hasAttribute(this.xmlParser, s)) {
            array.getFloat(i, f)
        } else {
            f
        }
        addConfig(array.changingConfigurations)
        return f
    }

    /**
     * Bits only accumulate and are never cleared. For example, 0x1 followed by 0x4 leaves 0x5.
     */
    fun addConfig(i: Int) {
        this.config = i or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AndroidVectorParser) {
            return false
        }
        val a_ = other
        val a1 = a_.xmlParser
        if (xmlParser != a1) {
            return false
        }
        return config == a_.config
    }

    /**
     * Uses the same two fields as `equals`, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        return xmlParser.hashCode() * 31 + config
    }

    override fun toString(): String {
        return B1_2.p(StringBuilder("AndroidVectorParser(xmlParser=").append(xmlParser).append(", config="), config, ')')
    }
}
