/*
 * Immutable description of one image action: icons, two labels and a status flag.
 */
package app.imageview.handimg

data class HandleImgActionBean(
    val imgRes: Int
    , val imgLeftRes: Int
    , val imgRightRes: Int
    , val tvLeft: String
    , val tvRight: String
    , val status: Boolean
)
