/*
 * All three values are set once in the constructor and there are no setters, so a changed tool
 * needs a new Item.
 */
package com.talvazo.ikeyboarduirestruct.pageddragdropgrid;

/**
 * One tool in the options popup: its id (see DragPopupWindow), label and icon resource.
 */
public class Item {
	private int id;
	private String name;
	private int drawable;

	public Item(int id, String name, int drawable) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}
}
