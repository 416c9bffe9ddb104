// Stand-in for PictureSelector 2.x's camera-only entry (com.luck.picture.lib.PictureSelectorCameraEmptyActivity),
// named by PictureSelectorHelper for camera-only configs (never set by the app): the picker of
// PictureSelectorActivity.
package com.luck.picture.lib

class PictureSelectorCameraEmptyActivity : PictureSelectorActivity()
