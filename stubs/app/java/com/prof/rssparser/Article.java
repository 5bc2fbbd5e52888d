package com.prof.rssparser;

/**
 * Stand-in for the RSS parser library's Article (no served version has this API), written for
 * this app from its callers (NoticiasFragment, NoticiaAdapter): one item of an RSS feed.
 */
public class Article {

    /**
     * Only these four fields exist; the library's Article also carries description, content and
     * author.
     */
    private String title;
    private String link;
    private String pubDate;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
