package state

import android.os.Parcel
import android.os.Parcelable
import app.mvi.Action

/** Reads a [MainState] back in the order MainState.writeToParcel writes it. */
class MainStateCreator : Parcelable.Creator<MainState> {
    override fun createFromParcel(source: Parcel): MainState =
        MainState(source.readInt() != 0, source.readInt() != 0, source.readInt() != 0)

    override fun newArray(size: Int): Array<MainState?> = arrayOfNulls(size)
}

/** What the home screen's features answer with; the main store folds them into [MainState]. */
enum class DocumentEvent : Action {
    NAVIGATED_TO_CREATION,
    CREATION_ALLOWED,
    ANALYTICS_CONSENT_REQUESTED,
}

/** The reducer's names for the features' events: the add menu opens once creation is allowed. */
object MainAction {
    val ShowAddMenu = DocumentEvent.CREATION_ALLOWED
    val HideAddMenu = DocumentEvent.NAVIGATED_TO_CREATION
    val ShowAnalyticConsent = DocumentEvent.ANALYTICS_CONSENT_REQUESTED
}

/** The add button was tapped: the subscription check starts. */
object DocumentCountState : Action

/** The add menu was dismissed: a running check is answered at once. */
object DocumentStorageState : Action

/** A subscription check finished. */
object DocumentStorageEvent : Action

typealias CheckingSubscriptionAction = DocumentCountState
typealias SubscriptionCheckedAction = DocumentStorageEvent

/** Add-menu choices: scanner, files, gallery. */
object CameraState : Action
object FilesState : Action
object GalleryState : Action

/** The home screen opened: the camera start-screen setting may open the scanner. */
object StartScreenState : Action

/** The privacy policy link was tapped. */
object PrivacyState : Action

/** The home screen asks whether the analytics consent dialog is due. */
object AnalyticsConsentState : Action

/** The AppsFlyer consent was granted. */
object ConsentAccepted : Action

/** The answer to the analytics consent dialog: it closes the dialog and stores the choice. */
class DocumentSettingsState(val enabled: Boolean) : Action

typealias HideAnalyticConsentAction = DocumentSettingsState
typealias DocumentCreatedEvent = DocumentSettingsState
