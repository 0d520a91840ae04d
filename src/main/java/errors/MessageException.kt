/*
 * A MalformedInputException of input length zero carrying a custom message.
 */
package errors

import java.nio.charset.MalformedInputException

class MessageException(override val message: String) : MalformedInputException(0)
