/*
 * Answer holding the recommend list as RecommendItem entries, a tab string and two lists of uids.
 * Any field absent from the JSON stays null.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class NewLikeResponse extends HttpBaseResponse {
    private NewLikeData data;

    public NewLikeData getData() {
        return data;
    }

    /**
     * Field names match the JSON keys, because Gson maps by name and there are no annotations
     * here.
     */
    public static class NewLikeData {
        private List<RecommendItem> list;
        private String tab;
        // The uids for whom the home hides the live tab and the recommend tab.
        private List<Integer> hiddenlive;
        private List<Integer> hiddenrec;

        public List<RecommendItem> getList() {
            return list;
        }

        public String getTab() {
            return tab;
        }

        public List<Integer> getHiddenlive() {
            return hiddenlive;
        }

        public List<Integer> getHiddenrec() {
            return hiddenrec;
        }
    }
}
