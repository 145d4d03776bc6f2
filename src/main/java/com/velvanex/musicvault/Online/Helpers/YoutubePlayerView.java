/*
 * Loads an inline page that builds the iframe player, then controls it by loading javascript: URLs
 * that call methods on the page's global player. initialize must run first: it enables scripts,
 * installs the "Android" bridge and loads the page. The control methods only work once onReady has
 * fired, because player is assigned inside onYouTubeIframeAPIReady. The ready runnable has to be
 * set before the page finishes loading, or the ready event passes unseen.
 */
package com.velvanex.musicvault.Online.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Plays a video in a page that hosts the video site's iframe player. The page reports back
 * through the "Android" interface: ready runs the ready runnable, and the end of a video
 * broadcasts UPDATE_BUTTON with "end" so that the service moves on.
 */
public class YoutubePlayerView extends WebView {

    /**
     * The player fills the page, shows no native controls and plays inline; the two bridge calls
     * are the page's only way back into Java.
     */
    private static final String PAGE = "<html><body style=\"margin:0;background:#000\"><div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>var player;"
            + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
            + "playerVars:{controls:0,playsinline:1},events:{onReady:function(){Android.onReady();},"
            + "onStateChange:function(e){if(e.data==0)Android.onEnded();}}});}</script></body></html>";

    /**
     * Set by initialize together with the bridge, so it is always set by the time onEnded can run.
     */
    private Context context;
    private Runnable onPlayerReadyRunnable;

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(Context context) {
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 a WebView otherwise waits for a user gesture before media plays, so
            // loadVideoById would not start sound by itself.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        addJavascriptInterface(new PlayerBridge(), "Android");
        // Loading the inline markup with a base URL, rather than as a data: URL, gives the page
        // that origin for its scripts and the iframe.
        loadDataWithBaseURL("https://www.youtube.com", PAGE, "text/html", "utf-8", null);
    }

    public void setOnPlayerReadyRunnable(Runnable onPlayerReadyRunnable) {
        this.onPlayerReadyRunnable = onPlayerReadyRunnable;
    }

    public void loadVideoById(String videoId) {
        // The id is quoted into a JavaScript call: abc123 runs player.loadVideoById('abc123').
        loadUrl("javascript:player.loadVideoById('" + videoId + "')");
    }

    public void play() {
        loadUrl("javascript:player.playVideo()");
    }

    public void pause() {
        loadUrl("javascript:player.pauseVideo()");
    }

    public void seekTo(int seconds, boolean allowSeekAhead) {
        // Both arguments become JavaScript literals: seekTo(30, true) runs player.seekTo(30,true).
        loadUrl("javascript:player.seekTo(" + seconds + "," + allowSeekAhead + ")");
    }

    /** Sizes the player to the whole view and plays. */
    public void playFullScreen() {
        // The window size is read inside the page at call time, so calling this after the view
        // changes size fits the player to the new size.
        loadUrl("javascript:player.setSize(window.innerWidth,window.innerHeight);player.playVideo()");
    }

    public void removePage() {
        // Stops any pending load, then replaces the page with a blank one, which unloads the
        // player and ends playback.
        stopLoading();
        loadUrl("about:blank");
    }

    /** Called by the page's script on its own thread, so ready is handed to the main thread. */
    public class PlayerBridge {
        @JavascriptInterface
        public void onReady() {
            // With no runnable set the ready event is dropped; it is not remembered for a later
            // setter.
            if (onPlayerReadyRunnable != null) {
                new Handler(Looper.getMainLooper()).post(onPlayerReadyRunnable);
            }
        }

        @JavascriptInterface
        public void onEnded() {
            // The "end" extra, with the value "ended", marks this broadcast as the end of a video.
            Intent intent = new Intent(Utils.UPDATE_BUTTON);
            intent.putExtra("end", "ended");
            context.sendBroadcast(intent);
        }
    }
}
