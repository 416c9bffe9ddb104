// Stand-in for the Tencent QQ SDK's Tencent under its shrunk name (c.r.d.c_2): the same class as
// com.tencent.tauth.Tencent.
package c.r.d

typealias c_2 = com.tencent.tauth.Tencent
