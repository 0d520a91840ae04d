package putsignature

/** The put-signature screen's view model, as ModuleDefinitions kind 7 names it. */
typealias PutSignatureViewModel = viewmodel.PutSignatureViewModel
