package io.sentry.hints

/** The module of the SDK screens' camera permission view model (ModuleFactory kind 5). */
class i_2(val kind: Int)
