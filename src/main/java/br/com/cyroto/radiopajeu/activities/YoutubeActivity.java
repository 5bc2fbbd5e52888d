/*
 * Loads a YouTube link into a WebView, rewritten to the embed page when a video id can be found,
 * with the TITLE_VIDEO extra as the header.
 */
package br.com.cyroto.radiopajeu.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.cyroto.radiopajeu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a YouTube live video (extra URL_YOUTUBE) in its embed page, under the title TITLE_VIDEO.
 */
public class YoutubeActivity extends AppCompatActivity {
    /**
     * Group 1 is the id after v=, youtu.be/, embed/ or live/; it takes letters, digits, underscore
     * and hyphen and stops at anything else, such as & or ?.
     */
    private static final Pattern VIDEO_ID = Pattern.compile("(?:v=|youtu\\.be/|embed/|live/)([\\w-]+)");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("TITLE_VIDEO"));
        WebView webView = findViewById(R.id.webview);
        // The embed page's player runs on JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(embedUrl(getIntent().getStringExtra("URL_YOUTUBE")));
    }

    /**
     * A watch, short or live link as its embed page; any other link as it is.
     */
    static String embedUrl(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? "https://www.youtube.com/embed/" + matcher.group(1) : url;
    }
}
