/*
 * Holds a single image URL string.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

public class ProductImage implements Serializable {
    public String url;
}
