// Stand-in for PictureSelector 2.x's custom camera screen (com.luck.picture.lib.PictureCustomCameraActivity),
// named by PictureSelectorHelper for custom-camera configs (never set by the app): the picker of
// PictureSelectorActivity.
package com.luck.picture.lib

class PictureCustomCameraActivity : PictureSelectorActivity()
