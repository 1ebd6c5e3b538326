/*
 * Sets a token and user through CacheDataManager's static setters and reads them back. It then
 * fills the IM token, push counters and search history and calls logout. Login-related values must
 * reset, but the search history must survive.
 */
package com.caltarex.jiqumao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.http.response.UserInfoBean;

import org.junit.Test;

import java.util.Arrays;

/** The login kept between starts, and what logging out clears. */
public class CacheDataManagerTest extends AppTestCase {

    /**
     * Fixed values that the assertions below compare field by field after a read-back.
     */
    private static void logIn() {
        UserInfoBean.UserBean user = new UserInfoBean.UserBean();
        user.setId(10001);
        user.setNickname("用户0001");
        user.setHeadimg("http://127.0.0.1/files/head.png");
        CacheDataManager.setToken("t0k3n");
        CacheDataManager.setUserInfo(user);
    }

    @Test
    public void keepsTheLogin() {
        logIn();
        assertEquals("t0k3n", CacheDataManager.getToken());
        UserInfoBean.UserBean user = CacheDataManager.getUserInfo();
        assertEquals(10001, user.getId());
        assertEquals("用户0001", user.getNickname());
        assertEquals("http://127.0.0.1/files/head.png", user.getHeadimg());
    }

    @Test
    public void logoutClearsTheLoginButKeepsSearchHistory() {
        logIn();
        CacheDataManager.setRongIMToken("im");
        CacheDataManager.setPushMessageCount(3);
        CacheDataManager.setPushPraiseCollectingCount(1);
        CacheDataManager.setPushNewFocusMessageCount(1);
        CacheDataManager.setPushCommentsAtMessageCount(1);
        // History is stored as JSON array text but read back as a list, so the getter parses it.
        CacheDataManager.setSearchHistoryData("[\"猫\",\"狗\"]");

        CacheDataManager.logout();

        // After logout the tokens read as empty strings rather than null, while the user info
        // reads as null.
        assertEquals("", CacheDataManager.getToken());
        assertNull(CacheDataManager.getUserInfo());
        assertEquals("", CacheDataManager.getRongIMToken());
        // The four push counters are summed, and the test expects the total to be 0 after logout.
        assertEquals(0, CacheDataManager.getPushMessageCount() + CacheDataManager.getPushPraiseCollectingCount()
                + CacheDataManager.getPushNewFocusMessageCount() + CacheDataManager.getPushCommentsAtMessageCount());
        assertEquals(Arrays.asList("猫", "狗"), CacheDataManager.getSearchHistoryData());
    }
}
