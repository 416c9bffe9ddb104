// Stand-in for PictureSelector 2.x's OnResultCallbackListener (c.n.a.a.o1.j_2): the picker's result in
// callback mode.
package c.n.a.a.o1

interface j_2<T> {
    /** onResult: the chosen items in the order they were chosen */
    fun a(result: MutableList<T>?)

    fun onCancel()
}
