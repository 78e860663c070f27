// Stand-in: part of a small working replacement of the native iroh_ffi library (IrohAndroid, which
// hands the Android context to the native side), with only the members the app calls. The loopback
// transport (see UniffiLib.kt) needs no Android context, so nothing is kept.
package computer.iroh

import android.content.Context

object IrohAndroid {
    fun installAndroidContext(context: Context) {
        context.applicationContext
    }
}
