package com.prof.rssparser;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the RSS parser library's Parser (no served version has this API), written for this
 * app from its caller NoticiasFragment. execute() fetches an RSS 2.0 feed on OkHttp's own thread
 * and reads its items; the outcome goes to the listener of onFinish() once both exist, whichever
 * comes first, posted to the main thread.
 */
public class Parser {

    /**
     * Receives the items of the feed, or onError() for a failed request or an unreadable feed.
     */
    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<Article> list);

        void onError();
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OnTaskCompleted listener;
    private ArrayList<Article> result;
    private boolean failed;
    private boolean delivered;

    /**
     * A second call sends another request, but only the first outcome ever reaches the listener.
     * The library's Parser is an AsyncTask, whose execute() throws when called twice.
     */
    public void execute(String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            finish(null);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ArrayList<Article> list = null;
                try (Response r = response) {
                    if (r.isSuccessful()) list = parse(r.body().byteStream());
                } catch (Exception e) {
                    list = null;
                }
                finish(list);
            }
        });
    }

    public void onFinish(OnTaskCompleted listener) {
        synchronized (this) {
            this.listener = listener;
        }
        deliver();
    }

    /**
     * Keeps the outcome: the items, or null for an error.
     */
    private void finish(ArrayList<Article> list) {
        synchronized (this) {
            result = list;
            failed = list == null;
        }
        deliver();
    }

    private void deliver() {
        OnTaskCompleted target;
        synchronized (this) {
            if (delivered || listener == null || (result == null && !failed)) return;
            delivered = true;
            target = listener;
        }
        // Always later on the main thread, never inside the caller's onFinish().
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failed) target.onError();
            else target.onTaskCompleted(result);
        });
    }

    /**
     * Reads the <item> elements; the image comes from enclosure, media:content or image.
     */
    private static ArrayList<Article> parse(InputStream in) throws Exception {
        // Only title, link, pubDate and image are read; the library also fills description,
        // content, author and categories for each item.
        XmlPullParser xml = Xml.newPullParser();
        xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        xml.setInput(in, null);
        ArrayList<Article> list = new ArrayList<>();
        Article article = null;
        for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            String name = xml.getName();
            if (event == XmlPullParser.START_TAG) {
                if (name.equalsIgnoreCase("item")) {
                    article = new Article();
                } else if (article != null) {
                    switch (name) {
                        case "title":
                            article.setTitle(xml.nextText().trim());
                            break;
                        case "link":
                            article.setLink(xml.nextText().trim());
                            break;
                        case "pubDate":
                            article.setPubDate(xml.nextText().trim());
                            break;
                        case "enclosure":
                        case "media:content":
                            // An audio or video enclosure is not an image.
                            String type = xml.getAttributeValue(null, "type");
                            if (article.getImage() == null && (type == null || type.startsWith("image")))
                                article.setImage(xml.getAttributeValue(null, "url"));
                            break;
                        case "image":
                            if (article.getImage() == null) article.setImage(xml.nextText().trim());
                            break;
                        default:
                            break;
                    }
                }
            } else if (event == XmlPullParser.END_TAG && name.equalsIgnoreCase("item") && article != null) {
                list.add(article);
                article = null;
            }
        }
        return list;
    }
}
