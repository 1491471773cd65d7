package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * @des 我的商品收藏按在购买数量状态分为有货商品和无货商品
 * collecctionGoodsList:[{
 *      1.1  goodsSkuId,商品SKU的id	string
 *      1.2  goodsUrl,商品url 	string
 *      1.3  dealersId,店的id 	string
 *      1.4  storeServiceLevel,访问图片服务器 	string
 *      1.5  goodsName, 商品名称	string
 *      1.6  goodsStandard,商品规格	string
 *      1.7  price,商品价格	string
 *      1.8  saleNum,商品数量	string
 *      1.9  storeId,storeId	string
 *      1.10  goodsModel,商品型号	string
 *      1.11  dealersName,店名	string
 *      1.12   isGoldDealer,1-是金牌店 其他-不是	string
 *      1.13 honesty,评分	string
 *      1.14 registerAddr,店铺地址	string
 *      1.15 goodsIype, 1-有货商品 2-无货商品	string
 *       1.16 goodsAlias1,商品配件别名1	string
 *      1.17 goodsAlias2,商品配件别名2	string
 *      1.18 goodsAlias3,商品配件别名3	string			}]
 */

public class MyCollectionListOnBuying {

    public String message;
    /**
     * The field name collecctionGoodsList is misspelled but must match the JSON key as it stands.
     */
    public String respCode;
    public List<CollectionGoods> collecctionGoodsList;

    public class CollectionGoods implements Serializable {
        public String goodsSkuId;
        public String goodsUrl;
        public String dealersId;
        public String storeServiceLevel;
        public String goodsName;
        public String goodsStandard;
        public String price;
        public String saleNum;
        public String storeId;
        public String goodsModel;
        public String dealersName;
        /**
         * Per the header, only "1" marks a gold dealer.
         */
        public String isGoldDealer;
        public String honesty;
        public String registerAddr;
        /**
         * The header comment names this goodsIype, but the field is goodsType; 1 means in stock
         * and 2 out of stock.
         */
        public String goodsType;
        public String goodsAlias1;
        public String goodsAlias2;
        public String goodsAlias3;

    }
}
