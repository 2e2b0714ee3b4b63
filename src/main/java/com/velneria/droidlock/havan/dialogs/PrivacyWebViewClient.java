package com.velneria.droidlock.havan.dialogs;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velneria.droidlock.R;

/**
 * Keeps the policy page inside the WebView, hands other links to an external app, and replaces
 * failed loads with an error message.
 */
class PrivacyWebViewClient extends WebViewClient {

    final PrivacyPolicyDialog owner;

    PrivacyWebViewClient(PrivacyPolicyDialog privacyPolicyDialog) {
        owner = privacyPolicyDialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean flag;
        // Links on the policy page's own host stay here; a link with no host, such as mailto,
        // goes out.
        if (Uri.parse(owner.url).getHost().equals(Uri.parse(url).getHost())) {
            flag = false;
        } else {
            // opens other urls in an external app
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity fails if no app can handle the link, and nothing here catches
            // that.
            owner.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        String unavailableHtml =
                "<html><body><p>" +
                        owner.getResources()
                                .getString(R.string.error_occur_try_again) +
                        "</p></body></html>";
        // The message is written to the owner's WebView, which is set only after onCreateDialog
        // has run.
        owner.webView.loadData(unavailableHtml, "text/html", "utf-8");
    }

    /**
     * On API 23 and up, errors arrive through this overload; those of the page itself are passed
     * to the older one so both show the same message, while a failed image or script leaves the
     * page.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame())
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                    request.getUrl().toString());
    }

}
