package remoteconfig

/** The analytics client the app's events go to, as the first commit's definition bodies name it. */
typealias RemoteConfigProvider = com.amplitude.api.AmplitudeClient
