/*
 * A recommended user whose row text is its nickname. The uid is stored through setUid.
 */
package com.zenroro.club.sv.bean.recyclerview.recommend;

import com.zenroro.club.sv.bean.recyclerview.Visitable;

/**
 * A user in the recommend and "my" lists.
 */
public class RecommendItem implements Visitable {
    private int uid;
    private String nickname;

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String getTitle() {
        return nickname;
    }
}
