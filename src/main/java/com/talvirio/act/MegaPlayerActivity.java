/*
 * Fills the screen with a VideoView that has a media controller, points it at the movie URI from
 * the intent, and starts playback at once. When a subtitle URL is given, a background thread
 * downloads it with Connection.getJSONString and posts the text to the UI thread, where it is
 * attached as a WebVTT track. Playback does not wait for that download, so subtitles can appear
 * after the video has begun.
 */
package com.talvirio.act;

import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvirio.utility.Connection;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plays the "url_movie" extra with media controls, with the "url_subtitle" extra, when not empty,
 * as its subtitle track.
 */
public class MegaPlayerActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url_movie")));

        // Null and empty both mean no subtitle, and either one skips the download.
        final String url_subtitle = getIntent().getStringExtra("url_subtitle");
        if (url_subtitle != null && !url_subtitle.equals("")) {
            // The subtitle file is fetched off the main thread, then handed to the video.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String subtitle = Connection.getJSONString(url_subtitle);
                    // A null result means the request failed, and the video then plays without
                    // subtitles.
                    if (subtitle != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view is touched only from the UI thread, hence
                                // runOnUiThread. The text is re-encoded to UTF-8 bytes, and the
                                // language is left as undetermined.
                                videoView.addSubtitleSource(new ByteArrayInputStream(subtitle.getBytes(StandardCharsets.UTF_8)),
                                        MediaFormat.createSubtitleFormat("text/vtt", "und"));
                            }
                        });
                    }
                }
            }).start();
        }
        videoView.start();
    }
}
