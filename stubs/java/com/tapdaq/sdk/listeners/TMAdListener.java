// Stand-in for the Tapdaq ad listener (not served): callers override what they need.
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;

public class TMAdListener {

    public void didLoad() {
    }

    public void didFailToLoad(TMAdError error) {
    }
}
