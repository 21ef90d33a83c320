/*
 * Builds paused ExoPlayer instances for a URL string, one path for audio and one for video. Each
 * method parses the string into a Uri, creates a new player with a default track selector and load
 * control, wraps the Uri in a progressive (single-file) media source, prepares it and returns it.
 * No state is shared between calls, and each call yields a separate player for the caller to start
 * and release.
 */
package com.sytelor.app.charsoogh.utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.sytelor.app.charsoogh.R;

public class ExoPlayerUtils {
    public ExoPlayer prepareExoPlayerFromURL(Context context, String url) {
        Uri uri = Uri.parse(url);

        ExoPlayer player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(), new DefaultLoadControl());
        // DefaultDataSourceFactory handles local and network Uris alike, so this audio path is not
        // limited to HTTP.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                context, Util.getUserAgent(context, "com.ghatat.app.android"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(uri);
        player.prepare(audioSource);
        // Preparing starts buffering, but playback waits until the caller sets play-when-ready to
        // true.
        player.setPlayWhenReady(false);
        return player;
    }


    public ExoPlayer prepareExoPlayerForVideoUrl(Context context, String link) {
        Uri videoURI = Uri.parse(link);
        ExoPlayer player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(), new DefaultLoadControl());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        // The final true allows redirects that switch between http and https, which the HTTP
        // factory rejects by default.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoURI);
        player.prepare(mediaSource);
        player.setPlayWhenReady(false);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors are only printed here; the player's error state is left for the caller to
                // handle.
                error.printStackTrace();
            }
        });
        return player;
    }
}
