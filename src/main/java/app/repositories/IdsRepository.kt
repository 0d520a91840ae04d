package app.repositories

/**
 * Keeps this installation's ids (onboarding, AppsFlyer, Firebase) that the startup sends with the
 * account ids.
 */
interface IdsRepository
