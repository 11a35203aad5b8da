// Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView), which is not
// rebuilt here: an empty frame, as a banner is before its ad arrives, that keeps the request it
// is asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest mRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public void resume() {
    }
}
