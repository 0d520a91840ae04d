// ConstraintLayout-compose's constrain scope under the name the put-signature constraint lambda gives it.
package app.constraints

typealias ConstraintScope = androidx.constraintlayout.compose.ConstrainScope
