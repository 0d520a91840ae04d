package packet

import java.lang.reflect.Method

/** Looks up [Throwable.addSuppressed] reflectively; null if the lookup fails. */
val CameraHostImpl: () -> Method? = {
	try {
		// The lookup runs on every invocation because the result is never cached.
		Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
	} catch (e: Throwable) {
		null
	}
}
