/*
 * Encodes a string as a QR code with medium error correction and a one-module quiet zone, then
 * paints the resulting bit matrix pixel by pixel into a black-and-white RGB_565 bitmap, logging
 * and returning null if encoding fails.
 */
package com.talvinex.hegemonlauncher.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeGenerator {
    fun generateQrBitmap(size: Int, content: String): Bitmap? {
        return try {
            val hints = mapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
                EncodeHintType.MARGIN to 1
            )
            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            
            // The bitmap takes its size from the matrix, which can be larger than the requested
            // size when the code needs more modules than that many pixels.
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            AppLogger.e("QRCodeGenerator", "Failed to generate QR code: ${e.message}")
            null
        }
    }
}
