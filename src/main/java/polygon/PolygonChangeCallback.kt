package polygon

/** Told by EditPolygonImageView when the user has moved a corner of the polygon. */
fun interface PolygonChangeCallback {
    fun onPolygonChanged(isUserPolygonChanged: Boolean)
}
