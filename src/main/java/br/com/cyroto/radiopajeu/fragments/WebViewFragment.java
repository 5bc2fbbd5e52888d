/*
 * Loads the page the caller gives into a WebView, under the given title and with the mini player
 * shown.
 */
package br.com.cyroto.radiopajeu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.cyroto.radiopajeu.R;

/**
 * The in-app web view screen (adverts, news): shows a page under the given title.
 */
public class WebViewFragment extends BaseFragment {

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        // These keys are read back in setFragmentView; a fragment made without newInstance has no
        // arguments, and requireArguments then throws.
        bundle.putString("TITLE", title);
        bundle.putString("URL", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        getParent().setTitulo(requireArguments().getString("TITLE"));
        getParent().showMiniPlayer(true);
        WebView webView = v.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, followed links would open outside the app; this keeps them in the
        // WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireArguments().getString("URL"));
        return v;
    }
}
