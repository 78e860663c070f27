/*
 * Runs a bundled depth model on a Bitmap and returns a normalized DepthMap, or null on failure.
 * estimate stretches the image to 448×252, converts it to ImageNet-normalized planar floats, runs
 * one 1×3×252×448 tensor and passes the output grid to DepthNormalizer. The session is built on
 * first use after the model asset is copied into app storage. It stays cached until close clears
 * it, and the next estimate builds it again.
 */
package com.talvinex.hegemonlauncher.screensaver.depth

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtException
import ai.onnxruntime.OrtSession
import android.content.Context
import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.screensaver.logMessage
import java.io.File
import java.io.IOException
import java.nio.FloatBuffer

/**
 * Estimarea adâncimii pe aparat: preprocesare (redimensionare + normalizare
 * ImageNet) → inferență ONNX Runtime → [DepthNormalizer].
 */
class OnnxDepthEstimator(
    private val context: Context,
    private val threads: Int = 2,
) : AutoCloseable {
    private val env: OrtEnvironment = OrtEnvironment.getEnvironment()
    private var session: OrtSession? = null

    /** Estimează harta pentru imaginea [source] și întoarce `null` la orice eșec. */
    fun estimate(source: Bitmap): DepthMap? =
        runCatching {
            // Any exception is caught by runCatching, logged and turned into null, including
            // failures while copying the model or building the session.
            val session = session()
            val input = preprocess(source)
            OnnxTensor.createTensor(env, FloatBuffer.wrap(input), longArrayOf(1, 3, INPUT_H.toLong(), INPUT_W.toLong())).use { tensor ->
                session.run(mapOf(session.inputNames.first() to tensor)).use { result ->
                    val output = result[0] as OnnxTensor
                    val shape = output.info.shape
                    // Only the last two dimensions are read, as height then width, so a leading
                    // batch dimension does not matter.
                    val h = shape[shape.size - 2].toInt()
                    val w = shape[shape.size - 1].toInt()
                    val raw = FloatArray(h * w)
                    output.floatBuffer.get(raw)
                    DepthNormalizer.toDepthMap(raw, w, h)
                }
            }
        }.onFailure { logMessage("estimarea adâncimii a eșuat: ${it.javaClass.simpleName}: ${it.message}") }.getOrNull()

    @Throws(OrtException::class, IOException::class)
    fun session(): OrtSession {
        session?.let { return it }
        val opts = OrtSession.SessionOptions()
        try {
            opts.setIntraOpNumThreads(threads)
            opts.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT)
            // la prima folosire modelul e copiat din assets într-un fișier, din care se creează sesiunea
            val modelFile = File(context.filesDir, MODEL_FILE_NAME)
            // A missing or zero-length file triggers a fresh copy; otherwise the stored model is
            // reused.
            if (!modelFile.isFile || modelFile.length() <= 0L) {
                // Because the copy goes into a .part file first, an interrupted copy never leaves
                // a partial file under the final name, and the next call copies again.
                val tmp = File(context.filesDir, "$MODEL_FILE_NAME.part")
                context.assets.open(MODEL_ASSET).use { input ->
                    tmp.outputStream().use { output -> input.copyTo(output, bufferSize = 64 * 1024) }
                }
                if (!tmp.renameTo(modelFile)) {
                    modelFile.delete()
                    tmp.renameTo(modelFile)
                }
            }
            return env.createSession(modelFile.path, opts).also { session = it }
        } finally {
            // The options are closed whether session creation succeeded or threw.
            opts.close()
        }
    }

    override fun close() {
        session?.close()
        session = null
    }

    companion object {
        /** Dimensiunile intrării modelului. */
        const val INPUT_W = 448
        const val INPUT_H = 252
        private const val MODEL_FILE_NAME = "depth_anything_v2_small_q_v1.onnx"

        const val MODEL_ASSET = "depth/depth_anything_v2_small_q.onnx"

        private val MEAN = floatArrayOf(0.485f, 0.456f, 0.406f)
        private val STD = floatArrayOf(0.229f, 0.224f, 0.225f)

        /** Redimensionare + normalizare ImageNet →
         * buffer de intrare CHW, 3×[INPUT_H]×[INPUT_W]. */
        fun preprocess(source: Bitmap): FloatArray {
            val resized = Bitmap.createScaledBitmap(source, INPUT_W, INPUT_H, true)
            val pixels = IntArray(INPUT_W * INPUT_H)
            resized.getPixels(pixels, 0, INPUT_W, 0, 0, INPUT_W, INPUT_H)
            // createScaledBitmap can return the source itself when it already has the target size,
            // and the caller's bitmap must not be recycled.
            if (resized !== source) resized.recycle()

            val plane = INPUT_W * INPUT_H
            val out = FloatArray(3 * plane)
            for (i in pixels.indices) {
                val c = pixels[i]
                // Pixels are packed ARGB; alpha is dropped and each channel is scaled to 0..1. For
                // example, red 255 becomes (1 − 0.485) / 0.229 ≈ 2.25.
                val r = (c shr 16 and 0xFF) / 255f
                val g = (c shr 8 and 0xFF) / 255f
                val b = (c and 0xFF) / 255f
                // Red, green and blue are written as three consecutive 448×252 planes, matching
                // the CHW tensor shape.
                out[i] = (r - MEAN[0]) / STD[0]
                out[plane + i] = (g - MEAN[1]) / STD[1]
                out[2 * plane + i] = (b - MEAN[2]) / STD[2]
            }
            return out
        }
    }
}
