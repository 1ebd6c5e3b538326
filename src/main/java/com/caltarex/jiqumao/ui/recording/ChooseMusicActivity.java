/*
 * Lists the device's audio from MediaStore, sorted by title, and returns the tapped entry as a
 * RESULT_OK "file" extra. initView builds the list and its click handler, and initData then fills
 * mMusicAdapter. queryAudioFiles reads title, path and duration into AudioFile objects, and
 * MusicAdapter shows each title with an mm:ss duration.
 */
package com.caltarex.jiqumao.ui.recording;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.response.AudioFile;
import com.caltarex.jiqumao.ui.adapter.viewholder.ChooseMusicViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择音乐：列出本机音频，点选后以 "file" 返回给录制页
 */
public class ChooseMusicActivity extends UIActivity {
    private RecyclerView mChooseMusicRecycler;
    private MusicAdapter mMusicAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_music;
    }

    @Override
    protected void initView() {
        mChooseMusicRecycler = findViewById(R.id.choose_music_recycler);
        mChooseMusicRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMusicAdapter = new MusicAdapter();
        mChooseMusicRecycler.setAdapter(mMusicAdapter);
        mMusicAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, which is the list queryAudioFiles
            // returned.
            setResult(RESULT_OK, new Intent().putExtra("file", mMusicAdapter.getData().get(position)));
            finish();
        });
    }

    @Override
    protected void initData() {
        // setNewInstance makes the queried list the adapter's data; an empty list gives an empty
        // screen.
        mMusicAdapter.setNewInstance(queryAudioFiles());
    }

    // 查询本机音频文件
    private List<AudioFile> queryAudioFiles() {
        List<AudioFile> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        // try-with-resources closes the cursor on every exit; a null resource is allowed and is
        // simply not closed.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.TITLE)) {
            // The query may return null, and the caller then gets an empty list.
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                AudioFile file = new AudioFile();
                // Column indexes 0, 1 and 2 follow the projection order: title, data, duration.
                file.setTitle(cursor.getString(0));
                file.setFilePath(cursor.getString(1));
                file.setDuration(cursor.getLong(2));
                list.add(file);
            }
        }
        return list;
    }

    private static class MusicAdapter extends BaseQuickAdapter<AudioFile, ChooseMusicViewHolder> {

        MusicAdapter() {
            super(R.layout.choose_music_item_layout);
        }

        @Override
        protected void convert(@NonNull ChooseMusicViewHolder holder, AudioFile item) {
            // Converts milliseconds to whole seconds, then to minutes and seconds. For example,
            // 185000 ms gives 185 s, shown as "03:05", and a 3600000 ms track shows "60:00".
            long seconds = item.getDuration() / 1000;
            holder.setText(R.id.choose_music_title, item.getTitle())
                    .setText(R.id.choose_music_duration, String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
