/*
 * Models a cart list: a total price string and shops in shoppingCartList, each with its goods in
 * goodList. The isEditing and isNeedEdit booleans start false.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * 购物车列表
 */
/**
 * 2.4 购物车 **/
public class ShoppingCartList
{

    public String           respCode;
    public String           message;

    public String           shoppingCartPrice;
    public List<ShoppingCartParent> shoppingCartList;

    /**
     * Prints only the top-level fields; the nested classes do not override toString, so list items
     * print as class name and hash, and a null list prints as null.
     */
    @Override
    public String toString()
    {
        return "ShoppingCartList [respCode=" + respCode + ", message=" + message +", shoppingCartPrice="
                + shoppingCartPrice + ", shoppingCartList=" + shoppingCartList + "]";
    }

    public class ShoppingCartParent
    {
        /**
         * 商家id
         */
        public String         shopId;
        /**
         * 商家名称
         */
        public String         shopName;

        public List<ShoppingCartChildren> goodList;

        public boolean         isEditing     = false;

    }

    /**
     * One item in a shop; count, price and stock are strings and need parsing before any
     * comparison against maxCanBuy.
     */
    public class ShoppingCartChildren
    {
        /**
         * 商品id
         */
        public String         goodId;
        /**
         * 商品名称
         */
        public String         goodName;
        /**
         * 数量
         */
        public String         goodCount;
        /**
         * 商品单价
         */
        public String         price;
        /**
         * 商品类型
         */
        public String         goodType;
        /**
         * 备注名称
         */
        public String         comment;

        /**
         * 最大可买
         */
        public String         maxCanBuy;
        /**
         * 商品状态 "1"-正在销售风 "2"-已下架
         */
        public String         goodState;
        /**
         * 现存商品
         */
        public String         repertoryCount;

        /**
         * 点击编辑
         */
        public boolean         isEditing     = false;
        /**
         * 点击加号（如果返回 SO 040 提示用户）
         */
        public boolean         isNeedEdit     = false;
    }
}
