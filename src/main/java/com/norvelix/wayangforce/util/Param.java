/*
 * Collects shared constants for building requests: numeric result and error codes, parameter keys,
 * status strings, user-facing message texts, chunk sizes and script names. It also has two static
 * helpers: arrangeUrl joins a script name with a parameter map into a query URL, and makeNumber
 * left-pads numeric text with zeros. The class keeps no mutable state apart from the
 * INDEXS_ENCRYPT array, whose elements a caller could change, because final only fixes the
 * reference.
 */
package com.norvelix.wayangforce.util;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

public final class Param {
	
	// General Parameter
    public static final int    NO_ERROR               = 0;
    /**
     * ERROR shares the value 1 with SESS_EXPR_ERROR, so a code of 1 alone cannot tell the two
     * apart.
     */
    public static final int    ERROR                  = 1;
    public static final int    TIMEOUT                = 100000;
    public static final int    LIMIT                  = 10;
    public static final int    UNM_LEN                = 50;
    public static final int    INFO_LEN               = 50;
    /**
     * USERNAME, CHECK_USERNAME, BOOKSHELF_USERNAME, BOOK_DETAIL_USERNAME and RESTORE_USERNAME all
     * hold unm, while the login, register and removed keys use username.
     */
    public static final String USERNAME               = "unm";
    /**
     * BOOK_ID, THUMBNAIL_BID and BOOK_DETAIL_BOOK_ID all hold bid, while BOOKID holds book_id, so
     * choose by the key text, not by the name.
     */
    public static final String BOOK_ID                = "bid";
    public static final String BOOKID                 = "book_id";
    public static final String THUMBNAIL_BID          = "bid";
    public static final String STORE_ID               = "sid";
    public static final String ORDER                  = "order";
    public static final String ORDER_BOOKSHELF        = "bookshelf";
    public static final String ORDER_NEWEST           = "newest";
    public static final String ORDER_POPULAR          = "popular";
    public static final String TYPE_BOOK              = "typeBook";
    /**
     * Status codes are Strings, so compare them with equals rather than ==; together with
     * COMM_DOWNLOAD they cover 0 to 6, each value once.
     */
    public static final String STATUS_OK              = "6";
    public static final String STATUS_ERROR           = "2";
    public static final String STATUS_FINISHED        = "1";
    public static final String STATUS_RUNNING         = "0";
    public static final String STATUS_QUEUE           = "4";
    public static final String STATUS_PREPARING       = "5";
    public static final String COMM_DOWNLOAD          = "3";
    public static final int    INDEXS_ENCRYPT[]       = { 10, 1 };
    public static final String ENC_CHAR               = "@";
    public static final String TYPE_BOOK_BOOK         = "books";
    public static final String TYPE_BOOK_MAGZ         = "mags";
    public static final String TYPE_BOOK_NEWS         = "news";
    public static final String TYPE_BOOK_ALL          = "all";
    /**
     * With String.matches the whole text must fit: -12.5 and 7 match, abc does not.
     */
    public static final String REGEX_MATCH_DECIMAL    = "-?\\d+(.\\d+)?";
    /**
     * SESSION_KEY, CHECK_KEY and RESTORE_KEY share the value uky.
     */
    public static final String SESSION_KEY            = "uky";
    public static final String SEARCH_KEYWORD         = "key";
    public static final String INDEX_START            = "idx";
    public static final String INDEX_END              = "jdx";
    public static final String APP_PKG                = "apppkg";
    public static final String CHUNK_INDEX            = "chunk_index";
    public static final String MASTERBOOK_ID          = "mid";
    public static final String TITLE                  = "title";

    public static final String BUY_STATUS             = "buy_status";
    public static final String DOWNLOAD_STATUS        = "download_status";
    public static final String CONNECTION_STATUS      = "connection_status";

    /**
     * ERR_DOWN 2, ERR_BUY 3 and ERR_INSF 4 continue after NO_ERROR 0 and ERROR 1 without overlap.
     */
    public static final int    ERR_DOWN               = 2;
    public static final int    ERR_BUY                = 3;
    public static final int    ERR_INSF               = 4;

    public static final String SESS_EXPR_TITLE        = "Session is expired";
    public static final String SERVER_ERROR_TITLE     = "Server error";
    public static final String SERVER_ERROR_MESSAGE   = "Sorry for inconvenience, you can contact this problem to support@app.example";

    public static final String NO_INET_TITLE          = "Can't establish a connection";
    public static final String NO_INET_MESSAGE        = "Please check your Internet connection and try again";

