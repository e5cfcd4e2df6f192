/*
 * Lists the targets a WeChat share can go to, each mapped to the integer used as a request's
 * scene.
 */
package com.valtetro.mobileoffice.wx;

/**
 * Description : 发送消息给微信的场景值
 */

public enum WeChatShareSceneType {
    WeChatShareSceneType_None,          // 无
    WeChatShareSceneType_Session,       // 聊天界面
    WeChatShareSceneType_Timeline,      // 朋友圈
    WeChatShareSceneType_Favorite;      // 收藏

    /**
     * Timeline gives 1 and Favorite 2; None and Session fall to the default and give 0.
     */
    public int getType() {
        int type = 0;
        switch (this) {
            case WeChatShareSceneType_Timeline: {
                type = 1;
            } break;

            case WeChatShareSceneType_Favorite: {
                type = 2;
            } break;

            default: {

            }
        }

        return type;
    }
}
