/*
 * Handles link clicks and load failures for the WebView in LicensesDialog, reading that dialog's
 * url and webView fields.
 */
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

class LicensesWebViewClient extends WebViewClient {
    final LicensesDialog dialog;

    LicensesWebViewClient(final LicensesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Only hosts are compared: a path on the docs host stays in the WebView (false), while any
        // other host, or a hostless link such as mailto:, opens through ACTION_VIEW and returning
        // true stops the WebView from loading it.
        if (Uri.parse(dialog.url).getHost().equals(Uri.parse(url).getHost())) {
            return false;
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            dialog.startActivity(intent);
            return true;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Replaces whatever was loading with a one-line error page built from the string resource.
        String data = "<html><body><p>" + dialog.getResources().getString(R.string.error_occur_try_again)
                + "</p></body></html>";
        dialog.webView.loadData(data, "text/html", "utf-8");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload fires for every resource, so only main-frame failures replace the page; a
        // failed image or script leaves it shown.
        if (request.isForMainFrame())
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }
}
