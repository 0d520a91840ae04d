package repository

// The gateways the first commit's definition bodies (DefinitionFactory) resolve, under the names
// they give them; each is the type of the constructor parameter it fills.

/** The remote keys (the AppsFlyer key among them) that OnboardingEmailHandler reads. */
typealias AccountRepository = gateway.SdkKeyGateway

/** The device account. */
typealias ConfigRepository = gateway.AccountGateway

/** The review events the rating sheet sends. */
typealias DocumentRepository = gateway.DocumentRepository

/** The support chat (Intercom). */
typealias PageRepository = app.services.PageRepository

/** Whether a new document may be created (the paywall gate). */
typealias DocumentCreationRepository = gateway.CreateDocumentConditionGateway

/** Whether the home screen's fast actions are in view. */
typealias FastActionsRepository = app.gateways.FastActionsVisibilityGateway
