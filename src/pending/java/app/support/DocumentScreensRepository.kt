// Cut from DocumentScreens.kt: the repository holder is written against minified classes
// (Q6.s_2, N4_2, Q4_2) that no file holds yet.
package app.support

@JvmField
var repository: Q6.s_2? = null

@Synchronized
fun getRepository(application: N4_2): Q4_2 {
  if (repository == null) {
    repository = Q6.s_2(1)
  }

  return repository!!.I0(application) as Q4_2
}
