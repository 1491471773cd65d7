/*
 * Returns parts in three groups: easy-to-break, oil and whole-car parts, each with id, name and
 * image URL. Only OilPart adds ptCatId, and only EasyBrokePart is static, so it alone can be built
 * without an outer instance.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class SearchPartsByClass {
	public String respCode;
	public String message;
	public List<EasyBrokePart> easyBrokeParts;
	public List<OilPart> oilParts;
	public List<WholeCarPart> wholeCarParts;

	public static class EasyBrokePart implements Serializable {
		public String id;
		public String name;
		public String imgUrl;
	}

	public class OilPart implements Serializable {
		public String id;
		public String name;
		public String imgUrl;
		public String ptCatId;
	}

	public class WholeCarPart implements Serializable {
		public String id;
		public String name;
		public String imgUrl;
	}
}
