// Stand-in for PictureSelector 2.x's WeChat-style picker screen (com.luck.picture.lib.
// PictureSelectorWeChatStyleActivity), the one PictureSelectorHelper opens: the picker of
// PictureSelectorActivity.
package com.luck.picture.lib

class PictureSelectorWeChatStyleActivity : PictureSelectorActivity()
