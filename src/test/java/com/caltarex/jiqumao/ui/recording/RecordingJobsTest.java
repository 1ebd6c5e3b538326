package com.caltarex.jiqumao.ui.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.VideoConfig;
import com.caltarex.jiqumao.ui.adapter.DraftBoxAdapter;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.mine.DraftBoxActivity;
import com.caltarex.jiqumao.ui.mine.PersonalWorksFragment;
import com.hjq.http.EasyConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J27-J30: becoming a creator, recording, posting and drafts, from the main screen's centre button. */
public class RecordingJobsTest extends AppTestCase {

    private BackendServer.User me;

    private MainActivity main(String auditStatus) {
        login(auditStatus);
        return launch(MainActivity.class);
    }

    private void login(String auditStatus) {
        me = server().newUser("创作者");
        me.auditStatus = auditStatus;
        UserInfoBean.UserBean user = new UserInfoBean.UserBean();
        user.setId((int) me.id);
        CacheDataManager.setUserInfo(user);
        CacheDataManager.setToken(server().newToken(me));
        EasyConfig.getInstance().addHeader("token", CacheDataManager.getToken());
    }

    private static void centre(MainActivity main) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(2)).getChildAt(0).performClick();
    }

    private static File file(String name) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /** A video whose first frame the device's decoder (MediaMetadataRetriever) reads, open in the editing screen. */
    private static RecordingVideoEditActivity edit() throws Exception {
        String path = file("video.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        return Robolectric.buildActivity(RecordingVideoEditActivity.class, new Intent()
                .putExtra("path", path)).setup().get();
    }

    /** PictureSelector hands the picked file to the listener of forResult. */
    private static void pick(String name) throws Exception {
        File file = file(name);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        PictureSelectionConfig.listener.onResult(List.of(media));
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void result(Activity from, Activity to) {
        waitFor("result", to::isFinishing);
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static void clickItem(RecyclerView list, int position) {
        waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void becomeCreator() throws Exception {
        MainActivity main = main("0");
        centre(main);
        waitFor("creator intro", () -> shadowOf(main).peekNextStartedActivity() != null);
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

    @Test
    @Config(instrumentedPackages = "com.caltarex.jiqumao.ui.recording") // its clock is the test's
    public void record() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{"喵", "/sdcard/Music/meow.mp3", 30000L});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        MainActivity main = main("3");
        centre(main);
        waitFor("recording", () -> shadowOf(main).peekNextStartedActivity() != null);
        RecordingActivity rec = next(main, RecordingActivity.class);

        rec.findViewById(R.id.record_music).performClick();
        ChooseMusicActivity music = next(rec, ChooseMusicActivity.class);
        clickItem(music.findViewById(R.id.choose_music_recycler), 0);
        result(rec, music);
        rec.findViewById(R.id.record_filter).performClick();
        clickItem((RecyclerView) ((ViewGroup) rec.findViewById(R.id.filter_select_view)).getChildAt(0), 1);
        assertTrue(((TextView) rec.findViewById(R.id.effect_description)).getText().toString().startsWith("清新"));
        View flash = rec.findViewById(R.id.record_flash);
        rec.findViewById(R.id.record_switch).performClick();
        flash.performClick();
        assertFalse(flash.isActivated());
        rec.findViewById(R.id.record_switch).performClick();
        flash.performClick();
        assertTrue(flash.isActivated());

        View button = rec.findViewById(R.id.record_btn);
        View delete = rec.findViewById(R.id.record_delete_section_btn);
        for (int seconds : new int[]{4, 2}) {
            button.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            button.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(delete.isEnabled());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.findViewById(R.id.record_editor).isEnabled());
        rec.findViewById(R.id.record_complete_btn).performClick();
        waitFor("saved", () -> shadowOf(rec).peekNextStartedActivity() != null);
        RecordingVideoEditActivity edit = next(rec, RecordingVideoEditActivity.class);
        String saved = new String(Files.readAllBytes(new File(VideoConfig.RECORD_FILE_PATH).toPath()));
        assertTrue(saved, saved.contains("section 4000 ms\ntotal 4000 ms\nmusic /sdcard/Music/meow.mp3")
                && saved.contains("filters/01_fresh.png"));
        edit.findViewById(R.id.video_edit_next).performClick();
        assertEquals(VideoConfig.RECORD_FILE_PATH, shadowOf(edit).getNextStartedActivity().getStringExtra("path"));

        rec.findViewById(R.id.record_upload_video_btn).performClick();
        pick("clip.mp4");
        assertTrue(next(rec, RecordingVideoEditActivity.class).getIntent().getStringExtra("path").endsWith("clip.mp4"));
    }

    @Test
    public void post() throws Exception {
        login("3");
        RecordingActivity rec = launch(RecordingActivity.class);
        RecordingVideoEditActivity edit = edit();
        edit.findViewById(R.id.video_edit_next).performClick();
        PostVideoWorksActivity post = next(edit, PostVideoWorksActivity.class);
        post.findViewById(R.id.post_video_cover).performClick();
        ChooseCoverActivity cover = next(post, ChooseCoverActivity.class);
        cover.findViewById(R.id.cover_confirm_btn).performClick();
        result(post, cover);
        post.findViewById(R.id.post_video_participate).performClick();
        VideoChooseWorksTypeActivity types = next(post, VideoChooseWorksTypeActivity.class);
        clickItem(types.findViewById(R.id.video_works_recycler), 1);
        types.getTitleBar().getChildAt(2).performClick();
        result(post, types);
        ((TextView) post.findViewById(R.id.post_video_title)).setText("我的猫");
        ((TextView) post.findViewById(R.id.post_video_content)).setText("睡觉");
        post.findViewById(R.id.post_video_works).performClick();
        waitFor("posted", post::isFinishing);
        assertTrue(rec.isFinishing() && edit.isFinishing());

        BackendServer.Work work = server().works.values().stream().filter(w -> w.userId == me.id).findFirst().get();
        assertEquals("1,2 我的猫 睡觉", work.type + " " + work.name + " " + work.content);
        assertTrue(work.cover.startsWith(server().getUrl() + "files/") && work.video.startsWith(server().getUrl() + "files/"));
        assertTrue(feed("2").contains("我的猫"));
        assertFalse(feed("3").contains("我的猫"));
    }

    private static String feed(String type) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server().getUrl() + "work/selWorkPage?worksType=" + type)
                .build()).execute().body().string();
    }

    @Test
    public void drafts() throws Exception {
        login("3");
        RecordingVideoEditActivity edit = edit();
        edit.findViewById(R.id.video_edit_next).performClick();
        PostVideoWorksActivity post = next(edit, PostVideoWorksActivity.class);
        ((TextView) post.findViewById(R.id.post_video_title)).setText("草稿");
        post.findViewById(R.id.post_video_save_draft_box).performClick();
        waitFor("kept", post::isFinishing);
        assertEquals("保存成功", lastToast());

        MainActivity main = launch(MainActivity.class);
        // my works, as the Mine tab's pager holds them
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PersonalWorksFragment.getInstance(me.id + "")).commitNow();
        waitFor("draft box header", () -> main.findViewById(R.id.personal_works_header_hint) != null);
        TextView header = main.findViewById(R.id.personal_works_header_hint);
        assertEquals("作品 1", header.getText().toString());
        ((View) header.getParent().getParent()).performClick();
        DraftBoxActivity box = next(main, DraftBoxActivity.class);
        clickItem(box.findViewById(R.id.draft_box_recycler), 0);
        PostVideoWorksActivity again = next(box, PostVideoWorksActivity.class);
        TextView title = again.findViewById(R.id.post_video_title);
        assertEquals("草稿", title.getText().toString());
        title.setText("草稿二");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double click
        again.findViewById(R.id.post_video_save_draft_box).performClick();
        waitFor("kept again", again::isFinishing);

        RecyclerView list = launch(DraftBoxActivity.class).findViewById(R.id.draft_box_recycler);
        DraftBoxAdapter drafts = (DraftBoxAdapter) list.getAdapter();
        waitFor("one draft, updated", () -> drafts.getData().size() == 1 && "草稿二".equals(drafts.getData().get(0).getTitle()));
        waitFor("shown", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.draft_box_item_trash).performClick();
        waitFor("deleted", () -> drafts.getData().isEmpty());
    }
}
