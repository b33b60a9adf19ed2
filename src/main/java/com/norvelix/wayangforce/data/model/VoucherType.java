package com.norvelix.wayangforce.data.model;

/**
 * A kind of voucher and the balance it adds.
 */
public class VoucherType {
	/**
	 * Both fields stay 0 until their setters are called.
	 */
	private long voucherTypeId, voucherBalance;

	public void setVoucherTypeId(long voucherTypeId) { this.voucherTypeId = voucherTypeId; }
	public void setVoucherBalance(long voucherBalance) { this.voucherBalance = voucherBalance; }
}
