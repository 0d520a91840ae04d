package push

/**
 * What FirebaseService takes from Koin for push work; the bound object is a notifications.PushHandler.
 */
interface PushComponent
