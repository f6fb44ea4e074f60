package net.zendelix.musicapp.LoginFlow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;

/**
 * Shows one web page, such as the terms or the privacy policy. Links open inside it.
 */
public class WebViewFragment extends BetterFragment {
    String url;

    public WebViewFragment setParams(String url) {
        this.url = url;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }
}
