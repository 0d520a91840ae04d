/*
 * Builds a provider over the given store with g4.r_2's factory and default extras, then requests
 * g4.r_2 under the standard default key plus its qualified name.
 */
package app.support

import S6.e7_2

@JvmField
var viewModelCache: l1.e_2? = null

fun viewModel(viewModelStore: androidx.lifecycle.s0_2): g4.r_2 {
  val factory = g4.r_2.b
  val defaultCreationExtras = X2.a_2.b
  val provider = h_2(viewModelStore, factory, defaultCreationExtras)
  val modelClass = e7_2.f(g4.r_2::class.java)
  val qualifiedName = modelClass.a()
    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
  return provider.O(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName) as g4.r_2
}
