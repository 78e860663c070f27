/*
 * Provides scrypt-style mixing over IntArray blocks of 256 words, a counter-based byte expansion,
 * and a Glide image composable. roMix fills a 16384-entry table with successive blockMix outputs,
 * then revisits entries in an order read from the block itself. It calls clearAll in finally to
 * zero every buffer. blockMix runs the Salsa20/8 core over 16-word sub-blocks. glideImage shares
 * no state with the rest.
 */
package app.util

import G6.k3_2
import java.util.ArrayList
import java.util.Arrays

/**
 * Expects block to hold 16 sub-blocks of 16 ints, since count is fixed at 16, and state and input
 * to hold 16 ints each. state starts as the last sub-block. Each step XORs the next sub-block into
 * it, runs the core, keeps the result in state as the chaining value and copies it into out.
 */
fun blockMix(block: IntArray, state: IntArray, input: IntArray, out: IntArray) {
    System.arraycopy(block, block.size - 16, state, 0, 16)
    val halfSize = block.size ushr 1
    var i = 0
    var count = 16
    var yOff = 0
    while (count > 0) {
        for (j in input.lastIndex downTo 0) {
            input[j] = state[j] xor block[i + j]
        }
        // Reads the static field, which initializes its class
        Ha.d_2.a
        // A buffer of any other size throws IllegalArgumentException here, after input has already
        // been filled.
        if (input.size != 16) {
            throw IllegalArgumentException()
        }
        if (state.size != 16) {
            throw IllegalArgumentException()
        }
        var x0 = input[0]
        var x1 = input[1]
        var x2 = input[2]
        var x3 = input[3]
        var x4 = input[4]
        var x5 = input[5]
        var x6 = input[6]
        var x7 = input[7]
        var x8 = input[8]
        var x9 = input[9]
        var x10 = input[10]
        var x11 = input[11]
        var x12 = input[12]
        var x13 = input[13]
        var x14 = input[14]
        var x15 = input[15]
        // Salsa20/8 core: four double rounds of column and row mixing
        var round = 8
        // Each pass runs a column round on groups such as (x0,x4,x8,x12) and (x5,x9,x13,x1), then
        // a row round on groups such as (x0,x1,x2,x3).
        while (round > 0) {
            x4 = x4 xor Integer.rotateLeft(x0 + x12, 7)
            x8 = x8 xor Integer.rotateLeft(x4 + x0, 9)
            x12 = x12 xor Integer.rotateLeft(x8 + x4, 13)
            x0 = x0 xor Integer.rotateLeft(x12 + x8, 18)
            x9 = x9 xor Integer.rotateLeft(x5 + x1, 7)
            x13 = x13 xor Integer.rotateLeft(x9 + x5, 9)
            x1 = x1 xor Integer.rotateLeft(x13 + x9, 13)
            x5 = x5 xor Integer.rotateLeft(x1 + x13, 18)
            x14 = x14 xor Integer.rotateLeft(x10 + x6, 7)
            x2 = x2 xor Integer.rotateLeft(x14 + x10, 9)
            x6 = x6 xor Integer.rotateLeft(x2 + x14, 13)
            x10 = x10 xor Integer.rotateLeft(x6 + x2, 18)
            x3 = x3 xor Integer.rotateLeft(x15 + x11, 7)
            x7 = x7 xor Integer.rotateLeft(x3 + x15, 9)
            x11 = x11 xor Integer.rotateLeft(x7 + x3, 13)
            x15 = x15 xor Integer.rotateLeft(x11 + x7, 18)

            x1 = x1 xor Integer.rotateLeft(x0 + x3, 7)
            x2 = x2 xor Integer.rotateLeft(x1 + x0, 9)
            x3 = x3 xor Integer.rotateLeft(x2 + x1, 13)
            x0 = x0 xor Integer.rotateLeft(x3 + x2, 18)
            x6 = x6 xor Integer.rotateLeft(x5 + x4, 7)
            x7 = x7 xor Integer.rotateLeft(x6 + x5, 9)
            x4 = x4 xor Integer.rotateLeft(x7 + x6, 13)
            x5 = x5 xor Integer.rotateLeft(x4 + x7, 18)
            x11 = x11 xor Integer.rotateLeft(x10 + x9, 7)
            x8 = x8 xor Integer.rotateLeft(x11 + x10, 9)
            x9 = x9 xor Integer.rotateLeft(x8 + x11, 13)
            x10 = x10 xor Integer.rotateLeft(x9 + x8, 18)
            x12 = x12 xor Integer.rotateLeft(x15 + x14, 7)
            x13 = x13 xor Integer.rotateLeft(x12 + x15, 9)
            x14 = x14 xor Integer.rotateLeft(x13 + x12, 13)
            x15 = x15 xor Integer.rotateLeft(x14 + x13, 18)
            round -= 2
        }
        // Each mixed word is added to its original input word with Int wrap-around, and the sums
        // become the chaining state for the next sub-block.
        state[0] = x0 + input[0]
        state[1] = x1 + input[1]
        state[2] = x2 + input[2]
        state[3] = x3 + input[3]
        state[4] = x4 + input[4]
        state[5] = x5 + input[5]
        state[6] = x6 + input[6]
        state[7] = x7 + input[7]
        state[8] = x8 + input[8]
        state[9] = x9 + input[9]
        state[10] = x10 + input[10]
        state[11] = x11 + input[11]
        state[12] = x12 + input[12]
        state[13] = x13 + input[13]
        state[14] = x14 + input[14]
        state[15] = x15 + input[15]
        System.arraycopy(state, 0, out, yOff, 16)
        // Alternates between the two halves of out. With halfSize 128 the offsets run 0, 128, 16,
        // 144, 32, so sub-block k lands at (k/2)*16, plus 128 when k is odd.
        yOff = halfSize + i - yOff
        i += 16
        count--
    }
}

