// Stand-in for the autoimageslider library (not served): the slide transform used.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
