package com.quarinix.feature.crop.api

// Holder class whose generated module is exposed as cropScreenModule.
class CropScreenModule
