package app.coroutine

/**
 * [AttributeKey] is an object that describes a type of value.
 * Create a key providing [name].
 */
@Suppress("unused")
public class AttributeKey<T : Any> public constructor(private val name: String) {

    init {
        // check throws IllegalStateException for an empty name.
        check(name.isNotEmpty()) { "Name can't be blank" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // Equality uses the name only: the type argument is erased, so keys with the same name
        // match across T.
        if (this::class != other::class) return false

        other as AttributeKey<*>

        if (name != other.name) return false

        return true
    }

    /**
     * Uses the name alone, to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "AttributeKey: $name"
    }
}
