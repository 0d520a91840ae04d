package ratingbarscreen

/** The rating sheet's view model, as ModuleDefinitions kind 21 names it. */
typealias TextRecognizerSelection = app.viewmodel.TextRecognizerSelection
