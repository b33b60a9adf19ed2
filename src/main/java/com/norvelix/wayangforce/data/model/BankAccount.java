/*
 * Plain holder of a bank account's id, bank name, number and holder name. The bank name can only
 * be set, while the id, number and account name can also be read.
 */
package com.norvelix.wayangforce.data.model;

/**
 * A user's bank account for top-ups.
 */
public class BankAccount {
	private long bankId;
	private String bankName, accountNumber, accountName;

	public long getBankId() { return bankId; }
	public void setBankId(long bankId) { this.bankId = bankId; }
	public void setBankName(String bankName) { this.bankName = bankName; }
	public String getAccountNumber() { return accountNumber; }
	public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
	public String getAccountName() { return accountName; }
	public void setAccountName(String accountName) { this.accountName = accountName; }
}
