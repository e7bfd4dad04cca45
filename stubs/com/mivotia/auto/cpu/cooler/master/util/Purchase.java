// Part of the in-app billing stand-in (see IabHelper): a bought item.
package com.mivotia.auto.cpu.cooler.master.util;

public class Purchase {
	private final String mSku;

	/**
	 * Takes only the SKU, whereas the sample's Purchase parses purchase JSON.
	 */
	public Purchase(String sku) {
		mSku = sku;
	}
}
