/*
 * Plain mutable holder for one row of EmoticonCategoryDao's category table, with one field per
 * column and no checks, so any value rules are kept by whoever fills it.
 */
package com.talvazo.emoticondraggrid.bean;

/*
 * 功能：一个表情分类，selected 为 1 表示已选择
*/
public class EmoticonCategory {
	private int id;
	private String name;
	private int orderId;
	/**
	 * Stored as an int, not a boolean, because it goes straight into the INTEGER column; the class
	 * comment gives 1 as selected.
	 */
	private int selected;

	public EmoticonCategory() {
	}

	public EmoticonCategory(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
