// Minified Compose layout name in the first commit's compiled code (app.di4.ConfigBlock 10, 12; the
// pending ehic/ActionLambda places placeables in it).
package v1

typealias V_2 = androidx.compose.ui.layout.Placeable.PlacementScope
