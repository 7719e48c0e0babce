// Stand-in for the ad SDK's banner (no ad service can be had here): a plain empty view whose
// every load answers "no ad".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * The period is ignored here; the SDK's banner reloads its ads on it.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        listener.onNoAD(new AdError(5004, "no ad"));
    }

    public void destroy() {
        removeAllViews();
    }
}
