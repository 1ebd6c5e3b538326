/*
 * Builds each dialog on a launched WelcomeActivity and clicks its buttons. Each listener appends a
 * label to mHeard, so one list comparison checks both which callbacks ran and their order. The
 * backend-driven dialogs (albums, comments, download) stage data on server() and wait for the
 * matching request or result. Several dialogs are shown again after closing to exercise their
 * second button on the same instance.
 */
package com.caltarex.jiqumao.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.base.BottomSheetDialog;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.login.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * J34: the dialogs that callers build, each on the running launcher screen: shown, and its result handed to its
 * listener.
 */
public class DialogsTest extends AppTestCase {

    private WelcomeActivity mActivity;
    /** What the listeners were told, in order. */
    private final List<String> mHeard = new ArrayList<>();

    @Before
    public void openApp() {
        // server() runs before the screen launches; its result is not kept.
        server();
        mActivity = launch(WelcomeActivity.class);
    }

    @Test
    public void agreementDialog() {
        BaseDialog dialog = new AgreementDialog.Builder(mActivity)
                .setOnListener(new AgreementDialog.OnListener() {
                    @Override
                    public void onAgree(BaseDialog d) {
                        mHeard.add("agree");
                    }

                    @Override
                    public void onDisagree(BaseDialog d) {
                        mHeard.add("disagree");
                    }
                }).show();
        assertTrue(dialog.isShowing());
        // built not cancelable: the back key leaves it showing
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Disagree closes the dialog. It is then shown again to test Agree, so mHeard must read
        // disagree before agree.
        dialog.findViewById(R.id.agreement_disagree_btn).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.agreement_agree_btn).performClick();
        assertEquals(List.of("disagree", "agree"), mHeard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialog() {
        BaseDialog dialog = new InputDialog.Builder(mActivity)
                .setContent("旧名字")
                .setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog d, String content) {
                        mHeard.add("confirm " + content);
                    }

                    @Override
                    public void onCancel(BaseDialog d) {
                        mHeard.add("cancel");
                    }
                }).show();
        EditText input = dialog.findViewById(R.id.tv_input_message);
        assertEquals("旧名字", input.getText().toString());
        input.setText("新名字");
        // Confirm closes the dialog, which is why it has to be shown again before Cancel can be
        // clicked.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_ui_cancel).performClick();
        assertEquals(List.of("confirm 新名字", "cancel"), mHeard);
    }

    @Test
    public void addCollectionCategoryDialog() {
        BaseDialog dialog = new AddCollectionCategoryDialog.Builder(mActivity)
                .setListener(new AddCollectionCategoryDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog d, String title) {
                        mHeard.add("confirm " + title);
                    }

                    @Override
                    public void onCancel(BaseDialog d) {
                        mHeard.add("cancel");
                    }
                }).show();
        ((EditText) dialog.findViewById(R.id.add_collection_category_title)).setText("猫片");
        // The typed title is what onConfirm receives.
        dialog.findViewById(R.id.add_collection_category_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.add_collection_category_cancel).performClick();
        assertEquals(List.of("confirm 猫片", "cancel"), mHeard);
    }

    @Test
    public void videoCollectionHintDialog() {
        VideoCollectionHintDialog.Builder builder = new VideoCollectionHintDialog.Builder(mActivity)
                .setListener(new VideoCollectionHintDialog.OnListener() {
                    @Override
                    public void onClickJoinAlbumFirm(BaseDialog d) {
                        mHeard.add("join album");
                    }

                    @Override
                    public void onClickAddCategoryFirm(BaseDialog d) {
                        mHeard.add("add category");
                    }
                });
        // The builder is kept because the countdown check later calls show and startCountdown on
        // it.
        BaseDialog dialog = builder.show();
        dialog.findViewById(R.id.collection_layout).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.video_hint_add_category).performClick();
        assertEquals(List.of("join album", "add category"), mHeard);

        // shown with its countdown, it closes itself after three seconds
        builder.show();
        builder.startCountdown();
        // Robolectric's clock is advanced by exactly three seconds, and the test expects the
        // dialog to be closed by then.
        idle(3000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void joinAlbumDialog() {
        // it lists the albums of the cached (logged-in) user
        UserInfoBean.UserBean me = new UserInfoBean.UserBean();
        // The backend id is cast down to int because the bean's id setter takes an int.
        me.setId((int) server().newUser("猫").id);
        CacheDataManager.setUserInfo(me);
        // The count of answered album requests is taken before showing, so the wait below only
        // passes on a new request.
        int asked = server().answered("work/selCollectTypes");
        BaseDialog dialog = new JoinAlbumDialog.Builder(mActivity).show();
        // the albums are asked for half a second later
        idle(500);
        waitFor("the albums request", () -> server().answered("work/selCollectTypes") > asked);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.join_album_dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commentsListDialog() {
        // a bottom sheet, half the screen high, that lists the comments of the work it is given
        BackendServer.Work work = server().newWork(server().newUser("猫"), "0", "作品");
        // A bare comment tied to the work is enough for the list to show one item.
        BackendServer.Comment comment = new BackendServer.Comment();
        comment.workId = work.id;
        server().comments.add(comment);
        BaseDialog dialog = new CommentsListDialog.Builder(mActivity).setWorkId("" + work.id).show();
        assertTrue(dialog instanceof BottomSheetDialog);
        // The expected peek height is half the display height with integer division; for example,
        // 1920 pixels gives 960.
        assertEquals(mActivity.getResources().getDisplayMetrics().heightPixels / 2,
                ((BottomSheetDialog) dialog).getBottomSheetBehavior().getPeekHeight());
        RecyclerView list = dialog.findViewById(R.id.comments_recycler);
        // The adapter can still be null before the comments arrive, so both conditions are
        // checked.
        waitFor("the comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void videoDownloadDialog() {
        // 64 KiB of the byte 7 gives a known payload to compare byte for byte with what was saved.
        byte[] video = new byte[64 * 1024];
        Arrays.fill(video, (byte) 7);
        String url = server().keepFile("download-test.mp4", video);
        // the MediaStore row the dialog inserts (the first one) takes the download
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Robolectric routes writes for the row-1 video URI into saved, so the stream's contents
        // are what the dialog wrote.
        shadowOf(mActivity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), saved);
        BaseDialog dialog = new VideoDownloadDialog.Builder(mActivity)
                .setMessage("下载中")
                .setDownloadUrl(url)
                .setOnListener(d -> mHeard.add("downloaded"))
                .show();
        TextView message = dialog.findViewById(R.id.tv_progress_message);
        assertEquals("下载中", message.getText().toString());
        // the download starts half a second later
        idle(500);
        // The listener firing marks the end of the download; the dialog must then be closed with
        // its progress text at 100%.
        waitFor("the download", () -> !mHeard.isEmpty());
        assertEquals(List.of("downloaded"), mHeard);
        assertFalse(dialog.isShowing());
        assertEquals("100%", message.getText().toString());
        // The first insert must be a video/mp4 row under the Movies directory.
        ContentValues row = shadowOf(mActivity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("video/mp4", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_MOVIES, row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertArrayEquals(video, saved.toByteArray());

        // a download that fails closes the dialog and says so
        BaseDialog failed = new VideoDownloadDialog.Builder(mActivity).setDownloadUrl(url + ".missing").show();
        idle(500);
        waitFor("the failure", () -> !failed.isShowing());
        assertEquals("保存失败", lastToast());
    }
}
