package com.zing.zalo.zalosdk.oauth;

/** Stand-in for the Zalo SDK (not served by any registry): the content of a feed share. */
public class FeedData {
    public String msg, link, linkTitle;
    public String[] linkThumb;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setLinkThumb(String[] linkThumb) {
        this.linkThumb = linkThumb;
    }
}
