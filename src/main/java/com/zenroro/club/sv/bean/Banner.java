/*
 * The image address and link of one banner, filled from the server's JSON.
 */
package com.zenroro.club.sv.bean;

public class Banner {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
