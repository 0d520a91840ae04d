// Minified navigation name in the first commit's compiled code (app.di4.ConfigBlock 25; the pending
// ehic/ActionLambda builds one and copies its flags a and b into the nav options' popUpTo flags).
package g4

typealias X = androidx.navigation.PopUpToBuilder
