package app.net

import c.t.z.y
import t.a.e
import t.a.f
import t.a.h

class RxUtils {
    companion object {

        // ---------------------线程切换封装
        fun <T> ioToMain(): f<T, T> {
            // The cast is unchecked; one shared instance is reused for every element type T.
            return IoToMainTransformer as f<T, T>
        }

        private object IoToMainTransformer : f<Any, Any> {
            override fun a(upstream: t.a.b<Any>): e<Any> {
                val io: h = t.a.o.b.b_3
                val ioHandler = y.k
                if (ioHandler != null) {
                    y.b(ioHandler, io)
                }
                t.a.m.b.b.a(io, "scheduler is null")
                return y.a(t.a.m.e.a.e(upstream, io)).a(t.a.i.b.a.a())
            }
        }
    }
}
