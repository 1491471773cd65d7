package com.garbedor.zgtxmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 市: one city of a province in address_data.xml, with its districts. Parcelable (city lists are
 * returned as a parcelable list extra) and Serializable (a single city travels as a serializable
 * extra).
 */
public class CityEntity implements Serializable, Parcelable {
	private String name;
	private String id;
	private List<DistrictEntity> districtList;

	public CityEntity() {
	}

	public CityEntity(String name, List<DistrictEntity> districtList, String id) {
		this.name = name;
		this.districtList = districtList;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<DistrictEntity> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictEntity> districtList) {
		this.districtList = districtList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes name, id, then the district count (-1 for no list) and each district's name and id.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(id);
		// A count of -1 marks a null list, so the reader can tell it apart from an empty one.
		// createFromParcel must read the fields in exactly this order.
		dest.writeInt(districtList == null ? -1 : districtList.size());
		if (districtList != null) {
			for (DistrictEntity district : districtList) {
				dest.writeString(district.getName());
				dest.writeString(district.getId());
			}
		}
	}

	public static final Parcelable.Creator<CityEntity> CREATOR = new Parcelable.Creator<CityEntity>() {
		@Override
		public CityEntity createFromParcel(Parcel source) {
			CityEntity city = new CityEntity();
			city.name = source.readString();
			city.id = source.readString();
			int count = source.readInt();
			// A negative count leaves districtList null, as it was when written. A count of 0
			// gives an empty list.
			if (count >= 0) {
				city.districtList = new ArrayList<DistrictEntity>(count);
				for (int i = 0; i < count; i++) {
					// Java evaluates arguments left to right, so the name is read before the id,
					// matching the write order.
					city.districtList.add(new DistrictEntity(source.readString(), source.readString()));
				}
			}
			return city;
		}

		@Override
		public CityEntity[] newArray(int size) {
			return new CityEntity[size];
		}
	};
}
