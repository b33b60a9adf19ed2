/*
 * Formats a whole amount with dots between thousands where the default locale groups with commas,
 * e.g. 1234567 becomes "1.234.567".
 */
package com.norvelix.wayangforce.util;

import java.text.DecimalFormat;

public class CurrencyUtility {
	public static String formatCurrency(Long money) {
		DecimalFormat formatter = new DecimalFormat();
		formatter.applyPattern("#,###");
		return formatter.format(money).replaceAll(",", ".");
	}
}
