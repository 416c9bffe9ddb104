/*
 * Callbacks for picking an image action or asking to choose an image.
 */
package app.imageview.handimg

interface HandleImgListener {

    fun onActionSelected(bean: HandleImgActionBean)

    fun onChooseImage()


}
