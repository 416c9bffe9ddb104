// Stand-in for the Qiniu upload SDK's DNS prefetch runnable (c.p.a.d.o): resolves the upload host, then
// lets the next upload start another prefetch.
package c.p.a.d

import c.p.a.c.j_2

class o(private val manager: q, @Suppress("unused") private val token: String?) : Runnable {
    override fun run() {
        try {
            j_2.prefetch(manager.a_4)
        } finally {
            q.d.set(false)
        }
    }
}
