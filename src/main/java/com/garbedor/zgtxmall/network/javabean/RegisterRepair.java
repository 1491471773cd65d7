/*
 * Holds what a repair registration needs: three protocol strings and the service types, each an id
 * and a name.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

public class RegisterRepair {
	public String respCode;
	public String message;
	public String payProtocol;// 支付协议
	public String repairEnterProtocol;// 维修平台入住协议
	public String userRegProtocol;// 用户注册协议
	public List<RepairServiceType> serviceTypes; // 服务类型列表

	public class RepairServiceType {
		public String typeId; // 服务类型ID
		public String typeName;// 服务类型名称
	}
}
