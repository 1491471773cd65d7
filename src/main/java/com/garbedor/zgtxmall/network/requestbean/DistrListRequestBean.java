/*
 * Request holder for a paged supplier list filtered by city, part category, and a brand with its
 * parent brand.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class DistrListRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String cityId;

        public String carCategory; //配件类别

        public String rangeId; //品牌ID

        public String parentRangeId; //品牌父级ID

        public int pageNum; //当前页

        public int pageSize; //每页数据总数

    }

}
