// Stand-in for PictureSelector 2.x's OnImageCompleteCallback (c.n.a.a.o1.e): told when a preview image
// starts and ends loading.
package c.n.a.a.o1

interface e {
    /** onHideLoading: the image loaded or failed */
    fun a()

    /** onShowLoading: the image started loading */
    fun b()
}
