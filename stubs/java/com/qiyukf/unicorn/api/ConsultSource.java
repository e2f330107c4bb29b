// Stand-in for the Qiyu customer-chat SDK's ConsultSource (com.qiyukf.unicorn.api), which no registry
// serves: the page a chat is opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
