/*
 * Holds a response code, message and a list of BannerDetail entries.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class Banner {

    public String message;
    public List<BannerDetail> adContentList;
    public String respCode;

    /**
     * Each entry holds a title, content text, image URL and link, all as strings.
     */
    public class BannerDetail implements Serializable{
        public String adContentTitle;
        public String content;
        public String imageUrl;
        public String link;
    }
}
