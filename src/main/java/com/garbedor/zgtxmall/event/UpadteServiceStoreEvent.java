/*
 * Event holder whose nested static class carries a single type string.
 */
package com.garbedor.zgtxmall.event;

public class UpadteServiceStoreEvent {

	public static class UpadteServiceStoreBtTypeEvent{
		public String type;
	}
}
