/*
 * Drives the creator flows end to end under Robolectric against the in-process BackendServer:
 * applying to become a creator, recording with music, filter and camera switches, posting a video,
 * and keeping drafts. Each test logs in through main(), which keeps the server-side user in me so
 * that assertions can read what the server stored. Screens are reached by clicking real views and
 * taking the started activity with next(). result() replays a finished screen's result into the
 * screen that started it. file() and pick() write real temp files so that uploads and frame reads
 * have something to open.
 */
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
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.other.VideoConfig;
import com.caltarex.jiqumao.ui.adapter.DraftBoxAdapter;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.mine.DraftBoxActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J27-J30: becoming a creator, recording, posting and drafts, from the main screen's centre button. */
public class RecordingJobsTest extends AppTestCase {

    /**
     * Server-side record of the logged-in user, set by main(); tests change its audit fields
     * directly between taps and later read its id and application.
     */
    private BackendServer.User me;

    /** Logged in as a creator of that audit status, on the main screen. */
    private MainActivity main(String auditStatus) {
        // The status is set on the server object rather than in the app, so a test can change it
        // mid-flow, as becomeCreator does between taps on the centre button.
        me = login("创作者");
        me.auditStatus = auditStatus;
        return launch(MainActivity.class);
    }

    /** The centre button; the screen it opens. */
    private static <A extends Activity> A centre(MainActivity main, Class<A> type) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(2)).getChildAt(0).performClick();
        // A null type means the tap is expected to show a toast rather than open a screen, so
        // nothing is waited for.
        if (type == null) {
            return null;
        }
        // The screen may open only after work the click starts, so the started intent is polled
        // for before next() reads it.
        waitFor("opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, type);
    }

    private static View click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        return view;
    }

    private static TextView type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.setText(text);
        return view;
    }

    /**
     * Writes the file's own name as its content, so every file is non-empty and distinct. The file
     * sits in the JVM temp dir and is overwritten when the same name is reused.
     */
    private static String file(String name) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        Files.write(file.toPath(), name.getBytes());
        return file.getPath();
    }

    /** The posting screen on a video whose first frame the device's decoder (MediaMetadataRetriever) reads. */
    private static PostVideoWorksActivity post(RecordingVideoEditActivity[] edit) throws Exception {
        String path = file("video.mp4");
        // Registers a 90x160 frame at time 0 for this path, so MediaMetadataRetriever returns a
        // bitmap under Robolectric.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        // The edit screen is handed back through the array so that callers can later check it
        // finishes after posting.
        edit[0] = Robolectric.buildActivity(RecordingVideoEditActivity.class, new Intent().putExtra("path", path)).setup().get();
        click(edit[0], R.id.video_edit_next);
        return next(edit[0], PostVideoWorksActivity.class);
    }

    /** PictureSelector hands the picked file to the listener of forResult. */
    private static void pick(String name) throws Exception {
        LocalMedia media = new LocalMedia();
        // The compress path and the Android Q path name the same real file, so whichever path the
        // app reads exists.
        media.setCompressPath(file(name));
        media.setAndroidQToPath(media.getCompressPath());
        // The listener is static and belongs to the most recent forResult call, so pick() must
        // follow the tap that opened the picker.
        PictureSelectionConfig.listener.onResult(List.of(media));
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void result(Activity from, Activity to) {
        // The result is final only once the screen finishes. receiveResult matches to's starting
        // intent against what from started, to recover the request code.
        waitFor("result", to::isFinishing);
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static View item(RecyclerView list, int position) {
        // View holders exist only after the data arrives and a layout pass runs, so the position
        // is polled for.
        waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void becomeCreator() throws Exception {
        // With status "0", the centre button opens CreatePermissionsActivity.
        MainActivity main = main("0");
        CreatePermissionsActivity intro = centre(main, CreatePermissionsActivity.class);
        click(intro, R.id.create_permissions_apply);
        ApplyForCreatorActivity apply = next(intro, ApplyForCreatorActivity.class);
        type(apply, R.id.apply_creator_real_name, "张三");
        type(apply, R.id.apply_creator_id_number, "110101199001011234");
        type(apply, R.id.apply_creator_examples_works, "猫片");
        click(apply, R.id.apply_creator_id_card_front);
        pick("front.jpg");
        // Waits for the first card upload, so the next assertion shows that one card alone leaves
        // confirm disabled.
        waitFor("front uploaded", () -> server().answered("upload") > 0);
        View affirm = apply.findViewById(R.id.apply_creator_affirm);
        assertFalse(affirm.isEnabled());
        Thread.sleep(800); // PictureSelector opens once in 800 ms
        click(apply, R.id.apply_creator_id_card_reverse);
        pick("back.jpg");
        waitFor("confirm on", affirm::isEnabled);
        affirm.performClick();
        // Applying finishes both the form and the intro screen beneath it.
        waitFor("applied", apply::isFinishing);
        assertTrue(intro.isFinishing());
        // The server now reports status "1" and holds the name entered in the form.
        assertEquals("1 张三", me.auditStatus + " " + me.application.get("name"));
        // The back card is stored as a URL under the server's files/ path, so the uploaded
        // address, not the local path, was submitted.
        assertTrue(me.application.get("backCard").startsWith(server().getUrl() + "files/"));

        // With status "1", the centre button only shows the in-review toast.
        centre(main, null);
        waitFor("in review", () -> string(R.string.apply_creator_in_review).equals(lastToast()));
        // With status "2" and a remark, the refusal toast shows the remark itself.
        me.auditStatus = "2";
        me.auditRemark = "照片不清晰";
        centre(main, null);
        waitFor("refused", () -> "照片不清晰".equals(lastToast()));
    }

    @Test
    public void record() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio are granted up front, and a flash is declared, so recording and the
        // flash button are usable without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Any query to the "media" authority returns one music row of title, path and 30000 ms.
        // The row fills whatever columns the app asks for, in the app's order, and addRow throws
        // unless exactly three columns are requested.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{"喵", "/sdcard/meow.mp3", 30000L});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // With status "3", the centre button opens RecordingActivity.
        RecordingActivity rec = centre(main("3"), RecordingActivity.class);

        click(rec, R.id.record_music);
        ChooseMusicActivity music = next(rec, ChooseMusicActivity.class);
        item(music.findViewById(R.id.choose_music_recycler), 0).performClick();
        result(rec, music);
        click(rec, R.id.record_filter);
        // The filter list is the first child of filter_select_view. Position 1 has a description
        // starting "清新", and the saved file later names filters/01_fresh.png.
        item((RecyclerView) ((ViewGroup) rec.findViewById(R.id.filter_select_view)).getChildAt(0), 1).performClick();
        assertTrue(((TextView) rec.findViewById(R.id.effect_description)).getText().toString().startsWith("清新"));
        // With the camera switched, tapping flash leaves it inactive; switched back, the same tap
        // activates it.
        click(rec, R.id.record_switch);
        assertFalse(click(rec, R.id.record_flash).isActivated());
        click(rec, R.id.record_switch);
        assertTrue(click(rec, R.id.record_flash).isActivated());

        // Records a 4 s section and then a 2 s section, each started and stopped by record_btn
        // while idle() advances the clock.
        for (int seconds : new int[]{4, 2}) {
            click(rec, R.id.record_btn);
            idle(seconds * 1000);
            click(rec, R.id.record_btn);
            idle(1000);
        }
        // Deleting removes the last section, so 4000 + 2000 ms drops to a 4000 ms total.
        click(rec, R.id.record_delete_section_btn);
        idle(0);
        assertTrue(rec.findViewById(R.id.record_editor).isEnabled());
        click(rec, R.id.record_complete_btn);
        waitFor("saved", () -> shadowOf(rec).peekNextStartedActivity() != null);
        RecordingVideoEditActivity edit = next(rec, RecordingVideoEditActivity.class);
        // The saved file is read as text. It must list one 4000 ms section, a 4000 ms total, the
        // picked music path and the chosen filter's image.
        String saved = new String(Files.readAllBytes(new File(VideoConfig.RECORD_FILE_PATH).toPath()));
        assertTrue(saved, saved.contains("section 4000 ms\ntotal 4000 ms\nmusic /sdcard/meow.mp3")
                && saved.contains("filters/01_fresh.png"));
        click(edit, R.id.video_edit_next);
        // The edit screen passes the same recorded path on to the screen it opens.
        assertEquals(VideoConfig.RECORD_FILE_PATH, shadowOf(edit).getNextStartedActivity().getStringExtra("path"));

        // Uploading an existing clip skips recording; the picked file's path goes straight to the
        // edit screen.
        click(rec, R.id.record_upload_video_btn);
        pick("clip.mp4");
        assertTrue(next(rec, RecordingVideoEditActivity.class).getIntent().getStringExtra("path").endsWith("clip.mp4"));
    }

    @Test
    public void post() throws Exception {
        main("3");
        // RecordingActivity is launched first so the test can check that posting finishes it too.
        RecordingActivity rec = launch(RecordingActivity.class);
        RecordingVideoEditActivity[] edit = new RecordingVideoEditActivity[1];
        PostVideoWorksActivity post = post(edit);
        click(post, R.id.post_video_cover);
        ChooseCoverActivity cover = next(post, ChooseCoverActivity.class);
        click(cover, R.id.cover_confirm_btn);
        result(post, cover);
        click(post, R.id.post_video_participate);
        VideoChooseWorksTypeActivity types = next(post, VideoChooseWorksTypeActivity.class);
        item(types.findViewById(R.id.video_works_recycler), 1).performClick();
        // Taps the title bar's third child to send the chosen type back.
        types.getTitleBar().getChildAt(2).performClick();
        result(post, types);
        type(post, R.id.post_video_title, "我的猫");
        type(post, R.id.post_video_content, "睡觉");
        click(post, R.id.post_video_works);
        waitFor("posted", post::isFinishing);
        assertTrue(rec.isFinishing() && edit[0].isFinishing());

        BackendServer.Work work = server().works.values().stream().filter(w -> w.userId == me.id).findFirst().get();
        // With position 1 picked, the server stores the type string "0,2" along with the title and
        // the content.
        assertEquals("0,2 我的猫 睡觉", work.type + " " + work.name + " " + work.content);
        assertTrue(work.cover.startsWith(server().getUrl() + "files/") && work.video.startsWith(server().getUrl()));
        // The work is listed in the feed for type "2" but not for type "3".
        assertTrue(feed("2").contains("我的猫"));
        assertFalse(feed("3").contains("我的猫"));

        // with no type chosen it goes to 推荐, the first tab of the feeds
        PostVideoWorksActivity plain = post(edit);
        type(plain, R.id.post_video_title, "无类型");
        click(plain, R.id.post_video_works);
        waitFor("posted", plain::isFinishing);
        // The first key of the server's types is the feed a post without a type lands in.
        assertTrue(feed(server().types.keySet().iterator().next()).contains("无类型"));

        // a video gone before its upload: the wait ends with the failure, and the screen stays to try again
        PostVideoWorksActivity failing = post(edit);
        // Deletes the video file so that its upload fails.
        new File(failing.getIntent().getStringExtra("path")).delete();
        idle(1000); // not a double click
        click(failing, R.id.post_video_works);
        waitFor("upload failed", () -> "上传失败".equals(lastToast()));
        // No dialog owned by this screen is still showing, so the wait ended with the failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.getOwnerActivity() == failing));
        assertFalse(failing.isFinishing());
    }

    /**
     * Queries the feed over HTTP without a token and returns the raw body, so callers check by
     * substring.
     */
    private static String feed(String type) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder()
                .url(server().getUrl() + "work/selWorkPage?worksType=" + type).build()).execute().body().string();
    }

    @Test
    public void drafts() throws Exception {
        MainActivity main = main("3");
        PostVideoWorksActivity post = post(new RecordingVideoEditActivity[1]);
        type(post, R.id.post_video_title, "草稿");
        // Saving a draft finishes the posting screen and toasts "保存成功".
        click(post, R.id.post_video_save_draft_box);
        waitFor("kept", post::isFinishing);
        assertEquals("保存成功", lastToast());

        ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(4).performClick();
        waitFor("draft box header", () -> main.findViewById(R.id.personal_works_header_hint) != null);
        TextView header = main.findViewById(R.id.personal_works_header_hint);
        assertEquals("作品 1", header.getText().toString());
        ((View) header.getParent().getParent()).performClick();
        DraftBoxActivity box = next(main, DraftBoxActivity.class);
        item(box.findViewById(R.id.draft_box_recycler), 0).performClick();
        PostVideoWorksActivity again = next(box, PostVideoWorksActivity.class);
        // Reopening the draft restores its saved title.
        assertEquals("草稿", ((TextView) again.findViewById(R.id.post_video_title)).getText().toString());
        type(again, R.id.post_video_title, "草稿二");
        idle(1000); // not a double click
        click(again, R.id.post_video_save_draft_box);
        waitFor("kept again", again::isFinishing);

        // A fresh DraftBoxActivity must still show exactly one draft, with the new title, so
        // saving a reopened draft replaces it rather than adding a second.
        RecyclerView list = launch(DraftBoxActivity.class).findViewById(R.id.draft_box_recycler);
        DraftBoxAdapter drafts = (DraftBoxAdapter) list.getAdapter();
        waitFor("one draft, updated", () -> drafts.getData().size() == 1 && "草稿二".equals(drafts.getData().get(0).getTitle()));
        View cell = item(list, 0);
        // The trash title must take more than half of the cell's width.
        assertTrue(cell.findViewById(R.id.draft_box_trash_item_title).getWidth() > cell.getWidth() / 2);
        cell.findViewById(R.id.draft_box_item_trash).performClick();
        waitFor("deleted", () -> drafts.getData().isEmpty());
    }
}
