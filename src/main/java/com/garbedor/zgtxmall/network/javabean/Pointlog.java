/*
 * Point log reply: point_cnt plus a nested Point that holds totalAmount and a list of Record
 * entries, each with a time string, action name, int point count and string record id. Field names
 * here are snake_case, unlike the camelCase used elsewhere in the package, and they match the keys
 * in the sample replies shown.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * @des 积分日志总额（扩展性）
 */
public class Pointlog {

    /**
     * respCode : 1
     * message : 查询成功；
     * point_cnt : 0
     * pointLogList : {"totalAmount":3,"record":[{"action_time":"2015-09-24 17:52:51","action_name":"签到+5分","point_num":0,"record_id":"-4"},{"action_time":"2015-09-24 09:36:46","action_name":"签到+5分","point_num":0,"record_id":"-3"},{"action_time":"2015-09-23 17:57:53","action_name":"签到+5分","point_num":0,"record_id":"-2"}]}
     */

    public String respCode;
    public String message;
    public int point_cnt;
    public Point pointLogList;

    public class Record implements Serializable {
        /**
         * action_time : 2015-09-24 17:52:51
         * action_name : 签到+5分
         * point_num : 0
         * record_id : -4
         */
        public String action_time;
        public String action_name;
        /**
         * point_num is an int, but record_id is a string and may hold a negative number, as in the
         * sample.
         */
        public int point_num;
        public String record_id;

    }

    public class Point implements Serializable {
        /**
         * totalAmount : 3
         * record : [{"action_time":"2015-09-24 17:52:51","action_name":"签到+5分","point_num":0,"record_id":"-4"},{"action_time":"2015-09-24 09:36:46","action_name":"签到+5分","point_num":0,"record_id":"-3"},{"action_time":"2015-09-23 17:57:53","action_name":"签到+5分","point_num":0,"record_id":"-2"}]
         */

        public int totalAmount;
        public List<Record> record;
    }
}
