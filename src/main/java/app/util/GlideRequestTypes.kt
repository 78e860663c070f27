/*
 * Converts each v8.o_2 subtype to its y8.i_2 request value. It also creates a J9.l_2 whose x field
 * comes from E_2.b, given the transform and the new instance twice.
 */
package app.util

import G6.E_2

object GlideRequestTypes {

  @JvmStatic
  fun v8.o_2.toGlideRequest(
    glideRequestType: y8.s_2
  ):
      y8.i_2 =
    when (this) {
      is v8.m_2 -> y8.g_2.a
      is v8.l_2 -> y8.f_2.a
      is v8.n_2 -> y8.h(this.a, this.b, glideRequestType)
      is v8.k_2 -> y8.e_2(this.a, this.b)
    }

  @JvmStatic
  fun createGenerator(
    transform: B9.e_2
  ): J9.l_2 {
    val asyncGenerator = J9.l_2()
    asyncGenerator.x = E_2.b(transform, asyncGenerator, asyncGenerator)
    return asyncGenerator
  }

}
