// Stand-in for the Tencent QQ SDK's UserInfo: the open API that reads the signed-in user's
// profile ("user/get_simple_userinfo") with the token.
package com.tencent.connect

import com.tencent.connect.auth.QQToken
import com.tencent.connect.common.BaseApi

class UserInfo(token: QQToken?) : BaseApi(token)
