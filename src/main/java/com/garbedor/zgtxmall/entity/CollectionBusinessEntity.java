/*
 * Holds one shop's display data, a selection flag and a query type, and implements Serializable.
 * Two static factories build fixed lists of nine sample shops: setDataOne with distinct ids and
 * type 0, and setDataTwo with type 1. In both lists the label text is stored as part of each
 * string value.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * @Description 店铺
 */
public class CollectionBusinessEntity implements Serializable {

    // 店铺ID
    private String id;

    // 店铺名称
    private String businessName;

    // 地址
    private String businessAddress;

    // 所属服务站
    private String businessStation;

    // 项目
    private String businessProject;

    // 拨打数
    private String businessNumbers;

    // 图标
    private String[] businessIcons;

    // 是否选中
    private boolean isCheck = false;
    
    // 查询类别
    private int typeId;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessStation() {
        return businessStation;
    }

    public void setBusinessStation(String businessStation) {
        this.businessStation = businessStation;
    }

    public String getBusinessProject() {
        return businessProject;
    }

    public void setBusinessProject(String businessProject) {
        this.businessProject = businessProject;
    }

    /**
     * The call count is kept as a String, and in the sample data it includes its label, so it is
     * not a plain number.
     */
    public String getBusinessNumbers() {
        return businessNumbers;
    }

    public void setBusinessNumbers(String businessNumbers) {
        this.businessNumbers = businessNumbers;
    }

    /**
     * Returns the stored array itself, so changes to its elements change this entity; it is null
     * in every sample entry.
     */
    public String[] getBusinessIcons() {
        return businessIcons;
    }

    public void setBusinessIcons(String[] businessIcons) {
        this.businessIcons = businessIcons;
    }

    /**
     * The only constructor, so every field must be given at creation; isCheck's initial false is
     * replaced by the argument.
     */
    public CollectionBusinessEntity(String id, String businessName, String businessAddress, String businessStation, String businessProject,
            String businessNumbers, String[] businessIcons, boolean isCheck, int typeId) {
        super();
        this.id = id;
        this.businessName = businessName;
        this.businessAddress = businessAddress;
        this.businessStation = businessStation;
        this.businessProject = businessProject;
        this.businessNumbers = businessNumbers;
        this.businessIcons = businessIcons;
        this.isCheck = isCheck;
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        // Leaves out id, isCheck and typeId; Arrays.toString prints the icon contents, or "null"
        // when there are none.
        return "CollectionBusinessEntity [businessName=" + businessName + ", businessAddress=" + businessAddress + ", businessStation="
                + businessStation + ", businessProject=" + businessProject + ", businessNumbers=" + businessNumbers + ", businessIcons="
                + Arrays.toString(businessIcons) + "]";
    }

    /**
     * Builds nine entries that all share id "1" and typeId 1, with null icons and unchecked; only
     * the texts differ, so id cannot tell these entries apart.
     */
    public static ArrayList<CollectionBusinessEntity> setDataTwo() {

        ArrayList<CollectionBusinessEntity> data = new ArrayList<CollectionBusinessEntity>();

        CollectionBusinessEntity b1 = new CollectionBusinessEntity("1", "北京永利发1商贸有限公司", "地址：五方天涯C排1号", "所属服务站：北京京北服务站",
                "主营项目：1全车件", "拨打数：100", null,false, 1);
        data.add(b1);
        CollectionBusinessEntity b2 = new CollectionBusinessEntity("1", "北京永利发2商贸有限公司", "地址：五方天涯C排2号", "所属服务站：北京服务站",
                "主营项目：2全车件", "拨打数：200", null,false, 1);
        data.add(b2);
        CollectionBusinessEntity b3 = new CollectionBusinessEntity("1", "北京永利发3商贸有限公司", "地址：五方天涯C排3号", "所属服务站：山西京北服务站",
                "主营项目：3全车件", "拨打数：300", null,false, 1);
        data.add(b3);
        CollectionBusinessEntity b4 = new CollectionBusinessEntity("1", "北京永利发4商贸有限公司", "地址：五方天涯C排4号", "所属服务站：美国京北服务站",
                "主营项目：4全车件", "拨打数：400", null,false, 1);
        data.add(b4);
        CollectionBusinessEntity b5 = new CollectionBusinessEntity("1", "北京永利发5商贸有限公司", "地址：五方天涯C排5号", "所属服务站：西班牙 京北服务站",
                "主营项目：5全车件", "拨打数：500", null,false, 1);
        data.add(b5);
        CollectionBusinessEntity b6 = new CollectionBusinessEntity("1", "北京永利发6商贸有限公司", "地址：五方天涯C排6号", "所属服务站：日本北服务站",
                "主营项目：6全车件", "拨打数：600", null,false, 1);
        data.add(b6);
        CollectionBusinessEntity b7 = new CollectionBusinessEntity("1", "北京永利发7商贸有限公司", "地址：五方天涯C排7号", "所属服务站：韩国京北服务站",
                "主营项目：7全车件", "拨打数：700", null,false, 1);
        data.add(b7);
        CollectionBusinessEntity b8 = new CollectionBusinessEntity("1", "北京永利发8商贸有限公司", "地址：五方天涯C排8号", "所属服务站：朝鲜京北服务站",
                "主营项目：8全车件", "拨打数：800", null,false, 1);
        data.add(b8);
        CollectionBusinessEntity b9 = new CollectionBusinessEntity("1", "北京永利发9商贸有限公司", "地址：五方天涯C排9号", "所属服务站：英国京北服务站",
                "主营项目：9全车件", "拨打数：900", null,false, 1);
        data.add(b9);

        return data;
    }
    
