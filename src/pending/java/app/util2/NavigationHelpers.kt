package app.util2


/**
 * Registers a new entry on the given registry.
 *
 * @param registry Registry to configure
 */
fun configureRegistry(registry: Lh.d_2) {
    registry.l(Nh.d_2(Lh.C_2()))
}
