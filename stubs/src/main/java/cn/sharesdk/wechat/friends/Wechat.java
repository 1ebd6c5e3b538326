// Stand-in for ShareSDK's Wechat platform (library not served here).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "wechat-local-user", "WeChat user");
    }
}
