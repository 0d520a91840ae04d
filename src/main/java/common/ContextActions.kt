package common

import android.content.Context
import android.widget.Toast
import com.quarinix.scanner.R

/** Tells the user that the text was copied. */
fun performContextAction(context: Context) {
    Toast.makeText(context, R.string.text_recognizer_copied, Toast.LENGTH_SHORT).show()
}
