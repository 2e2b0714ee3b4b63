/*
 * Watches page titles, and when a title contains "Not Found" it stops the load and shows the app's
 * error message instead.
 */
package com.velneria.droidlock.havan.dialogs;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velneria.droidlock.R;

class PrivacyWebChromeClient extends WebChromeClient {

    final PrivacyPolicyDialog owner;

    PrivacyWebChromeClient(PrivacyPolicyDialog privacyPolicyDialog) {
        owner = privacyPolicyDialog;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The match is case-sensitive, so a title with "not found" in lower case leaves the page
        // shown.
        if (title.contains("Not Found")) {
            view.stopLoading();
            String unavailableHtml =
                    "<html><body><p>" +
                            owner.getResources()
                                    .getString(R.string.error_occur_try_again) +
                            "</p></body></html>";
            view.loadData(unavailableHtml, "text/html", "utf-8");
        }
    }
}
