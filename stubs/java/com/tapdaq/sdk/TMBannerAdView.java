// Stand-in for the Tapdaq banner view (not served): a load always fails, so it is never shown.
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class TMBannerAdView extends View {

    public TMBannerAdView(Context context) {
        super(context);
    }

    public void load(Activity activity, TMBannerAdSizes size, TMAdListener listener) {
        Tapdaq.fail(listener);
    }
}
