/*
 * Holds one product's id, name, stock and two prouct_business fields as a mutable bean, filled
 * either through the five-argument constructor or through the no-argument constructor plus
 * setters. toString renders the state as a Product{...} text. Stock is kept as a String, so
 * nothing here checks that it is numeric.
 */
package com.garbedor.zgtxmall.module.shoppingcar.goodsdetails;

public class GoodsBean {
 private int id;
  private String product_name;
  private String product_stock;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getProduct_name() {
    return product_name;
  }

  public void setProduct_name(String product_name) {
    this.product_name = product_name;
  }

  public String getProduct_stock() {
    return product_stock;
  }

  public void setProduct_stock(String product_stock) {
    this.product_stock = product_stock;
  }

  /**
   * This getter and setter pair uses the prouct_ spelling of its field, so callers must use these
   * exact names.
   */
  public String getProuct_business_name() {
    return prouct_business_name;
  }

  public void setProuct_business_name(String prouct_business_name) {
    this.prouct_business_name = prouct_business_name;
  }

  private String prouct_business_name;

public String getProuct_business_place() {
    return prouct_business_place;
  }

  public void setProuct_business_place(String prouct_business_place) {
    this.prouct_business_place = prouct_business_place;
  }

  private String prouct_business_place;



  /**
   * Each string field is wrapped in single quotes and a null field prints as 'null'; for example
   * id 3, name Bolt, stock 5 and null business fields give Product{id=3, product_name='Bolt',
   * product_stock='5', prouct_business_name='null', prouct_business_place='null'}.
   */
  @Override public String toString() {
    return "Product{"
        + "id="
        + id
        + ", product_name='"
        + product_name
        + '\''
        + ", product_stock='"
        + product_stock
        + '\''
        + ", prouct_business_name='"
        + prouct_business_name
        + '\''
        + ", prouct_business_place='"
        + prouct_business_place
        + '\''
        +


        '}';
  }

  public GoodsBean(int id, String product_name, String product_stock, String prouct_business_name,String prouct_business_place) {
    this.id = id;
    this.product_name = product_name;
    this.product_stock = product_stock;
    this.prouct_business_name = prouct_business_name;
    this.prouct_business_place = prouct_business_place;
  }

  /**
   * Leaves id at 0 and all four strings null until the setters run.
   */
  public GoodsBean(){}
}
