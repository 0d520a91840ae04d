package app.util2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonArrays {
    /**
     * index must be in 0..a.size. For example, [a, b, c] with index 1, first x and second y gives
     * [a, x, y, b, c].
     */
    fun insertPair(a: Array<Any?>, index: Int, first: Any?, second: Any?): Array<Any?> {
        val result = arrayOfNulls<Any?>(a.size + 2)
        a.copyInto(result, 0, 0, index)
        a.copyInto(result, index + 2, index, a.size)
        result[index]     = first
        result[index + 1] = second
        return result
    }

    /**
     * Needs index + 2 <= entries.size. For example, [a, x, y, b] with index 1 gives [a, b]. On an
     * array shorter than 2 the new size is negative and allocation throws.
     */
    fun removePair(index: Int, entries: Array<Any?>): Array<Any?> {
        val result = arrayOfNulls<Any?>(entries.size - 2)
        entries.copyInto(result, 0, 0, index)
        entries.copyInto(result, index, index + 2, entries.size)
        return result
    }

    /**
     * On an empty array the new size is -1 and allocation throws.
     */
    fun removeAt(i: Int, array: Array<Any?>): Array<Any?> {
        val result = arrayOfNulls<Any?>(array.size - 1)
        array.copyInto(result, 0, 0, i)
        array.copyInto(result, i, i + 1, array.size)
        return result
    }

    /** Extracts a 5-bit group from packed bits starting at position [shift]. */
    fun bitGroup(bits: Int, shift: Int): Int = bits shr shift and 0x1f

    /** Converts the array into a list, turning nested arrays and objects into lists and maps. */
    @Throws(JSONException::class)
    fun JSONArray.toList(): ArrayList<Any> {
        val list = ArrayList<Any>()
        val length = length()
        for (i in 0 until length) {
            // A JSON null comes back from get as JSONObject.NULL, not Kotlin null, so it fits
            // ArrayList<Any> and stays in the result as that marker.
            var value = get(i)
            if (value is JSONArray) {
                // Recursion depth follows the nesting depth of the JSON.
                value = value.toList()
            } else if (value is JSONObject) {
                value = value.toMap()
            }
            list.add(value)
        }
        return list
    }

    /** Converts the object into a map, turning nested arrays and objects into lists and maps. */
    @Throws(JSONException::class)
    fun JSONObject.toMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        val iterator = keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            var value = get(key)
            if (value is JSONArray) {
                value = value.toList()
            } else if (value is JSONObject) {
                value = value.toMap()
            }
            // Key order is not kept, because HashMap has no ordering.
            map[key] = value
        }
        return map
    }
}
