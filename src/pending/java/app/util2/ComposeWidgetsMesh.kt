// The mesh-box parser, cut from ComposeWidgets.kt (an R8-merged file): it waits for the minified
// media parsing classes it reads (f3.p_2, f3.x_2, U3.f_2, A7.s_2, v3.e_2), which are not mapped yet.
package app.util2

import A7.s_2
import U3.f_2
import f3.p_2
import f3.x_2
import v3.e_2
import java.util.ArrayList
import java.util.zip.Inflater
import kotlin.math.ceil
import kotlin.math.ln

/**
 * Returns null for an unsupported version, an unknown encoding, a malformed box or any mesh that
 * fails to read, so one bad mesh discards the whole list. A null argument throws at the first
 * line. Input with no boxes gives an empty list.
 */
fun parseMeshes(data: p_2?): ArrayList<e_2?>? {
    var data = data
    if (data!!.u() != 0) {
        // Version is wrong
        return null
    }
    data.H(7)
    val decodedDataSize = data.g()
    // 1684433976 is "dfl8" (deflate-compressed), 1918990112 is "raw "
    if (decodedDataSize == 1684433976) {
        val inflatedData = p_2()
        // With nowrap set, the stream is raw deflate with no zlib header or checksum.
        val inflater: Inflater = Inflater(true)
        val success: Boolean
        try {
            success = x_2.B(data, inflatedData, inflater)
        } finally {
            // Frees the inflater's native memory even if inflation throws.
            inflater.end()
        }
        if (!success) {
            return null
        }
        // Every read after this point comes from the inflated buffer, not the input.
        data = inflatedData
    } else if (decodedDataSize != 1918990112) {
        return null
    }
    val meshSets: ArrayList<e_2?> = ArrayList<e_2?>()
    var mdatStart: Int = data.b
    val mdatEnd: Int = data.c
    while (mdatStart < mdatEnd) {
        val boxSize: Int = data.g()
        val boxEnd: Int = mdatStart + boxSize
        // Rejects zero or negative sizes, which would never advance the loop, and sums that wrap
        // past Int.MAX_VALUE.
        if (boxEnd <= mdatStart || boxEnd > mdatEnd) {
            // malformed box
            return null
        }
        // Boxes other than "mesh" (1835365224) are skipped
        if (data.g() != 1835365224) {
            data.G(boxEnd)
            mdatStart = boxEnd
            continue
        }
        val meshSet: e_2 = readMesh(data) ?: return null
        meshSets.add(meshSet)
        data.G(boxEnd)
        // The next box starts at boxEnd, however much of this box readMesh consumed.
        mdatStart = boxEnd
    }
    return meshSets
}

/**
 * Reads a mesh from a "mesh" box.
 */
private fun readMesh(p: p_2): e_2? {
    val numVertices: Int = p.g()
    // These caps bound allocation from untrusted counts: at most 5 × 32000 floats for textures and
    // 3 × 128000 for one part's vertices.
    if (numVertices < 0 || numVertices > 10000) {
        return null
    }
    val verticesComponents = FloatArray(numVertices) {
        Float.fromBits(p.g())
    }
    val numTextures: Int = p.g()
    if (numTextures < 0 || numTextures > 32000) {
        return null
    }
    val bitReader = f_2(p.a, p.a.size)
    // Bit reading starts at the byte where the preceding fields ended.
    bitReader.q(p.b * 8)
    val textureCoords = FloatArray(5 * numTextures)
    val prev = IntArray(5)
    var tci = 0
    for (i in 0 until numTextures) {
        for (j in 0 until 5) {
            // Width covers a zigzag delta up to twice the vertex count, e.g. 1000 vertices gives
            // ceil(log2 2000) = 11 bits.
            val diff = bitReader.i(ceil(
                ln(numVertices * 2.0) /
                    ln(2.0)).toInt())
            // zigzag-encoded delta to the previous index of this component
            val index = prev[j] + ((-(diff and 1)) xor (diff shr 1))
            if (index >= numVertices || index < 0) {
                return null
            }
            textureCoords[tci++] = verticesComponents[index]
            prev[j] = index
        }
    }
    // align to the next byte boundary
    bitReader.q((bitReader.g() + 7) and 7.inv())
    val numMeshParts = bitReader.i(32)
    // each mesh part header takes at least 48 bits of the remaining data
    if (numMeshParts < 0 ||
        numMeshParts.toLong() * 48 > p.a.size.toLong() * 8 - bitReader.g()) {
        return null
    }
    val meshParts = arrayOfNulls<s_2>(numMeshParts)
    for (i in 0 until numMeshParts) {
        val frameUrlId = bitReader.i(8)
        val skinUrlId = bitReader.i(8)
        val numTriangleVertices = bitReader.i(32)
        if (numTriangleVertices < 0 || numTriangleVertices > 128000) {
            return null
        }
        // Depends only on numTextures, so every part uses the same width.
        val numBitsInTriangleVerticesIndices =
            ceil(ln(
                numTextures * 2.0) / ln(2.0)).toInt()
        val tVerticesComponents = FloatArray(3 * numTriangleVertices)
        val tTextureCoords = FloatArray(2 * numTriangleVertices)
        // Deltas restart from index 0 in every mesh part.
        var tVerticeIndex = 0
        for (j in 0 until numTriangleVertices) {
            val iDiff = bitReader.i(numBitsInTriangleVerticesIndices)
            val verticeIndex = tVerticeIndex + ((-(iDiff and 1)) xor (iDiff shr 1))
            if (verticeIndex < 0 || verticeIndex >= numTextures) {
                return null
            }
            val texIdx: Int = j * 2
            // Each texture entry is 5 floats: the first 3 go to vertex components and the last 2
            // to texture coordinates.
            val txsrcIdx: Int = verticeIndex * 5
            tVerticesComponents[j * 3] =
                textureCoords[txsrcIdx + 0]
            tVerticesComponents[j * 3 + 1] =
                textureCoords[txsrcIdx + 1]
            tVerticesComponents[j * 3 + 2] =
                textureCoords[txsrcIdx + 2]
            tTextureCoords[texIdx + 0] =
                textureCoords[txsrcIdx + 3]
            tTextureCoords[texIdx + 1] =
                textureCoords[txsrcIdx + 4]
            tVerticeIndex = verticeIndex
        }
        meshParts[i] = s_2(frameUrlId, skinUrlId,
            tVerticesComponents, tTextureCoords)
    }
    return e_2(meshParts)
}
