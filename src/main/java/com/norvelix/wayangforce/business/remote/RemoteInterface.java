/*
 * Declares the remote calls for user accounts, books and pages, comments, genres, vouchers and
 * bank accounts. Every method declares RemoteException for a failed call. Most methods take
 * username and key as their first two arguments. doLogin takes a password instead, doRegisterUser
 * takes an invitation code, and getAllGenre and getGlobalRate take no credentials.
 */
package com.norvelix.wayangforce.business.remote;

import com.norvelix.wayangforce.data.model.BankAccount;
import com.norvelix.wayangforce.data.model.Book;
import com.norvelix.wayangforce.data.model.BookCategory;
import com.norvelix.wayangforce.data.model.BookComment;
import com.norvelix.wayangforce.data.model.Genre;
import com.norvelix.wayangforce.data.model.NovelChapter;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.data.model.Voucher;
import com.norvelix.wayangforce.data.model.VoucherType;
import com.norvelix.wayangforce.exception.RemoteException;

import java.util.List;

public interface RemoteInterface {
	public Long getUserBalance(String username,String key) throws RemoteException;
	public User getUserDetail(String username,String key) throws RemoteException;
	public boolean pingKey(String username, String key) throws RemoteException;
	public boolean buyBook(String username,String key,String bookId) throws RemoteException;
	public List<Book> updateRateBook(String username,String key,Book book,Float rate,boolean doOnline) throws RemoteException;
	
	// Comment book
	public boolean postComment(String username,String key,String bookId,String commentText) throws RemoteException;
	/**
	 * Pages through comments with pageNumber and maxRowPerPage as int, whereas listBookByGenre
	 * takes boxed Integer arguments that can be null.
	 */
	public List<BookComment> listCommentOnBook(String username,String key,String bookId,int pageNumber,int maxRowPerPage) throws RemoteException;
	
	
	/**
	 * The page calls return raw bytes and differ in their extra arguments: getPageForAndroid adds
	 * a width and height, and getPrivatePage adds a privateCode.
	 */
	public byte[] getPage(String username,String key,String token,String bookId) throws RemoteException;
	public byte[] getPageForAndroid(String username,String key,String token,String bookId,int width , int height) throws RemoteException;
	public byte[] getPrivatePage(String username,String key,String privateCode,String token,String bookId) throws RemoteException;
	public String doLogin(String username,String password) throws RemoteException;
	
	public List<BookCategory> listBookCategoryByParent(String username,String key,Long parentId) throws RemoteException;
	public List<Book> listBookByGenre(String username,String key,Long genreId,String bookType,Integer page,Integer maxBook,Integer orderBy) throws RemoteException;
	public List<Genre> getAllGenre() throws RemoteException;
	
	/**
	 * Identifier types vary: voucherId and parentId are Long, voucherTypeId and the bookId of most
	 * calls are String, and getGlobalRate takes a Long bookId.
	 */
	public Voucher findVoucher(String username,String key,Long voucherId) throws RemoteException;
	public List<Voucher> listVoucherUser(String username,String key) throws RemoteException;
	public List<VoucherType> listVoucherType(String username,String key) throws RemoteException;
	public Voucher doBuyVoucher(String username,String key,String token,String voucherTypeId) throws RemoteException;
	
	/**
	 * Sends the whole list of bank accounts in one call and reports the result as a boolean.
	 */
	public boolean doUpdateBankAccount(String username,String key,List<BankAccount> listBankAccount) throws RemoteException;
	public List<BankAccount> listBankAccount(String username,String key) throws RemoteException;
	
	public boolean doRegisterUser(String invitationCode,String username,String password,String userFullName) throws RemoteException;
	
	public Long getGlobalRate(Long bookId) throws RemoteException;
	
	public List<NovelChapter> listNovelChapter(String username,String key,String bookId)throws RemoteException;
	
}
