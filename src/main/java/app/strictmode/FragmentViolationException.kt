package app.strictmode

import androidx.fragment.app.Fragment

/**
 * Base [RuntimeException] for Fragment registered policy violations.
 */
abstract class FragmentViolationException(
    val fragment: Fragment,
    message: String?
) : RuntimeException(message)
