// Stand-in for PictureSelector 2.x's PictureSelectionModel (c.n.a.a.n0): a fresh selection config with the
// choose mode (0 all, 1 images, 2 videos), and the selector that opens the picker.
package c.n.a.a

import c.n.a.a.i1.a as PictureSelectionConfig

class n0(@JvmField val b: o0, chooseMode: Int) {
    @JvmField
    val a_4: PictureSelectionConfig = PictureSelectionConfig.getCleanInstance()

    init {
        a_4.a_4 = chooseMode
    }
}
