/*
 * Shows the licenses page from the documentation site in a WebView inside a dialog.
 * LicensesWebViewClient keeps same-host links in the WebView, sends other links to an external app
 * and swaps in an error message when loading fails. A page titled with "Not Found" is replaced
 * with the same message.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class LicensesDialog extends DialogFragment {
    /**
     * LicensesWebViewClient reads this field to decide which links stay inside the WebView.
     */
    String url = PinSwitchConfig.docsBaseUrl + PinSwitchConfig.licensesPage;
    String tag = "Licenses WebView";

    /**
     * Kept in a field so LicensesWebViewClient can load the error page into it.
     */
    WebView webView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View webContainer = layoutInflater.inflate(R.layout.layout_webview, null);
        AnalyticsHelper.trackEvent(tag, tag, tag, tag, getActivity());

        webView = (WebView) webContainer.findViewById(R.id.webview);
        // The client is set before loadUrl so the first navigation already passes through it.
        webView.setWebViewClient(new LicensesWebViewClient(this));
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A missing page can come back as an ordinary HTTP response that onReceivedError
                // does not report, so the title is checked instead.
                if (title.contains("Not Found")) {
                    view.stopLoading();
                    String data = "<html><body><p>" + getResources().getString(R.string.error_occur_try_again) +
                            "</p></body></html>";
                    view.loadData(data, "text/html", "utf-8");
                }
            }
        });

        // false leaves the custom view unwrapped, since the WebView scrolls its own content.
        return new MaterialDialog.Builder(getActivity())
                .customView(webContainer, false)
                .positiveText("OK")
                .build();
    }
}
