package app.signature

/** The signature pad's store, as the first commit's definition bodies (ConfigBlock 4, FeatureDefinitionFactory) name it. */
typealias SignatureStore = signatureinteraction.SignatureInteractor
