// Stand-in for the Qiniu upload SDK's UpCompletionHandler (c.p.a.d.l_2): the outcome of one upload, with
// the upload store's JSON reply.
package c.p.a.d

import c.p.a.c.p
import org.json.JSONObject

interface l_2 {
    fun a(key: String?, info: p?, response: JSONObject?)
}
