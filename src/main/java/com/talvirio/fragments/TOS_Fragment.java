/*
 * Displays the terms of service from a bundled HTML asset in a WebView, setting text encoding,
 * rendering and layout options before the page is loaded.
 */
package com.talvirio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.talvirio.R;

public class TOS_Fragment extends Fragment {

    /**
     * Kept as a field but only used while building the view in onCreateView.
     */
    private WebView mmwebView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tos,container,false);
        mmwebView = view.findViewById(R.id.myWebView);
        WebSettings webSettings = mmwebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // UTF-8 is used when the page does not declare its own encoding.
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setEnableSmoothTransition(true);
        // NARROW_COLUMNS lets the WebView narrow text columns to fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Bagian loadurl ini agar memanggil HTML dari dalam folder assets
        mmwebView.loadUrl("file:///android_asset/tos.html");
        return view;
    }
}
