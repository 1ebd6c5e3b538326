package com.caltarex.jiqumao.ui.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.hjq.http.EasyConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;

/** J27-J30: becoming a creator, recording, posting and drafts, from the main screen's centre button. */
public class RecordingJobsTest extends AppTestCase {

    private BackendServer.User me;

    private MainActivity main(String auditStatus) {
        me = server().newUser("创作者");
        me.auditStatus = auditStatus;
        UserInfoBean.UserBean user = new UserInfoBean.UserBean();
        user.setId((int) me.id);
        CacheDataManager.setUserInfo(user);
        CacheDataManager.setToken(server().newToken(me));
        EasyConfig.getInstance().addHeader("token", CacheDataManager.getToken());
        return launch(MainActivity.class);
    }

    private static void centre(MainActivity main) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(2)).getChildAt(0).performClick();
    }

    /** PictureSelector hands the picked file to the listener of forResult. */
    private static void pick(String name) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        Files.write(file.toPath(), name.getBytes());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        PictureSelectionConfig.listener.onResult(List.of(media));
    }

    @Test
    public void becomeCreator() throws Exception {
        MainActivity main = main("0");
        centre(main);
        waitFor("creator intro", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        CreatePermissionsActivity intro = next(main, CreatePermissionsActivity.class);
        intro.findViewById(R.id.create_permissions_apply).performClick();
        ApplyForCreatorActivity apply = next(intro, ApplyForCreatorActivity.class);
        View affirm = apply.findViewById(R.id.apply_creator_affirm);
        ((TextView) apply.findViewById(R.id.apply_creator_real_name)).setText("张三");
        ((TextView) apply.findViewById(R.id.apply_creator_id_number)).setText("110101199001011234");
        ((TextView) apply.findViewById(R.id.apply_creator_examples_works)).setText("猫片");
        assertFalse(affirm.isEnabled());
        apply.findViewById(R.id.apply_creator_id_card_front).performClick();
        pick("front.jpg");
        waitFor("front uploaded", () -> server().answered("upload") > 0);
        apply.findViewById(R.id.apply_creator_id_card_reverse).performClick();
        pick("back.jpg");
        waitFor("confirm on", affirm::isEnabled);
        affirm.performClick();
        waitFor("applied", apply::isFinishing);
        assertTrue(intro.isFinishing());
        assertEquals("1", me.auditStatus);
        assertEquals("张三", me.application.get("name"));
        assertTrue(me.application.get("backCard").startsWith(server().getUrl() + "files/"));

        centre(main);
        waitFor("in review", () -> string(R.string.apply_creator_in_review).equals(lastToast()));
        me.auditStatus = "2";
        me.auditRemark = "照片不清晰";
        centre(main);
        waitFor("refused", () -> "照片不清晰".equals(lastToast()));
    }
}
