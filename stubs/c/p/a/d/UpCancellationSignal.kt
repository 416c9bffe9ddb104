// Stand-in for the Qiniu upload SDK's UpCancellationSignal: asked while the file is sent; true stops it.
package c.p.a.d

interface UpCancellationSignal {
    fun isCancelled(): Boolean
}
