/*
 * Serializable record with adress and name strings plus int count and money fields.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

public class MyCollectEntity implements Serializable {
    public String adress;
    public String name;
    public int count;
    public int money;

}
