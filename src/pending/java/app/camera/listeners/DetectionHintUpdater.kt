/*
 * Shows, replaces or hides a text hint on a document scanner camera view, based on one document
 * detection status captured when the Runnable is built. The constructor fixes the view, the
 * status, two flags and a parent selector, and run() uses parent to cast the view to one of two
 * camera view types. Each branch first decides whether the hint must be hidden. If not, it does
 * nothing when the status equals the one the view last recorded. Otherwise it picks the text for
 * the status, shows and announces it, stores the status, and posts a CallbackRunnable 5000 ms
 * later. Both branches follow the same rules but read custom texts from differently named fields.
 */
package app.camera.listeners

import android.content.res.TypedArray
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView

/**
 * With parent 0 the view must be a DocumentScannerCameraView, and with any other value a
 * FinderDocumentScannerCameraView; a view of the other type makes the cast in run throw
 * ClassCastException. A null detectionStatus is allowed and reaches the hiding else case of the
 * when.
 */
class DetectionHintUpdater(val view: FrameLayout, val detectionStatus: DocumentDetectionStatus?, val autoSnappingEnabled: Boolean, val shouldHideHint: Boolean, val parent: Int) : Runnable {
    /**
     * Keeps no state of its own: every result is written into the view's fields and hint label, so
     * a second run with the same status changes nothing once the first run has shown a hint.
     */
    override fun run() {
        if (parent == 0) {
            val documentScannerCameraView = view as DocumentScannerCameraView
            // Because && binds before ||, OK counts as ready by itself, while
            // OK_BUT_BAD_ASPECT_RATIO counts only when viewModel.initialized is true.
            val snappingReady = detectionStatus == DocumentDetectionStatus.OK || detectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO && documentScannerCameraView.viewModel.initialized.value

            // Hiding happens only with auto-snapping off, and then either when shouldHideHint is
            // false or when it is true and snapping is ready. For example
            // autoSnappingEnabled=false, shouldHideHint=true and Error_TooDark give
            // snappingReady=false, so the else branch shows the too-dark hint; with
            // autoSnappingEnabled=true the else branch is always taken.
            if (!autoSnappingEnabled && shouldHideHint && snappingReady || !shouldHideHint && !autoSnappingEnabled) {
                documentScannerCameraView.C0.n.text = ""
                documentScannerCameraView.C0.n.visibility = View.GONE
                // Clearing B0 makes the next non-null status differ from it, so that status is
                // treated as new and shown.
                documentScannerCameraView.B0 = null
            } else {
                // When the status equals B0, nothing below runs: text, visibility and any callback
                // already posted on c stay as they are.
                if (documentScannerCameraView.B0 != detectionStatus) {
                    // Everything pending on c is removed with a null token before a new hint is
                    // chosen, so the callback posted at the end of this run is the one left
                    // scheduled.
                    documentScannerCameraView.c.removeCallbacksAndMessages(null)
                    // An empty custom hint falls back to the hint resource from the theme
                    val text = when (detectionStatus) {
                        DocumentDetectionStatus.OK -> if (documentScannerCameraView.A0 == "") {
                            // The TypedArray is recycled in finally so it is released even if
                            // reading fails; getResourceId returns the given default 0 when the
                            // theme leaves the attribute unset.
                            val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130969020))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else documentScannerCameraView.A0
                        DocumentDetectionStatus.Error_TooSmall -> if (documentScannerCameraView.y0 == "") {
                            val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130970030))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else documentScannerCameraView.y0
                        DocumentDetectionStatus.Error_OffCenter -> if (documentScannerCameraView.z0 == "") {
                            val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130969577))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else documentScannerCameraView.z0
                        DocumentDetectionStatus.Error_BadAngles -> if (documentScannerCameraView.w == "") {
                            val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130968674))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else documentScannerCameraView.w
                        // With an initialized viewModel this status reuses the OK text, meaning
                        // the same field and theme attribute as the OK case; otherwise it gets its
                        // own text from v or another attribute.
                        DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> if (documentScannerCameraView.viewModel.initialized.value) {
                            if (documentScannerCameraView.A0 == "") {
                                val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130969020))
                                try {
                                    a.getResourceId(0, 0)
                                } finally {
                                    a.recycle()
                                }
                            } else documentScannerCameraView.A0
                        } else {
                            if (documentScannerCameraView.v == "") {
                                val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130968675))
                                try {
                                    a.getResourceId(0, 0)
                                } finally {
                                    a.recycle()
                                }
                            } else documentScannerCameraView.v
                        }
                        DocumentDetectionStatus.Error_NothingDetected -> if (documentScannerCameraView.i == "") {
                            val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130969573))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else {
                            documentScannerCameraView.i
                        }
                        DocumentDetectionStatus.Error_TooNoisy -> if (documentScannerCameraView.h == "") {
                            val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130970029))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else documentScannerCameraView.h
                        DocumentDetectionStatus.Error_TooDark -> if (documentScannerCameraView.g == "") {
                            val a: TypedArray = documentScannerCameraView.context.obtainStyledAttributes(intArrayOf(2130970028))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else documentScannerCameraView.g
                        else -> {
                            documentScannerCameraView.C0.n.text = ""
                            documentScannerCameraView.C0.n.visibility = View.GONE
                            documentScannerCameraView.B0 = null
                            return
                        }
                    }
                    // An Int goes through setText(Int), which resolves the resource id to its
                    // string. Anything else is cast to CharSequence?, so a custom field of another
                    // type would throw ClassCastException here.
                    if (text is Int) documentScannerCameraView.C0.n.setText(text) else documentScannerCameraView.C0.n.text = text as CharSequence?
                    documentScannerCameraView.B0 = detectionStatus
                    documentScannerCameraView.C0.n.visibility = View.VISIBLE
                    // The text is read back from the label, so the announcement is the resolved
                    // string, not the resource id.
                    documentScannerCameraView.C0.n.announceForAccessibility(documentScannerCameraView.C0.n.text)
                    // The callback is posted 5000 ms after display. Because each status change
                    // clears c first, every new hint restarts this delay. The first argument is 0
                    // here and 1 in the other branch, matching parent.
                    documentScannerCameraView.c.postDelayed(CallbackRunnable(0, documentScannerCameraView.d), 5000L)
                }
            }
        } else {
            // Any non-zero parent lands here. The decisions are the same as above but arranged as
            // early returns, with the display check for an unchanged status done before anything
            // is cleared.
            val finderView = view as FinderDocumentScannerCameraView
            if (!autoSnappingEnabled && shouldHideHint) {
                // The parentheses spell out the same grouping that precedence gives above: OK
                // alone qualifies, and OK_BUT_BAD_ASPECT_RATIO qualifies only with an initialized
                // viewModel.
                if (detectionStatus == DocumentDetectionStatus.OK || (detectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                            && finderView.viewModel.initialized.value)
                ) {
                    //always hide hint when these 2 happen
                    finderView.D0.i.text = ""
                    finderView.D0.i.visibility = View.GONE
                    finderView.C0 = null
                    return
                }
            }
            // Reaching here with shouldHideHint true and auto-snapping off means the status was
            // not ready, for example Error_TooSmall, so its hint is shown.
            if (shouldHideHint || autoSnappingEnabled) {
                if (finderView.C0 == detectionStatus) {
                    //if we are already displaying the status, don't need to process further.
                    return
                }

                // Pending work on c is cleared only after the status is known to have changed, so
                // repeating a status keeps its delayed callback scheduled.
                finderView.c.removeCallbacksAndMessages(null)
                // An empty custom hint falls back to the hint resource from the theme
                val text = when (detectionStatus) {
                    DocumentDetectionStatus.OK -> if (finderView.y0 == "") {
                        val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130969020))
                        try {
                            a.getResourceId(0, 0)
                        } finally {
                            a.recycle()
                        }
                    } else {
                        finderView.y0
                    }
                    DocumentDetectionStatus.Error_TooSmall -> if (finderView.w == "") {
                        val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130970030))
                        try {
                            a.getResourceId(0, 0)
                        } finally {
                            a.recycle()
                        }
                    } else {
                        finderView.w
                    }
                    DocumentDetectionStatus.Error_BadAngles -> if (finderView.v == "") {
                        val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130968674))
                        try {
                            a.getResourceId(0, 0)
                        } finally {
                            a.recycle()
                        }
                    } else {
                        finderView.v
                    }
                    // As in the other branch, an initialized viewModel gives this status the OK
                    // text from y0 or the same theme attribute; otherwise it falls back to i or a
                    // separate attribute.
                    DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> if (finderView.viewModel.initialized.value) {
                        if (finderView.y0 == "") {
                            val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130969020))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else {
                            finderView.y0
                        }
                    } else {
                        if (finderView.i == "") {
                            val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130968675))
                            try {
                                a.getResourceId(0, 0)
                            } finally {
                                a.recycle()
                            }
                        } else {
                            finderView.i
                        }
                    }
                    DocumentDetectionStatus.Error_NothingDetected -> if (finderView.h == "") {
                        val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130969573))
                        try {
                            a.getResourceId(0, 0)
                        } finally {
                            a.recycle()
                        }
                    } else {
                        finderView.h
                    }
                    DocumentDetectionStatus.Error_TooNoisy -> if (finderView.f == "") {
                        val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130970029))
                        try {
                            a.getResourceId(0, 0)
                        } finally {
                            a.recycle()
                        }
                    } else {
                        finderView.f
                    }
                    DocumentDetectionStatus.Error_OffCenter -> if (finderView.g == "") {
                        val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130969577))
                        try {
                            a.getResourceId(0, 0)
                        } finally {
                            a.recycle()
                        }
                    } else {
                        finderView.g
                    }
                    DocumentDetectionStatus.Error_TooDark -> if (finderView.e == "") {
                        val a: TypedArray = finderView.context.obtainStyledAttributes(intArrayOf(2130970028))
                        try {
                            a.getResourceId(0, 0)
                        } finally {
                            a.recycle()
                        }
                    } else {
                        finderView.e
                    }
                    else -> {
                        // A null or unlisted status hides the label and clears C0, so the next
                        // listed status counts as a change; nothing is posted on c.
                        finderView.D0.i.text = ""
                        finderView.D0.i.visibility = View.GONE
                        finderView.C0 = null
                        return
                    }
                }

                // An Int resource id is resolved by setText(Int), and any other value is cast to
                // CharSequence? before being set.
                if (text is Int) finderView.D0.i.setText(text) else finderView.D0.i.text = text as CharSequence?
                finderView.C0 = detectionStatus
                finderView.D0.i.visibility = View.VISIBLE
                // The announcement reads the label after setText, so it speaks the final string
                // rather than the id.
                finderView.D0.i.announceForAccessibility(finderView.D0.i.text)

                // Uses the same 5000 ms delay as the other branch, with 1 as the first
                // CallbackRunnable argument.
                finderView.c.postDelayed(CallbackRunnable(1, finderView.d), 5000L)
            } else {
                // Both flags are false here, so the hint is hidden whatever the status. This
                // matches the case in the other branch where shouldHideHint and
                // autoSnappingEnabled are both false.
                finderView.D0.i.text = ""
                finderView.D0.i.visibility = View.GONE
                finderView.C0 = null
            }
        }
    }
}
