/*
 * Character rules for HTTP auth header tokens and token68 values, plus index helpers for walking
 * through a header string.
 */
package auth

private val tokenChars = setOf<Char>('!', '#', '$', '%', '&', '\'', '*', '+', '-', '.', '^', '_', '`', '|', '~')

internal val Char.isTokenChar: Boolean
    get() = this in 'a'..'z' || this in 'A'..'Z' || this in '0'..'9' || this in tokenChars

private val token68Chars = setOf('-', '.', '_', '~', '+', '/')
internal val token68Pattern = "[a-zA-Z0-9\\-._~+/]+=*".toRegex()
private val escapePattern = "\\\\.".toRegex()

internal inline fun ArrayList<AuthScheme>.appendAndSkipComma(
    element: AuthScheme,
    index: Int,
    string: String
): Int? {
    // Returns -1 when the element ends the string, the index after the comma when a comma follows,
    // and null when anything else follows. The element is added only in the first two cases.
    if (index == string.length) {
        add(element)
        return -1
    }

    if (string[index] == ',') {
        add(element)
        return index + 1
    }

    return null
}

private fun String.skipSpaces(index: Int): Int {
    var idx = index
    while (idx < length && this[idx] == ' ') idx++
    return idx
}
