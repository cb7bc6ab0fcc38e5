// Stand-in for the Tapdaq banner sizes (not served).
package com.tapdaq.sdk.common;

public enum TMBannerAdSizes {
    STANDARD
}
