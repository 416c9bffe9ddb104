// Stand-in for the Tencent QQ SDK's UserInfo (c.r.a.a): the open API that reads the signed-in user's
// profile ("user/get_simple_userinfo") with the token.
package c.r.a

import c.r.a.c.f
import c.r.a.d.a as BaseApi

class a(token: f?) : BaseApi(token)
