package app.support

// reduceCounter is in main (app/support/ReducerFacades.kt).
// Chains the entries named by ids onto base, or builds a new chain when base is null
fun resolveByIds(base: Z3.g_2?, ids: Array<String>?, entries: Map<String, Z3.g_2?>): Z3.g_2? {
    if (base == null) {
        if (ids == null) {
            return null
        }
        // With no base, a single id returns that entry itself, possibly null, instead of a new
        // chain.
        if (ids.size == 1) {
            return entries[ids[0]]
        }
        // An empty ids array with no base falls through and returns null.
        if (ids.size > 1) {
            val chained = Z3.g_2()
            for (id in ids) {
                chained.a(entries[id])
            }
            return chained
        }
    } else {
        // With a base, entries are appended in id order; null or empty ids return the base
        // unchanged.
        if (ids != null && ids.size == 1) {
            base.a(entries[ids[0]])
            return base
        }
        if (ids != null && ids.size > 1) {
            for (id in ids) {
                base.a(entries[id])
            }
        }
    }
    return base
}
