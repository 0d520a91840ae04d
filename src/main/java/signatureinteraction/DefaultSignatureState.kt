package signatureinteraction

import app.mvi.Action

/**
 * The action a new signature screen starts with when no state was saved; the pad keeps the store's
 * initial width and colour.
 */
class DefaultSignatureState : Action
