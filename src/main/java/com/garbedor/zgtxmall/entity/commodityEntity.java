package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

/**
 * One goods line of an OrderEntity. Nothing in the app reads its contents yet.
 */
public class commodityEntity implements Serializable {
}
