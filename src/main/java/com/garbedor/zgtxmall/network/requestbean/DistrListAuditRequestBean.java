/*
 * Request holder for searching suppliers by attribute combination: province, city, search item,
 * sub-item group and service station each go as an ID with its name, plus paging.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 配件大全-属性组合-供应商
 * <p/>
 */
public class DistrListAuditRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String provinceId;//搜索供应商省份ID
        public String provinceName;//搜索供应商省份

        public String cityId;//搜索供应商市ID
        public String cityName;//搜索供应商市

        public String searchId;//品牌父商品异响ID
        public String searchName;//品牌父商品异响名称

        /**
         * Several group IDs or names travel as one comma-separated string, for example "3,7" for
         * two IDs.
         */
        public String searchGrpId;//品牌子商品ID,拆附件传过来的规格id（多个以逗号分隔），换规格传过来的id
        public String searchGrpName;//品牌子商品名称,拆附件传过来的规格名字（多个以逗号分隔）,换规格传过来的名字

        public String serviceStationId;//服务站ID
        public String serviceStationName;//服务站 name,

        /**
         * Paging values are strings here, not ints as in DistrListRequestBean.
         */
        public String pageSize;
        public String pageNum;

    }

}
