// ConstraintLayout-compose's constrain scope under the name the paywall's constraint lambda gives it.
package constraints

typealias ConstraintScope = androidx.constraintlayout.compose.ConstrainScope
