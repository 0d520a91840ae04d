// Minified Compose geometry names in the first commit's compiled code (app.di4.ConfigBlock 8).
package e1

typealias c_2 = androidx.compose.ui.geometry.Offset
