// Stand-in for QiYu (七鱼) chat SDK's ConsultSource (com.qiyukf.unicorn:unicorn): where a chat was
// opened from (page uri, page title, free text).
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }

    @Override
    public String toString() {
        return "ConsultSource{uri=" + uri + ", title=" + title + ", custom=" + custom + "}";
    }
}
