/*
 * Banner answer parsed by Gson. data and home stay null when the JSON lacks them, so callers check
 * both.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class BannerHttpResponse extends HttpBaseResponse {
    private BannerData data;

    public BannerData getData() {
        return data;
    }

    public static class BannerData {
        private List<Banner> home;

        public List<Banner> getHome() {
            return home;
        }
    }
}
