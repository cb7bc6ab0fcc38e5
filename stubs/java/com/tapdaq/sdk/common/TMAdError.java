// Stand-in for the Tapdaq ad error (not served): the reason a load failed.
package com.tapdaq.sdk.common;

public class TMAdError {
    private final String message;

    public TMAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
