package com.talvirio.utility;

public class Utility {

    /**
     * The token every server request carries, made by the native library.
     */
    public static String getToken() {
        return NetHandler.token();
    }
}
