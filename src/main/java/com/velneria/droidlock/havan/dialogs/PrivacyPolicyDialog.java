/*
 * Shows the privacy policy page from the configured docs URL in a WebView inside a dialog with a
 * single OK button. PrivacyWebViewClient keeps same-host links in the view, sends other links to
 * external apps and replaces failed page loads with an error message. PrivacyWebChromeClient shows
 * the same message when the page title reports not found.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class PrivacyPolicyDialog extends DialogFragment {

    /**
     * This field is package-visible so that PrivacyWebViewClient can load the error page into it.
     */
    WebView webView;
    String url;
    String screenName = "Privacy Policy WebView";

    public PrivacyPolicyDialog() {
        // PrivacyWebViewClient compares the host of each tapped link against this URL.
        url = PinSwitchConfig.docsBaseUrl + PinSwitchConfig.privacyPolicyPage;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View webViewContent = LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview, null);

        AnalyticsHelper.trackEvent(screenName, screenName, screenName, screenName, getActivity());

        webView = (WebView) webViewContent.findViewById(R.id.webview);
        // The client is set before loadUrl so that link and error handling also cover the first
        // load.
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new PrivacyWebChromeClient(this));


        return new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .customView(webViewContent, false)
                .positiveText("OK")
                .build();
    }

}
