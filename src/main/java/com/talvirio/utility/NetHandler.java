/*
 * Bridges Java to the native library apihandler for bind, register, getId and token, and adds a
 * UTC timestamp helper. The library is loaded once, when the class initializes; if loading fails
 * the error is only printed, and any later native call throws UnsatisfiedLinkError.
 */
package com.talvirio.utility;

import android.app.Activity;

import com.tapdaq.sdk.listeners.TMInitListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class NetHandler {

    public static TMInitListener getListener(){

        return App.getListener();
    }

    public static native String bind(String value);
    public static native void register(Activity activity);
    static {
        try {
            System.loadLibrary("apihandler");
        } catch(Error e) {
            e.printStackTrace();
        }
    }
    public static native String getId();
    public static native String token();

    public static String getTime(){
        // Produces twelve digits: two-digit year, month, day, hour, minute and second.
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
        // UTC is set so the result does not depend on the device's time zone.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = df.format(Calendar.getInstance().getTime());
        return formattedDate;
    }
}
