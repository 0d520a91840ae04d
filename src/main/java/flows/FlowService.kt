package flows

import org.koin.core.Koin
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

/**
 * Hands each view model its own Koin scope: the scope's id is the view model's toString() and its
 * qualifier the view model's class, so the definitions a screen module declares in `scope<VM> { }`
 * resolve in it. The view model closes the scope when it is cleared.
 */
class FlowService(private val koin: Koin) {

    /** The owner's scope, created on the first call; later calls return the same open scope. */
    fun createScope(owner: Any): Scope =
        koin.getOrCreateScope(owner.toString(), TypeQualifier(owner::class), owner)

    fun getScope(owner: Any): Scope = createScope(owner)

    /** Closes the owner's scope, if it is open; its scoped instances are dropped with it. */
    fun closeScope(owner: Any) {
        koin.getScopeOrNull(owner.toString())?.close()
    }
}
