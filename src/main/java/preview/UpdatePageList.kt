package preview

import android.os.Parcelable
import app.mvi.Action

/**
 * Pages are typed as Parcelable, matching PreviewState.pages so they can be parcelled.
 */
data class UpdatePageList(val pages: List<Parcelable>) : Action
