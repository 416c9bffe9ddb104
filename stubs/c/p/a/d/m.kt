// Stand-in for the Qiniu upload SDK's UpProgressHandler (c.p.a.d.m): upload progress of a key, 0.0 to 1.0.
package c.p.a.d

interface m {
    fun a(key: String?, percent: Double)
}
