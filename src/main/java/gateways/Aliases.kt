package gateways

/** The gateways as app.di4.DefinitionFactory2 imports them. */
typealias CreateDocumentConditionGateway = gateway.CreateDocumentConditionGateway
typealias FastActionsVisibilityGateway = app.gateways.FastActionsVisibilityGateway
typealias PageRepository = app.services.PageRepository
