// Stand-in for GSYVideoPlayer's Exo2PlayerManager (library not served here): plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * Wraps one MediaPlayer per initVideoPlayer call and forwards its prepare, completion, error and
 * size callbacks to the listener; start, pause, seek and most getters act only once prepare has
 * finished.
 */
public class Exo2PlayerManager implements IPlayerManager {

    /** RawResourceDataSource.buildRawResourceUri(id) 给出的 scheme */
    private static final String RAW_RESOURCE_SCHEME = "rawresource";

    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private int mBufferedPercent;

    @Override
    public void initVideoPlayer(Context context, String url, boolean looping, GSYMediaPlayerListener listener) {
        release();
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            listener.onPrepared();
        });
        player.setOnCompletionListener(mp -> listener.onAutoCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onError(what, extra);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged());
        player.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercent = percent);
        try {
            setDataSource(context, player, url);
            player.prepareAsync();
        } catch (Exception e) {
            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private static void setDataSource(Context context, MediaPlayer player, String url) throws Exception {
        if (url.startsWith("/")) {
            player.setDataSource(url);
            return;
        }
        Uri uri = Uri.parse(url);
        // ExoPlayer reads rawresource URIs itself through RawResourceDataSource, but MediaPlayer
        // cannot, so this stub rewrites them as android.resource URIs of the app's own package.
        if (RAW_RESOURCE_SCHEME.equals(uri.getScheme())) {
            // rawresource:///<id> → android.resource://<package>/<id>
            String id = uri.getLastPathSegment();
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
        }
        player.setDataSource(context, uri);
    }

    @Override
    public void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(long timeMs) {
        if (mPrepared) {
            mMediaPlayer.seekTo((int) timeMs);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    @Override
    public int getVideoWidth() {
        return mPrepared ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPrepared ? mMediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mBufferedPercent = 0;
    }
}
