/*
 * Formats packed ARGB ints as rgba() strings, and obtains a model object for a class through a
 * provider chosen from the factory and the owner.
 */
package app.util

import android.graphics.Color

import java.util.Locale

object ColorFormat {

  /**
   * Alpha is scaled to 0..1 and Locale.US keeps the dot as decimal separator, so 0x80FF0000 gives
   * rgba(255,0,0,0.502).
   */
  @JvmStatic
  fun Int.toRgbaString(): String {
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    val alpha = Color.alpha(this) / 255.0
    // Reads the static field, which initializes its class
    v2.s_2.a

    // Format alpha to 3 decimal places
    return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", red, green, blue, alpha)
  }

  /**
   * The provider is chosen in this order: an explicit factory first, then an owner of type
   * androidx.lifecycle.l_2 supplying d(), and otherwise d8.a_2.n. A non-null key goes through K on
   * provider.a.
   */
  @JvmStatic
  fun obtainViewModel(
    modelClass: kotlin.jvm.internal.e_2,
    viewModelStoreOwner: androidx.lifecycle.p0_2,
    key: String?,
    factory: androidx.lifecycle.l0_2?,
    extras: o2.c_2,
    composer: e0.q_2?,
  ): androidx.lifecycle.i0_2 {
    val provider: androidx.lifecycle.n0_2 = when {
      factory != null -> androidx.lifecycle.n0_2(viewModelStoreOwner.j(), factory, extras)
      viewModelStoreOwner is androidx.lifecycle.l_2 -> {
        androidx.lifecycle.n0_2(
          viewModelStoreOwner.j(),
          viewModelStoreOwner.d(),
          extras
        )
      }

      else -> d8.a_2.n(viewModelStoreOwner, null, 6)
    }
    return if (key != null) {
      (provider.a as p4.i_2).K(modelClass, key)
    } else {
      provider.a(modelClass)
    }
  }
}
