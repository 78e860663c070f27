/*
 * Wraps an ONNX Runtime session that turns an ARGB image into a per-pixel float mask at the
 * image's own size. The model asset is copied once into filesDir. The session is created lazily on
 * the first segment call. close releases the session, and a later call rebuilds it.
 */
package com.talvinex.hegemonlauncher.iconstyle

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.nio.FloatBuffer

/**
 * Sesiunea de model
 */
class OnnxLogoSegmenter(private val context: Context) : AutoCloseable {

    private val env = OrtEnvironment.getEnvironment()
    private val threads = 2

    @Volatile // double-checked locking
    private var session: OrtSession? = null

    private fun getModelFile(): File {
        // An existing non-empty file is reused, so a changed asset is copied again only under a
        // new MODEL_FILE_NAME.
        val out = File(context.filesDir, MODEL_FILE_NAME)
        if (out.isFile && out.length() > 0) return out
        // Copying to a .part file and then renaming means an interrupted copy never leaves a file
        // under the final name.
        val part = File(context.filesDir, "$MODEL_FILE_NAME.part")
        // Copiaza modelul din assets intr-un fisier temporar
        context.assets.open(MODEL_ASSET).use { input ->
            FileOutputStream(part).use { output -> input.copyTo(output, 64 * 1024) }
        }
        // Daca redenumirea esueaza, sterge tinta si reincearca
        if (!part.renameTo(out)) {
            out.delete()
            part.renameTo(out)
        }
        return out
    }

    /**
     * Segmenteaza bitmap-ul sursa.
     * Returneaza masca float sau null la esec.
     */
    fun segment(width: Int, height: Int, pixels: IntArray): FloatArray? {
        return try {
            // Redimensionare
            val source = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
            // The model input is fixed at 1×3×320×320, so every icon is first filtered down or up
            // to 320×320.
            val resized = Bitmap.createScaledBitmap(source, 320, 320, true)
            val rgb = IntArray(320 * 320).also { resized.getPixels(it, 0, 320, 0, 0, 320, 320) }
            // createScaledBitmap may return the source itself when no scaling is needed, so that
            // bitmap is recycled only once.
            if (resized !== source) resized.recycle()
            source.recycle()

            val sess = getSession()
            val outLogit = OnnxTensor.createTensor(
                env,
                FloatBuffer.wrap(SaliencyMask.toNormalizedInput(rgb)),
                longArrayOf(1, 3, 320, 320),
            )
                .use { input ->
                    sess.run(mapOf(sess.inputNames.first() to input)).use { result ->
                        val logits = result.get(0) as OnnxTensor
                        val raw = FloatArray(320 * 320)
                        // Copies the first 320×320 values of the first output, which
                        // SaliencyMask.resample brings back to width×height.
                        logits.floatBuffer.get(raw)
                        SaliencyMask.resample(width, height, raw)
                    }
                }
            outLogit
        } catch (t: Throwable) {
            // Any failure, including copying or loading the model, ends in null, which
            // MlLogoFinder treats as a reason to back off.
            Log.w(TAG, "segmentarea a e\u0219uat: ${t.javaClass.simpleName}: ${t.message}")
            null
        }
    }

    /**
     * Creeaza la prima cerere un [OrtSession], thread-safe.
     */
    private fun getSession(): OrtSession {
        // The @Volatile read skips the lock once the session exists; the second check inside the
        // lock stops two threads from both creating one.
        session?.let { return it }
        return synchronized(this) {
            session ?: run {
                val opts = OrtSession.SessionOptions().apply {
                    setIntraOpNumThreads(threads)
                    setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT)
                }
                env.createSession(getModelFile().path, opts).also { session = it }
            }
        }
    }

    override fun close() {
        session?.close()
        session = null
    }

    companion object {
        private const val TAG = "OnnxLogoSegmenter"
        const val MODEL_ASSET = "ml/u2netp.onnx"

        /** Numele fisierului local al modelului. */
        private const val MODEL_FILE_NAME = "u2netp_v1.onnx"
    }
}
