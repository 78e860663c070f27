/*
 * Compares two values in one of about thirty ways, chosen by the kind code fixed when the instance
 * is built. Each kind casts both arguments to the single type it expects, so an instance must only
 * be given that type; anything else throws ClassCastException. Most kinds order by one or two
 * fields, ascending or, with the arguments swapped, descending. Kinds 9 and 28 first reduce each
 * list to its maximum by other comparators, including new instances of this class, and then
 * compare those maxima.
 */
package app.sorting

import G.E0_2
import G.b0_2
import com.talvinex.hegemonlauncher.p2p.rooms.RoomEvent
import java.util.Collections

/**
 * Kinds 0 to 28 each have their own branch; any other code reaches the final else branch, which
 * expects lists.
 */
class SortingComparator(val kind: Int) : Comparator<Any?> {

    override fun compare(obj1: Any?, obj2: Any?): Int {
        return when (kind) {
            8 -> {
                // Orders lists by the z field of their first elements, ascending; an empty list
                // throws IndexOutOfBoundsException.
                val value1 = (obj1 as List<*>)[0] as N2.h
                val value2 = (obj2 as List<*>)[0] as N2.h
                value1.z.compareTo(value2.z)
            }
            15 -> {
                val value1 = (obj1 as O2.v_2).c
                val value2 = (obj2 as O2.v_2).c
                value1.compareTo(value2)
            }
            20 -> {
                val value1 = (obj1 as RoomEvent).id
                val value2 = (obj2 as RoomEvent).id

                // The loop runs only over the shared length, so neither id is read past its end;
                // for example [0x01, 0xFF] against [0x01, 0x02] gives 255 - 2 = 253 after masking,
                // so the first sorts after, where the raw signed byte would give -1 - 2.
                val minLength = minOf(value1.size, value2.size)

                // Unsigned byte-wise order; on a shared prefix the shorter id comes first
                for (i in 0..<minLength) {
                    val diff = (value1[i].toInt() and 0xff) - (value2[i].toInt() and 0xff)
                    if (diff != 0) {
                        return diff
                    }
                }

                // Reached only when every shared byte matches; for example [1] against [1, 0]
                // gives 1 - 2 = -1.
                value1.size - value2.size
            }
            19 -> {
                val value1 = (obj1 as X5.d_2).b
                val value2 = (obj2 as X5.d_2).b
                // Arguments are swapped, so larger b values come first.
                value2.compareTo(value1)
            }
            0 -> {
                val value1 = obj1 as SortEntry
                val value2 = obj2 as SortEntry
                // Priority descending, then label ascending, then tag ascending; each later key is
                // consulted only on a tie.
                var result = value2.priority.compareTo(value1.priority)
                if (result == 0) {
                    result = value1.label.compareTo(value2.label)
                    if (result == 0) {
                        result = value1.tag.compareTo(value2.tag)
                    }
                }
                result
            }
            1 -> {
                val value1 = obj1 as SortEntry
                val value2 = obj2 as SortEntry
                // Unlike kind 0, all three keys here are descending: rank, then label, then tag.
                var result = value2.rank.compareTo(value1.rank)
                if (result == 0) {
                    result = value2.label.compareTo(value1.label)
                    if (result == 0) {
                        result = value2.tag.compareTo(value1.tag)
                    }
                }
                result
            }
            2 -> {
                val value1 = obj1 as D2.b_2
                val value2 = obj2 as D2.b_2
                val result = value1.c.compareTo(value2.c)
                // The b field only breaks ties on c.
                if (result == 0) value1.b.compareTo(value2.b) else result
            }
            3 -> {
                val value1 = obj1 as E0_2
                val value2 = obj2 as E0_2
                // Descending by a, since the arguments are swapped.
                value2.a.compareTo(value1.a)
            }
            4 -> {
                val value1 = obj1 as b0_2
                val value2 = obj2 as b0_2
                value1.index.compareTo(value2.index)
            }
            5 -> {
                val value1 = obj1 as ByteArray
                val value2 = obj2 as ByteArray
                // Length decides first, so a shorter array sorts before a longer one whatever its
                // bytes; equal lengths compare signed bytes, so [0x7F] against [0xFF] gives 127 -
                // (-1) = 128.
                if (value1.size == value2.size) {
                    for (index in value1.indices) {
                        val byte1: Byte = value1[index]
                        val byte2: Byte = value2[index]
                        if (byte1 != byte2) {
                            return byte1.toInt() - byte2.toInt()
                        }
                    }
                    0
                } else {
                    value1.size - value2.size
                }
            }
            6 -> {
                val value1 = obj1 as s2.o_2
                val value2 = obj2 as s2.o_2
                // Descending by j, computed by subtraction.
                value2.j - value1.j
            }
            7, 26 -> {
                var value1 = obj1 as Int
                val value2 = obj2 as Int
                // -1 sorts before every other value
                if (value1 == -1) {
                    if (value2 == -1) 0 else -1
                } else if (value2 == -1) {
                    1
                } else {
                    // Neither is -1 here; for example 3 against 5 gives -2.
                    value1 - value2
                }
            }
            9 -> {
                val collection1 = obj1 as List<*>
                val collection2 = obj2 as List<*>
                // Each list's maximum under kind 12 is found, then those two maxima, the list
                // sizes and the maxima under kind 13 are fed in turn into the chain started by
                // m7.t_2.f; an empty list makes Collections.max throw NoSuchElementException.
                val max1 = Collections.max(collection1, SortingComparator(12)) as N2.q_2
                val max2 = Collections.max(collection2, SortingComparator(12)) as N2.q_2
                (m7.t_2.f(N2.q_2.c(max1, max2)))
                    .a(
                        collection1.size,
                        collection2.size
                    )
                    .b(
                        Collections.max(collection1, SortingComparator(13)) as N2.q_2,
                        Collections.max(collection2, SortingComparator(13)) as N2.q_2,
                        SortingComparator(13)
                    )
                    .e()
            }
            10 -> {
                val value1 = obj1 as List<N2.g_2>
                val value2 = obj2 as List<N2.g_2>
                // Uses each list's natural maximum, so the lists must be non-empty.
                Collections.max(value1).c(Collections.max(value2))
            }
            11 -> {
                val value1 = obj1 as List<*>
                val value2 = obj2 as List<*>
                (value1[0] as N2.n_2).c(value2[0] as N2.n_2)
            }
            12 -> {
                val value1 = obj1 as N2.q_2
                val value2 = obj2 as N2.q_2
                N2.q_2.c(value1, value2)
            }
            13 -> {
                val value1 = obj1 as N2.q_2
                val value2 = obj2 as N2.q_2
                // The ordering depends only on the first argument: when both its y and B are true,
                // N2.r_2.i is used, otherwise its a() form; the same ordering then applies to E
                // and then to D.
                val ordering = if (value1.y && value1.B) N2.r_2.i else N2.r_2.i.a()

                (m7.v_2.a)
                    .b(
                        value1.E,
                        value2.E,
                        ordering
                    )
                    .b(
                        value1.D, value2.D,
                        ordering
                    )
                    .e()
            }
            14 -> {
                val value1 = obj1 as O2.v_2
                val value2 = obj2 as O2.v_2
                // Ascending by a, computed by subtraction.
                value1.a - value2.a
            }
            16 -> {
                val value1 = obj1 as P5.b_2
                val value2 = obj2 as P5.b_2
                val result = value1.c.compareTo(value2.c)
                if (result == 0) value1.b.compareTo(value2.b) else result
            }
            17 -> {
                val value1 = obj1 as S0.H_2
                val value2 = obj2 as S0.H_2
                // Orders by the nested Z value; only when the two are equal does the result of w()
                // decide.
                val playerMarks = value1.b0.p.Z
                val playerMarks1 = value2.b0.p.Z
                if (playerMarks == playerMarks1) {
                    val uid1 = value1.w()
                    val uid2 = value2.w()
                    uid1.compareTo(uid2)
                } else {
                    playerMarks.compareTo(playerMarks1)
                }
            }
            18 -> {
                val value1 = (obj1 as S5.j).a.c
                val value2 = (obj2 as S5.j).a.c
                // Delegates to S5.k_2.b on the nested a.c values.
                S5.k_2.b(value1, value2)
            }
            21 -> {
                val value1 = obj1 as e0.N_2
                val value2 = obj2 as e0.N_2
                value1.b.compareTo(value2.b)
            }
            22 -> {
                val value1 = obj1 as n9.j
                // Compares v - i of each; for example v=10, i=4 gives 6 against v=5, i=2 gives 3,
                // so 6 - 3 = 3 and the first sorts after.
                val value2 = obj2 as n9.j
                (value1.v as Number).toInt() - (value1.i as Number).toInt() - ((value2.v as Number).toInt() - (value2.i as Number).toInt())
            }
            23 -> {
                val value1 = obj1 as f6.d_2
                val value2 = obj2 as f6.d_2
                value1.a.b.compareTo(value2.a.b)
            }
            24 -> {
                val value1 = obj1 as f6.c_2
                val value2 = obj2 as f6.c_2
                value1.b.compareTo(value2.b)
            }
            25 -> {
                val value1 = obj1 as i5.N_2
                val value2 = obj2 as i5.N_2
                // Descending by B, since the arguments are swapped.
                value2.B - value1.B
            }
            27 -> {
                val value1 = obj1 as Int
                val value2 = obj2 as Int
                g6.p_2.j_2
                // Reads g6.p_2.j_2 and returns 0, so every pair of Ints compares equal.
                0
            }
            28 -> {
                val collection1 = obj1 as List<*>
                val collection2 = obj2 as List<*>
                // Follows the shape of kind 9, with g6.e_2 comparators of kinds 1 and 2 in place
                // of kinds 12 and 13.
                val max3 = Collections.max(collection1, g6.e_2(1)) as g6.o_2
                val max4 = Collections.max(collection2, g6.e_2(1)) as g6.o_2
                (m7.t_2.f(g6.o_2.c(max3, max4)))
                    .a(
                        collection1.size,
                        collection2.size
                    )
                    .b(
                        Collections.max(collection1, g6.e_2(2)) as g6.o_2,
                        Collections.max(collection2, g6.e_2(2)) as g6.o_2,
                        g6.e_2(2)
                    )
                    .e()
            }
            else -> {
                // Mirrors kind 10 for g6.g_2 lists; both lists must be non-empty.
                val value1 = obj1 as List<g6.g_2>
                val value2 = obj2 as List<g6.g_2>
                Collections.max(value1).c(Collections.max(value2))
            }
        }
    }
}
