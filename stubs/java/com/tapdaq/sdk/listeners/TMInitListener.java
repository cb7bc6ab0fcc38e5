// Stand-in for the Tapdaq start listener (not served): told when the ad SDK has started.
package com.tapdaq.sdk.listeners;

public class TMInitListener {

    public void didInitialise() {
    }
}
