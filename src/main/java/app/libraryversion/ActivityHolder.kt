package app.libraryversion

import android.app.Activity

/** Holds the activity that camera permission requests are made from. */
class ActivityHolder {
    lateinit var activity: Activity

    fun attach(activity: Activity) {
        this.activity = activity
    }
}
