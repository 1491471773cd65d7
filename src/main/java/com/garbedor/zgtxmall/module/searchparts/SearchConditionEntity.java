/*
 * Holds the conditions of one part search as plain String fields, all of them null until a setter
 * stores a value. Each setter keeps its argument exactly as given, with no trimming, parsing or
 * checking, and each getter hands that value back. The fields hold keyword and sort settings, the
 * chosen car at two levels (small car ids and big-car ids) and the filter panel's category, brand,
 * goods type, stock, price range and area picks. toString prints only a few of the fields, for
 * logging.
 */
package com.garbedor.zgtxmall.module.searchparts;

/**
 * All conditions of one part search, gathered from the keyword, the chosen car, the class and
 * brand picks, the filter panel and the located area; each is copied to the field of the same name
 * in SearchPartsByConditionsRequestBean.Paras. Fields never set stay null.
 */
public class SearchConditionEntity {
	/**
	 * Every condition is text, prices and ids included, so callers convert numbers themselves and
	 * nothing here checks that a start price is below an end price or that an area id is valid.
	 */
	private String keyword, isIntent, orderBy, catId, carStyleId, brandId, masterBrandId, modelId, engine, modelYear, carFlag, bigCarMasterBrandId, bigCarTypeId, bigCarModelId, driverVal, horsepowerVal, filterCatId, filterBrandId, filterGoodsType, filterIsExist, filterStartPrice, filterEndPrice, filterProvinceId, filterCityId, filterDistrictId;

	/**
	 * The accessors are plain field reads and writes; setting a value to null clears that
	 * condition.
	 */
	public String getKeyword() { return keyword; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
	public String getIsIntent() { return isIntent; }
	public void setIsIntent(String isIntent) { this.isIntent = isIntent; }
	public String getOrderBy() { return orderBy; }
	public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
	public String getCatId() { return catId; }
	public void setCatId(String catId) { this.catId = catId; }
	public String getCarStyleId() { return carStyleId; }
	public void setCarStyleId(String carStyleId) { this.carStyleId = carStyleId; }
	public String getBrandId() { return brandId; }
	public void setBrandId(String brandId) { this.brandId = brandId; }
	public String getMasterBrandId() { return masterBrandId; }
	public void setMasterBrandId(String masterBrandId) { this.masterBrandId = masterBrandId; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public String getEngine() { return engine; }
	public void setEngine(String engine) { this.engine = engine; }
	public String getModelYear() { return modelYear; }
	public void setModelYear(String modelYear) { this.modelYear = modelYear; }
	public String getCarFlag() { return carFlag; }
	public void setCarFlag(String carFlag) { this.carFlag = carFlag; }
	public String getBigCarMasterBrandId() { return bigCarMasterBrandId; }
	public void setBigCarMasterBrandId(String bigCarMasterBrandId) { this.bigCarMasterBrandId = bigCarMasterBrandId; }
	public String getBigCarTypeId() { return bigCarTypeId; }
	public void setBigCarTypeId(String bigCarTypeId) { this.bigCarTypeId = bigCarTypeId; }
	public String getBigCarModelId() { return bigCarModelId; }
	public void setBigCarModelId(String bigCarModelId) { this.bigCarModelId = bigCarModelId; }
	public String getDriverVal() { return driverVal; }
	public void setDriverVal(String driverVal) { this.driverVal = driverVal; }
	public String getHorsepowerVal() { return horsepowerVal; }
	public void setHorsepowerVal(String horsepowerVal) { this.horsepowerVal = horsepowerVal; }
	public String getFilterCatId() { return filterCatId; }
	public void setFilterCatId(String filterCatId) { this.filterCatId = filterCatId; }
	public String getFilterBrandId() { return filterBrandId; }
	public void setFilterBrandId(String filterBrandId) { this.filterBrandId = filterBrandId; }
	public String getFilterGoodsType() { return filterGoodsType; }
	public void setFilterGoodsType(String filterGoodsType) { this.filterGoodsType = filterGoodsType; }
	public String getFilterIsExist() { return filterIsExist; }
	public void setFilterIsExist(String filterIsExist) { this.filterIsExist = filterIsExist; }
	public String getFilterStartPrice() { return filterStartPrice; }
	public void setFilterStartPrice(String filterStartPrice) { this.filterStartPrice = filterStartPrice; }
	public String getFilterEndPrice() { return filterEndPrice; }
	public void setFilterEndPrice(String filterEndPrice) { this.filterEndPrice = filterEndPrice; }
	public String getFilterProvinceId() { return filterProvinceId; }
	public void setFilterProvinceId(String filterProvinceId) { this.filterProvinceId = filterProvinceId; }
	public String getFilterCityId() { return filterCityId; }
	public void setFilterCityId(String filterCityId) { this.filterCityId = filterCityId; }
	public String getFilterDistrictId() { return filterDistrictId; }
	public void setFilterDistrictId(String filterDistrictId) { this.filterDistrictId = filterDistrictId; }

	@Override
	public String toString() {
		// Only keyword, catId, carFlag, orderBy, filterCatId, filterBrandId and the province/city
		// pair are printed; the district, prices, car and big-car ids are left out. A null prints
		// as "null", so a province of "11" with no city gives "area=11/null".
		return "keyword=" + keyword + ", catId=" + catId + ", carFlag=" + carFlag + ", orderBy=" + orderBy
				+ ", filterCatId=" + filterCatId + ", filterBrandId=" + filterBrandId + ", area=" + filterProvinceId + "/" + filterCityId;
	}
}
