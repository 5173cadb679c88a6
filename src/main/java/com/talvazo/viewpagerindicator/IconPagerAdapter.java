package com.talvazo.viewpagerindicator;

public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * Page count; icon indices for getIconResId run from 0 to one less than this.
	 */
	int getCount();
}
