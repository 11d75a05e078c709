/*
 * Settings answer parsed by Gson into Data, with Ad entries for images: ads holds a list of them
 * and adx a single one. Every field keeps its JSON key as its name, underscores included.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * The answer of /cfg/initCfg: the app's settings and the splash ad.
 */
public class PayProportionResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * This is a primitive int, so a missing value reads as 0.
         */
        private int xiaona;
        private String invite_url;
        private String invite_tips;
        private String make_url;
        private String week_top1_url;
        private String boy_make_url;
        private List<Ad> ads;
        private Ad adx;
        /**
         * This is an Integer rather than an int, so a missing value stays null and can be told
         * apart from 0.
         */
        private Integer biggift;

        public int getXiaona() {
            return xiaona;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public String getInvite_tips() {
            return invite_tips;
        }

        public String getMake_url() {
            return make_url;
        }

        public String getWeek_top1_url() {
            return week_top1_url;
        }

        public String getBoy_make_url() {
            return boy_make_url;
        }

        public List<Ad> getAds() {
            return ads;
        }

        public Ad getAdx() {
            return adx;
        }

        public Integer getBiggift() {
            return biggift;
        }
    }

    /**
     * An ad's image plus its uri_type and uri_param strings, kept exactly as the server sends
     * them.
     */
    public static class Ad {
        private String img;
        private String uri_type;
        private String uri_param;

        public String getImg() {
            return img;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }
    }
}