    /**
     * 64 * 1024 = 65536 bytes per chunk.
     */
    public static final int    BYTE_PER_CHUNK         = 64 * 1024;
    public static final int    ENCRYPTED_CHUNK_TOTAL  = 10;

    public static final String PHP_GET_THUMBNAIL      = "android_thumbnail.php";

    public static final String PHP_RESTORE_LIBRARY    = "android_restore_library.php";
	
	
	// PHP Parameter
    public static final String PHP_GET_BALANCE        = "android_check_balance.php";
    public static final String PHP_REGISTER           = "android_register_user.php";
    public static final String PHP_LOGIN              = "android_do_login.php";
    public static final String PHP_CHECKKEY           = "android_checkkey.php";
    public static final String PHP_PURCHASE           = "android_purchase.php";
    public static final String PHP_REMOVED            = "android_removed_book.php";
    public static final String PHP_GET_BOOK           = "getbook11.php";
    public static final String PHP_BOOKSHELF          = "android_get_bookshelf.php";
    public static final String PHP_DOWNLOAD_BOOK      = "android_download_book.php";
    public static final String PHP_BOOK_DETAIL        = "android_get_book_detail.php";
    public static final String PHP_BANNER             = "getbanner.php";

    public static final int    SESS_EXPR_ERROR        = 1;

    public static final String CHECK_USERNAME         = "unm";
    public static final String CHECK_KEY              = "uky";

    public static final String LOGIN_USERNAME         = "username";
    public static final String LOGIN_PASSWORD         = "password";

    public static final String BOOKSHELF_USERNAME     = "unm";
    public static final String BOOKSHELF_STORE_ID     = "sid";

    public static final String BOOK_DETAIL_USERNAME   = "unm";
    public static final String BOOK_DETAIL_BOOK_ID    = "bid";
    public static final String BOOK_DETAIL_STORE_ID   = "sid";

    public static final String REGISTER_USERNAME      = "username";
    public static final String REGISTER_PASSWORD      = "password";
    public static final String REGISTER_EMAIL         = "email";
    public static final String REGISTER_FULLNAME      = "fullname";
    public static final String REGISTER_IMEI          = "imei";
    public static final String REGISTER_MANUFACTURE   = "manufacture";
    public static final String REGISTER_DEVICE        = "device";
    public static final String REGISTER_PRODUCT       = "product";
    public static final String REGISTER_BRAND         = "brand";

    public static final String RESTORE_USERNAME       = "unm";
    public static final String RESTORE_KEY            = "uky";

    public static final String REMOVED_USERNAME       = "username";
    public static final String REMOVED_DATA           = "rmdata";
    public static final String REMOVED_GTDATA         = "gtdata";
	
	
	// GCM Parameter
    public static final String PACKAGE_NAME           = "pkgnm";
    /**
     * A full absolute URL, unlike the bare script names above, so passing it to arrangeUrl yields
     * an absolute URL rather than a relative one.
     */
    public static final String REG_GCM_TOKEN          = "http://app.example/development/mobile/features/register_device";
    public static final String VERSION                = "version";
    public static final String DEVICE_ID              = "did";
	
	/**
	 * Builds "page?k1=v1&k2=v2" with each value URL-encoded, so '&', '=' or a space in a value stays
	 * in it. A null or empty map gives "page?", a null value becomes the text "null", and key order
	 * follows the map's iteration order.
	 */
	public static String arrangeUrl(String page, Map<String, Object> params) {
		StringBuilder surl = new StringBuilder();
		
		surl.append(page+"?");
		if (params != null && !params.isEmpty()) {
			boolean first=true;
			Iterator<String> itKeys = params.keySet().iterator();
			while (itKeys.hasNext()) {
				// The separator goes before every pair except the first, so no stray & appears at
				// either end.
				if (!first) surl.append("&");
				
				String key=itKeys.next();
				String value = Uri.encode(String.valueOf(params.get(key)));
				
				// Only the value is encoded; the key is appended as given, so keys must already be
				// URL-safe. Example: page android_do_login.php with {username: "a b"} gives
				// android_do_login.php?username=a%20b.
				surl.append(key).append("=").append(value);
				
				first=false;
			}
		}
		
		return surl.toString();
	}

	/**
	 * Left-pads with zeros until the length reaches digitCount, so makeNumber("7", 3) loops twice
	 * to give "007". Text that is already that long, or a digitCount of zero or less, comes back
	 * unchanged ("1234" with 3 stays "1234"). A null number throws NullPointerException at the
	 * length check.
	 */
	public static String makeNumber(String number,int digitCount) {
		String str = number;
		while (str.length()<digitCount) {
			str="0"+str;
		}
		
		return str;
	}
}