    /**
     * Builds the same nine shops as setDataTwo but with ids "1" to "9" and typeId 0; each call
     * returns a new list.
     */
    public static ArrayList<CollectionBusinessEntity> setDataOne() {

        ArrayList<CollectionBusinessEntity> data = new ArrayList<CollectionBusinessEntity>();

        CollectionBusinessEntity b1 = new CollectionBusinessEntity("1", "北京永利发1商贸有限公司", "地址：五方天涯C排1号", "所属服务站：北京京北服务站",
                "主营项目：1全车件", "拨打数：100", null,false, 0);
        data.add(b1);
        CollectionBusinessEntity b2 = new CollectionBusinessEntity("2", "北京永利发2商贸有限公司", "地址：五方天涯C排2号", "所属服务站：北京服务站",
                "主营项目：2全车件", "拨打数：200", null,false, 0);
        data.add(b2);
        CollectionBusinessEntity b3 = new CollectionBusinessEntity("3", "北京永利发3商贸有限公司", "地址：五方天涯C排3号", "所属服务站：山西京北服务站",
                "主营项目：3全车件", "拨打数：300", null,false, 0);
        data.add(b3);
        CollectionBusinessEntity b4 = new CollectionBusinessEntity("4", "北京永利发4商贸有限公司", "地址：五方天涯C排4号", "所属服务站：美国京北服务站",
                "主营项目：4全车件", "拨打数：400", null,false, 0);
        data.add(b4);
        CollectionBusinessEntity b5 = new CollectionBusinessEntity("5", "北京永利发5商贸有限公司", "地址：五方天涯C排5号", "所属服务站：西班牙 京北服务站",
                "主营项目：5全车件", "拨打数：500", null,false, 0);
        data.add(b5);
        CollectionBusinessEntity b6 = new CollectionBusinessEntity("6", "北京永利发6商贸有限公司", "地址：五方天涯C排6号", "所属服务站：日本北服务站",
                "主营项目：6全车件", "拨打数：600", null,false, 0);
        data.add(b6);
        CollectionBusinessEntity b7 = new CollectionBusinessEntity("7", "北京永利发7商贸有限公司", "地址：五方天涯C排7号", "所属服务站：韩国京北服务站",
                "主营项目：7全车件", "拨打数：700", null,false, 0);
        data.add(b7);
        CollectionBusinessEntity b8 = new CollectionBusinessEntity("8", "北京永利发8商贸有限公司", "地址：五方天涯C排8号", "所属服务站：朝鲜京北服务站",
                "主营项目：8全车件", "拨打数：800", null,false, 0);
        data.add(b8);
        CollectionBusinessEntity b9 = new CollectionBusinessEntity("9", "北京永利发9商贸有限公司", "地址：五方天涯C排9号", "所属服务站：英国京北服务站",
                "主营项目：9全车件", "拨打数：900", null,false, 0);
        data.add(b9);

        return data;
    }

    /**
     * Selection flag, false in all sample entries; setCheck is the only way to change it after
     * construction.
     */
    public boolean isCheck()
    {
        return isCheck;
    }

    public void setCheck(boolean isCheck)
    {
        this.isCheck = isCheck;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Query category: 0 for the setDataOne entries and 1 for the setDataTwo entries.
     */
    public int getTypeId()
    {
        return typeId;
    }

    public void setTypeId(int typeId)
    {
        this.typeId = typeId;
    }
}
