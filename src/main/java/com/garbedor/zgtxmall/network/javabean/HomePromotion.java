/*
 * Serializable holder for a response code, message and an ArrayList of promotion entries, each
 * with a name, image, URL and content.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePromotion implements Serializable {

    public String respCode;
    public String message;
    public ArrayList<PromotionDetail> subjects;

    public class PromotionDetail implements Serializable{
        public String name;
        public String image;
        public String url;
        public String content;
    }
}
