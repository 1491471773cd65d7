/*
 * Builds a province, city and district tree from SAX events. startElement creates the current
 * entity with an empty child list, and endElement appends the finished entity to the one open
 * above it, so children must be nested inside their parent element. getDataList returns the live
 * list, which is only complete once parsing ends.
 */
package com.garbedor.zgtxmall.common.util;

import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserHandler extends DefaultHandler {

	private List<ProvinceEntity> provinceList = new ArrayList<ProvinceEntity>();

	public XmlParserHandler() {

	}

	public List<ProvinceEntity> getDataList() {
		return provinceList;
	}

	/**
	 * Each field holds the element currently open at its level and is replaced on every matching
	 * start tag.
	 */
	ProvinceEntity ProvinceEntity = new ProvinceEntity();
	CityEntity CityEntity = new CityEntity();
	DistrictEntity DistrictEntity = new DistrictEntity();

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("province")) {
			ProvinceEntity = new ProvinceEntity();
			// Attributes are read by position, so each element needs its name first and its id
			// second, whatever the attribute names are.
			ProvinceEntity.setName(attributes.getValue(0));
			ProvinceEntity.setId(attributes.getValue(1));
			ProvinceEntity.setCityList(new ArrayList<CityEntity>());
		}

		else if (qName.equals("city")) {
			CityEntity = new CityEntity();
			CityEntity.setName(attributes.getValue(0));
			CityEntity.setId(attributes.getValue(1));
			CityEntity.setDistrictList(new ArrayList<DistrictEntity>());
		}

		else if (qName.equals("district")) {
			DistrictEntity = new DistrictEntity();
			DistrictEntity.setName(attributes.getValue(0));
			DistrictEntity.setId(attributes.getValue(1));
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("district")) {
			// The district is added to the city open at the time; a district outside any city goes
			// to the last city seen or to the initial instance.
			CityEntity.getDistrictList().add(DistrictEntity);
		} else if (qName.equals("city")) {
			ProvinceEntity.getCityList().add(CityEntity);
		} else if (qName.equals("province")) {
			provinceList.add(ProvinceEntity);
		}
	}

}
