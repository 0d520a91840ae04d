package app.document.grid

/**
 * The app's own store of installation ids (not the onboarding's): the preference file and the key
 * the Firebase app instance id is kept under.
 */
object AppDataStore {
    const val INSTANCE_ID_KEY = "app_instance_ids"
    const val FIREBASE_INSTANCE_ID_KEY = "firebase_app_instance_id"
}
