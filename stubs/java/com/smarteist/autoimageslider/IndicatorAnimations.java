// Stand-in for the autoimageslider library (not served): the indicator animation used.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    THIN_WORM
}