/**
 * Zeroes each non-null array in place and skips nulls, so roMix can pass its table even if an
 * exception left some chunks unallocated.
 */
fun clearAll(vararg arrays: IntArray?) {
    for (i in arrays.indices) {
        val array = arrays[i]
        if (array != null) {
            Arrays.fill(array, 0)
        }
    }
}

/**
 * Draws a Glide image through composer. Bits of defaults mark arguments to replace: 0x10 for
 * options, 0x200 for the state listener, 0x800 for success content and 0x2000 for failure content.
 * When the change bits and composer.H() allow, the body is skipped. Otherwise values are resolved,
 * the image or placeholder is drawn, and a restart lambda holding the resolved values is stored.
 */
fun glideImage(
    imageModel: B9.a_2,
    modifier: s0.r_2?,
    glideRequestType: y8.s_2?,
    requestBuilder: B9.e_2?,
    requestOptions: B9.e_2?,
    component: w8.a_2?,
    imageOptions: v8.p_2?,
    onImageStateChanged: B9.c_2?,
    previewPlaceholder: E0.c_2?,
    successContent: B9.g_2?,
    failureContent: m0.e_2?,
    composer: e0.q_2,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    composer.i0(250087190)
    // Change flags of the first parameter group
    var flags0 = if ((changed and 6) == 0) (if (composer.i(imageModel)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        flags0 = flags0 or (if (composer.g(modifier)) 32 else 16)
    }
    var flags1 = flags0 or 0x180
    if ((changed and 0xc00) == 0) {
        flags1 = flags0 or 0x580
    }
    if ((changed and 0x6000) == 0) {
        flags1 = flags1 or (if ((defaults and 0x10) == 0 && composer.i(requestOptions)) 16384 else 8192)
    }
    var flags2 = 0x30000 or flags1
    if ((0x180000 and changed) == 0) {
        flags2 = 0xb0000 or flags1
    }
    if ((changed and 0xc00000) == 0) {
        flags2 = flags2 or (if (composer.g(imageOptions)) 8388608 else 4194304)
    }
    var flags3 = 0x6000000 or flags2
    val defaultStateListener = defaults and 0x200
    if (defaultStateListener != 0) {
        flags3 = 0x36000000 or flags2
    } else if ((0x30000000 and changed) == 0) {
        flags3 = flags3 or (if (composer.i(onImageStateChanged)) 536870912 else 268435456)
    }
    // Change flags of the second parameter group
    var flags4 = changed1 or 6
    val defaultSuccess = defaults and 0x800
    var success = successContent
    if (defaultSuccess != 0) {
        flags4 = changed1 or 0x36
    } else if ((changed1 and 0x30) == 0) {
        flags4 = flags4 or (if (composer.i(successContent)) 32 else 16)
    }
    var flags5 = flags4 or 0x180
    val defaultFailure = defaults and 0x2000
    var failure = failureContent
    if (defaultFailure != 0) {
        flags5 = flags4 or 0xd80
    } else if ((changed1 and 0xc00) == 0) {
        flags5 = flags5 or (if (composer.i(failureContent)) 2048 else 1024)
    }
    val requestType: y8.s_2?
    val builder: B9.e_2?
    val options: B9.e_2?
    val placeholder: E0.c_2?
    val imageComponent: w8.a_2?
    val stateListener: B9.c_2?
    // Skip when nothing changed since the last composition
    if ((flags3 and 0x12492493) == 306783378 && (flags5 and 0x493) == 1170 && composer.H()) {
        composer.b0()
        requestType = glideRequestType
        builder = requestBuilder
        options = requestOptions
        placeholder = previewPlaceholder
        imageComponent = component
        stateListener = onImageStateChanged
    } else {
        composer.d0()
        val flags: Int
        if ((changed and 1) != 0 && !composer.E()) {
            composer.b0()
            requestType = glideRequestType
            options = requestOptions
            imageComponent = component
            stateListener = onImageStateChanged
            placeholder = previewPlaceholder
            flags = (if ((defaults and 0x10) != 0) flags3 and 0xfc00.inv() else flags3 and 0x1c00.inv()) and 0x380000.inv()
            builder = requestBuilder
        } else {
            // This is the default path: DRAWABLE request type, the y8.m_2.v builder, y8.m_2.w
            // options when bit 0x10 is set, and a remembered component. placeholder is always null
            // here.
            requestType = y8.s_2.DRAWABLE
            builder = y8.m_2.v
            var masked = flags3 and 0x1c00.inv()
            if ((defaults and 0x10) != 0) {
                options = y8.m_2.w
                masked = flags3 and 0xfc00.inv()
            } else {
                options = requestOptions
            }
            val empty = e0.l_2.a
            val componentContent = y8.b_2.a
            composer.h0(-212168686)
            composer.h0(91457797)
            val list = o9.m_2.t0(ArrayList<Any?>())
            var remembered: Any? = w8.a_2(list)
            componentContent.invoke(remembered, composer, 48)
            composer.r(false)
            composer.h0(-762480885)
            // composer.T() returns the stored slot. Only when it is the sentinel e0.l_2.a is the
            // new component stored with r0, so later passes reuse the first instance.
            val stored = composer.T()
            if (stored === empty) {
                composer.r0(remembered)
            } else {
                remembered = stored
            }
            imageComponent = remembered as w8.a_2
            composer.r(false)
            composer.r(false)
            flags = masked and 0x380000.inv()
            if (defaultStateListener != 0) {
                composer.h0(1933854520)
                var listener = composer.T()
                if (listener === empty) {
                    listener = y8.j(0)
                    composer.r0(listener)
                }
                stateListener = listener as B9.c_2
                composer.r(false)
            } else {
                stateListener = onImageStateChanged
            }
            if (defaultSuccess != 0) {
                success = null
            }
            if (defaultFailure != 0) {
                failure = null
            }
            placeholder = null
        }
        composer.s()
        composer.h0(1933866445)
        // With the Boolean composition local set, only the placeholder painter is drawn
        if ((composer.k(T0.w0_2.a) as Boolean) && placeholder != null) {
            w.y_2.c(
                placeholder, imageOptions!!.b, modifier, imageOptions.a, imageOptions.c, imageOptions.e, imageOptions.d,
                composer, 6 or ((flags shl 3) and 0x380), 0
            )
            composer.r(false)
            // This early return still stores a restart lambda, passing 0 as its last argument
            // where the end of the function passes 1.
            val scope = composer.w()
            if (scope != null) {
                scope.d = y8.k_2(
                    imageModel, modifier, requestType, builder, options, imageComponent, imageOptions, stateListener,
                    placeholder, success, failure, changed, changed1, defaults, 0
                )
            }
            return
        }
        composer.r(false)
        val model = imageModel.invoke()
        val modelState = v8.q_2(model)
        // builder and options must be non-null here. imageModel.invoke() runs once for modelState
        // and again for u0.
        val request = builder!!.invoke(composer, 0) as com.bumptech.glide.m_2
        val shifted = flags shr 12
        val glideRequest = request.n0_4(options!!.invoke(composer, shifted and 0xe) as O4.a_2)
            .u0(imageModel.invoke()) as com.bumptech.glide.m_2
        k3_2.a(
            modelState, modifier, imageOptions, requestType, v8.q_2(glideRequest), v8.q_2(null),
            m0.j.d(
                -804168495,
                y8.o_2(imageComponent, imageOptions, success, failure, imageModel, requestType, stateListener, builder),
                composer
            ),
            composer,
            (flags and 0x70) or 0xc00000 or ((flags shr 15) and 0x380) or ((flags shl 3) and 0x1c00) or (shifted and 0xe000),
            0
        )
    }
    // If composer.w() returns a scope, it gets a lambda that calls this function again with the
    // resolved arguments and the original changed, changed1 and defaults.
    val scope = composer.w()
    if (scope != null) {
        scope.d = y8.k_2(
            imageModel, modifier, requestType, builder, options, imageComponent, imageOptions, stateListener,
            placeholder, success, failure, changed, changed1, defaults, 1
        )
    }
}

/**
 * Mixes the 256-int block at b[bOff] in place through a 16384-entry table split into 1 shl r
 * chunks of 16384 ushr r entries. With r = 2 there are 4 chunks of 4096 entries, mask is 4095 and
 * len3 is 12, so index n1 reads chunk n1 ushr 12 at entry n1 and 4095.
 */
fun roMix(bOff: Int, r: Int, b: IntArray) {
    var i: Int
    val len0 = Integer.numberOfTrailingZeros(16384)
    val len1 = 16384 ushr r
    val len2 = 1 shl r
    val mask = len1 - 1
    val len3 = len0 - r
    val bb = IntArray(16)
    val bb2 = IntArray(16)
    val yy = IntArray(256)
    val xx = IntArray(256)
    val vv = arrayOfNulls<IntArray>(len2)
    try {
        System.arraycopy(b, bOff, xx, 0, 256)
        for (j in 0 until len2) {
            val city = IntArray(len1 * 256)
            vv[j] = city
            var k = 0
            i = 0
            // Each pass stores two entries and calls blockMix twice, alternating xx and yy, so xx
            // holds the newest block when the pass ends.
            while (i < len1) {
                System.arraycopy(xx, 0, city, k, 256)
                blockMix(xx, bb, bb2, yy)
                System.arraycopy(yy, 0, city, k + 256, 256)
                k += 512
                blockMix(yy, bb, bb2, xx)
                i += 2
            }
        }
        i = 0
        while (i < 16384) {
            // Word 240 starts the last sub-block. Its low 14 bits give an index from 0 to 16383
            // that depends on the data, so the whole table must be kept.
            val n1 = xx[240] and 0x3fff
            System.arraycopy(vv[n1 ushr len3], (n1 and mask) * 256, yy, 0, 256)
            for (j in 255 downTo 0) {
                yy[j] = yy[j] xor xx[j]
            }
            blockMix(yy, bb, bb2, xx)
            i++
        }
        // Only the final xx is written back. The finally block zeroes the table and the scratch
        // buffers even when an exception is thrown.
        System.arraycopy(xx, 0, b, bOff, 256)
    } finally {
        clearAll(*vv)
        clearAll(xx, yy, bb, bb2)
    }
}

/**
 * Returns dkLen bytes built one hLen block at a time. For each block the counter is raised, salt
 * then counter go through mac.update, and mac.c is called with state, whose hLen bytes are
 * appended to out. With hLen 32 and dkLen 40, i is 2, out holds 64 bytes and the first 40 are
 * returned. A dkLen of 0 gives an empty array.
 */
fun pbkdf2(password: ByteArray, salt: ByteArray, dkLen: Int): ByteArray {
    val pRf2Digest = Ga.f_2()
    val mac = Ja.c_2(pRf2Digest)
    val hLen = mac.b
    val state = ByteArray(hLen)
    val c = dkLen * 8 / 8
    val i = (c + hLen - 1) / hLen
    val interm = ByteArray(4)
    val out = ByteArray(i * hLen)
    mac.a(Ma.h(password, password.size))
    var outOff = 0
    for (idx in 1..i) {
        // This is a big-endian increment with carry: the last byte is raised and, if it wraps to
        // 0, the next byte to the left is raised. So 0,0,0,1 comes first, and 0,0,0,0xFF is
        // followed by 0,0,1,0.
        var j = 3
        while (true) {
            interm[j]++
            if (interm[j] != 0.toByte()) {
                break
            }
            j--
        }
        mac.update(salt, 0, salt.size)
        mac.update(interm, 0, 4)
        mac.c(state)
        System.arraycopy(state, 0, out, outOff, hLen)
        outOff += hLen
    }
    val dk = ByteArray(c)
    System.arraycopy(out, 0, dk, 0, c)
    return dk
}
