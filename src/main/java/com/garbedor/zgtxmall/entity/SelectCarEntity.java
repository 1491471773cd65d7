/*
 * Serializable name and id pair with no behavior.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

public class SelectCarEntity implements Serializable {
	
	public String name;
	public String id;

}
