package com.quarinix.feature.puttext.api

/** Receiver for the put-text screen's DI module, see [putTextScreenModule]. */
class PutTextScreenModule
