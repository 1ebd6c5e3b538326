// Stand-in for GSYVideoPlayer's PlayerFactory (library not served here): which IPlayerManager class plays.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class PlayerFactory {

    /**
     * Defaults to Exo2PlayerManager here; the library itself defaults to IjkPlayerManager.
     */
    private static Class<? extends IPlayerManager> sPlayManager = Exo2PlayerManager.class;

    private PlayerFactory() {}

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    /** 每次播放新建一个 */
    public static IPlayerManager getPlayManager() {
        try {
            return sPlayManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + sPlayManager.getName(), e);
        }
    }
}
