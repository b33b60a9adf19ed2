/*
 * Write-only holder of one voucher: account name and number, foundation, user, ids, dates,
 * payment, status and balance, each set one field at a time. The dates and status are kept as
 * strings. The ids and amounts are primitive longs that read 0 until their setter runs.
 */
package com.norvelix.wayangforce.data.model;

/**
 * A voucher bought for a top-up (older socket protocol).
 */
public class Voucher {
	/**
	 * No getters exist, so these fields are only ever written, through the setters below.
	 */
	private String accountName, accountNumber, foundationName, voucherDate, voucherDueDate, voucherStatus;
	private long bankId, foundationId, userId, voucherId, voucherKeyId, voucherPayment, voucherBalance;

	public void setAccountName(String accountName) { this.accountName = accountName; }
	public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
	public void setBankId(long bankId) { this.bankId = bankId; }
	public void setFoundationId(long foundationId) { this.foundationId = foundationId; }
	public void setFoundationName(String foundationName) { this.foundationName = foundationName; }
	public void setUserId(long userId) { this.userId = userId; }
	public void setVoucherId(long voucherId) { this.voucherId = voucherId; }
	public void setVoucherKeyId(long voucherKeyId) { this.voucherKeyId = voucherKeyId; }
	public void setVoucherDate(String voucherDate) { this.voucherDate = voucherDate; }
	public void setVoucherDueDate(String voucherDueDate) { this.voucherDueDate = voucherDueDate; }
	public void setVoucherPayment(long voucherPayment) { this.voucherPayment = voucherPayment; }
	public void setVoucherStatus(String voucherStatus) { this.voucherStatus = voucherStatus; }
	public void setVoucherBalance(long voucherBalance) { this.voucherBalance = voucherBalance; }
}
