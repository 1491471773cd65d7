/*
 * Treats null and a collection with no elements alike, sparing callers a separate null check.
 */
package com.garbedor.zgtxmall.common.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks.
 */
public class CollectionsWrapper {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
