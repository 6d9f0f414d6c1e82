// Stand-in for the ad SDK's banner view (an ad service, not rebuilt): loading shows a plain "Ad"
// placeholder and keeps the request; pause, resume and destroy are recorded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdRequest request;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * The real AdView fetches an ad over the network asynchronously; this stub shows its
     * placeholder at once.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public AdRequest getRequest() {
        return request;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
