/* Stand-in for com.ceshi.jzvideo's JZDataSource (JiaoZiVideoPlayer 7.x): one video URL with its title. */
package com.ceshi.jzvideo.jzvds;

public class JZDataSource {
    final String url;
    final String title;
    public boolean looping;

    public JZDataSource(String url, String title) {
        this.url = url;
        this.title = title == null ? "" : title;
    }

    public Object getCurrentUrl() {
        return url;
    }

    public boolean containsTheUrl(Object url) {
        return url != null && url.equals(this.url);
    }
}
