// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the ad service is not available, so every
// load answers "no ad" through the listener's onError, posted to the main looper.
// TTAdConstant: the constants the app compares with.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int INTERACTION_TYPE_DIAL = 5;

    /** error code of a load with no ad to show */
    int ERROR_CODE_NO_AD = 20001;

    enum RitScenes {
        HOME_OPEN_BONUS, HOME_SVIP_BONUS, HOME_GET_PROPS, HOME_TRY_PROPS, HOME_GET_BONUS, HOME_GIFT_BONUS,
        GAME_START_BONUS, GAME_REDUCE_WAITING, GAME_MORE_OPPORTUNITIES, GAME_FINISH_REWARDS, GAME_GIFT_BONUS,
        CUSTOMIZE_SCENES
    }
}
