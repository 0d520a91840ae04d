package io.gallero.sdk

/** The SDK's component holder under its minified name (app.screens.ServiceDefinition 17-25). */
typealias b_2 = SdkComponentHolder
