/*
 * Loads the province, city and district tree from the asset "address_data.xml" with a SAX handler,
 * once, in the constructor. It keeps the parsed list and flattens it into three maps from id to
 * name. getCode picks one map by type and searches it by name through hashMapGetKey.
 * getDistrictCode instead walks the kept tree, so the district search is limited to one city. Any
 * failure while reading or parsing is caught and printed, which leaves the maps empty and
 * provinceList possibly null.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class GetProvinceUtil {
	Context mContext;

	/**
	 * 所有省
	 */
	List<ProvinceEntity> provinceList;

	/**
	 * Despite their names, these maps are keyed by id with the name as the value; a repeated id
	 * keeps the last name put.
	 */
	public HashMap<String, String> provinceNameAndIdList = new HashMap<String, String>();
	public HashMap<String, String> cityNameAndIdList = new HashMap<String, String>();
	public HashMap<String, String> distinctNameAndIdList = new HashMap<String, String>();

	public GetProvinceUtil(Context context) {
		mContext = context;
		initProvinceDatas();
	}

	/**
	 * 解析省市区的XML数据
	 */

	private void initProvinceDatas() {
		AssetManager asset = mContext.getAssets();
		try {
			InputStream input = asset.open("address_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			long timeStap = System.currentTimeMillis();
			// The handler builds the whole tree here; the result is read from it only after parse
			// returns.
			parser.parse(input, handler);
			System.out.println(System.currentTimeMillis());
			Log.e("XmlParserHandler", (System.currentTimeMillis() - timeStap) + "");
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getDataList();
			Log.i("", "");

			if (provinceList != null && !provinceList.isEmpty()) {
				for (int i = 0; i < provinceList.size(); i++) {
					provinceNameAndIdList.put(provinceList.get(i).getId(),
							provinceList.get(i).getName());

					List<CityEntity> cityList = provinceList.get(i)
							.getCityList();
					if (cityList != null && !cityList.isEmpty()) {
						for (int j = 0; j < cityList.size(); j++) {
							cityNameAndIdList.put(cityList.get(j).getId(),
									cityList.get(j).getName());
							List<DistrictEntity> distinctList = cityList.get(j)
									.getDistrictList();
							// Districts of every city go into one flat map, so a district name
							// used in two cities sits under two ids here.
							for (int k = 0; k < distinctList.size(); k++) {
								distinctNameAndIdList.put(distinctList.get(k)
										.getId(), distinctList.get(k).getName());
							}
						}
					}
				}

			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 0 searches provinces, 1 cities and 2 districts; any other type returns "" and an
	 * unmatched name returns null.
	 */
	public String getCode(int type, String name) {
		String code = "";
		if (type == 0) {

			code = hashMapGetKey(provinceNameAndIdList, name);
		} else if (type == 1) {
			// 循环出 name 和cityid
			code = hashMapGetKey(cityNameAndIdList, name);

		} else if (type == 2) {
			// 循环出 name 和 districtid
			code = hashMapGetKey(distinctNameAndIdList, name);
		}
		return code;

	}

	/**
	 * The id of the district of that name, matched as getCode matches it, among the districts of
	 * the city with cityId, so a name that districts of other cities share gives this city's one.
	 * Null when the city or the name is not found.
	 */
	public String getDistrictCode(String cityId, String name) {
		if (provinceList == null) {
			return null;
		}
		for (ProvinceEntity province : provinceList) {
			for (CityEntity city : province.getCityList()) {
				if (city.getId().equals(cityId)) {
					// Builds a temporary map of only this city's districts so the same matching
					// rule as getCode applies; the first city whose id equals cityId decides the
					// answer.
					HashMap<String, String> districts = new HashMap<String, String>();
					for (DistrictEntity district : city.getDistrictList()) {
						districts.put(district.getId(), district.getName());
					}
					return hashMapGetKey(districts, name);
				}
			}
		}
		return null;
	}
	/**
	 * Returns the first key whose value equals name or, for a name of two or more characters,
	 * starts with it; for example "ab" matches a stored "abc", while a one-character name must
	 * match exactly. HashMap order is not fixed, so when several values match, which key comes
	 * back is not fixed either; name must be non-null.
	 */
	public String hashMapGetKey(HashMap<String, String> hashMap, String name) {

		Iterator<String> iter = hashMap.keySet().iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			if (hashMap.get(key).equals(name)
					|| (name.length() >= 2 && hashMap.get(key).startsWith(name))) {
				return key;
			}
		}

		return null; // 获得name对应的key值
	}

}
