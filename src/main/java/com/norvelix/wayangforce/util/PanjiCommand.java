package com.norvelix.wayangforce.util;

/**
 * Declares no methods, only String constants, each holding a command word in capitals or a fixed
 * token. Interface fields are implicitly public static final, so the repeated modifiers change
 * nothing. Each value is a compile-time constant, so the compiler copies it into every class that
 * reads it, and changing a value means recompiling those classes too.
 */
public interface PanjiCommand {

	public static final String LOGIN = "LOGIN";

	public static final String REGISTER_USER_AND_IMEI = "REGISTERUSERANDIMEI";

	public static final String REGISTER_USER = "REGISTERUSER";

	public static final String BUY_VOUCHER = "BUYVOUCHER";

	public static final String FIND_VOUCHER = "FINDVOUCHER";

	/**
	 * The value BALANCE differs from GET_USER_BALANCE's GETUSERBALANCE; the two names hold
	 * distinct strings.
	 */
	public static final String GET_BALANCE = "BALANCE";

	public static final String GET_PAGE = "GETPAGE";

	public static final String GET_COVER = "GETCOVER";

	public static final String PUBLISHER_LOGIN = "PUBLISHERLOGIN";

	public static final String PING_KEY = "PINGKEY";

	public static final String LIST_CATEGORY = "LISTCATEGORY";

	public static final String ADD_RATE_BOOK = "ADDRATE";

	public static final String GET_BOOK_LIST = "GETBOOKLIST";

	public static final String LIST_MASTERBOOKCATEGORY = "LISTMASTERBOOKCATEGORY";

	public static final String LIST_BOOK_BY_MASTERBOOKCATEGORY = "LISTBOOKBYMASTERBOOKCATEGORY";

	public static final String LIST_BOOK_BY_MASTERBOOK = "LISTBOOKBYMASTERBOOK";

	public static final String GET_MASTER_BOOK_ICON = "GETMASTERBOOKICON";

	public static final String GET_OBJECT_BY_ID = "GETOBJECTBYID";

	public static final String LIST_MASTER_BOOK = "LISTMASTERBOOK";

	public static final String LIST_VOUCHER = "LISTVOUCHER";

	public static final String LIST_VOUCHER_TYPE = "LISTVOUCHERTYPE";

	public static final String COUNT_PDF_CHUNK = "COUNTPDFCHUNK";

	public static final String BUY_BOOK = "BUYBOOK";

	public static final String GET_USER_DETAIL = "GETUSERDETAIL";
	
	/**
	 * GET_USER_DETAIL_V2 holds its own string, so it and GET_USER_DETAIL can be used side by side.
	 */
	public static final String GET_USER_DETAIL_V2 = "GETUSERDETAILV2";

	public static final String GET_USER_BALANCE = "GETUSERBALANCE";

	public static final String GET_TITLE = "GETTITLE";

	public static final String GET_POPULAR_BOOK = "GETPOPULARBOOK";

	public static final String LIST_NOVEL_CHAPTER = "LISTNOVELCHAPTER";

	public static final String LIST_COMMENT_ON_BOOK = "LISTCOMMENTONBOOK";

	public static final String POST_COMMENT = "POSTCOMMENT";

	public static final String GET_PAGE1 = "PAGE1";

	/**
	 * The value carries a trailing 2 that the constant's name does not, so search by name, not by
	 * the string.
	 */
	public static final String BOOKSHELF = "BOOKSHELF2";

	public static final String LASTEST_BOOK = "LASTESTBOOK";

	public static final String GET_BOOK_DETAIL = "GETBOOKDETAIL";

	public static final String GET_RECOMMEND = "RECOMMENDS";

	/**
	 * This value and the next use underscores, unlike most others, which run their words together.
	 */
	public static final String GET_PREVIEW_PAGE = "PREVIEW_PAGE";
	
	public static final String GET_PAGE_FOR_ANDROID = "GET_PAGE_FOR_ANDROID";

	public static final String GET_PRIVATE_PAGE = "GETPRIVATEPAGE";

	/**
	 * The only value here in lower case; a case-sensitive comparison against it will not match an
	 * upper-case form.
	 */
	public static final String GET_THUMBNAIL = "getthumbnail";

	public static final String GET_WAYANG_COVER = "WAYANGCOVER";
	
	public static final String GET_WAYANG_COVER_NO_OVERLAY = "WAYANGCOVERNOOVERLAY";

	public static final String GET_THUMBNAIL_WF = "GETTHUMBNAILWF";

	public static final String GET_PDF_RESUMEABLE = "GETPDFRESUMEABLE";

	public static final String GET_PDF_REV2 = "GETPDFREV2";
	
	public static final String GET_PDF_REV2A = "GETPDFREV2A";

	public static final String ANDROID_APP_PROPERTIES = "ANDROID_APP_PROPERTIES";

	public static final String LIST_BOOK_POPULAR_JSON = "LISTBOOKPOPULARJSON";

	public static final String LIST_BOOK_POPULAR = "LISTBOOKPOPULAR";

	public static final String GET_PDF_THUMBNAIL = "GETPDFTHUMBNAIL";

	public static final String LIST_BOOK_NEW = "LISTBOOKNEW";

	public static final String GET_NEW_BOOK = "GETNEWBOOK";

	public static final String LIST_BOOK_USER = "LISTBOOKUSER";

	public static final String LIST_BOOK_USER_JSON = "LISTBOOKUSERJSON";

	public static final String LIST_BOOK_CATEGORY_BY_PARENT = "LISTBOOKCATEGORYBYPARENT";

	public static final String GET_PUBS_CHOICE = "PUBLISHERSCHOICE";

	/**
	 * The name says LIST_BOOK, but the value is LISTBOOK_REV, which differs from LIST_BOOK_JSON's
	 * LISTBOOKJSON.
	 */
	public static final String LIST_BOOK = "LISTBOOK_REV";

	public static final String LIST_BOOK_BY_GENRE_JSON = "LISTBOOKBYGENREJSON";

	public static final String LIST_BOOK_NEW_JSON = "LISTBOOKNEWJSON";

	public static final String LIST_BOOK_JSON = "LISTBOOKJSON";

	/**
	 * Unlike its neighbours, this value is not a readable command word; treat it as an opaque
	 * token and copy it exactly.
	 */
	public static final String GETBOOK = "Ojndi82u87Bsa9128732jsdf78jhnws98";

	public static final String LIST_OF_GENRE = "LISTOFGENREJSON";

	public static final String SAVE_BANK_ACCOUNT = "SAVEBANKACCOUNT";

	public static final String LIST_BANK_ACCOUNT = "LISTBANKACCOUNT";

	public static final String GET_TOPUP_LINK = "TOPUPLINK";

	/**
	 * RATE here and ADDRATE in ADD_RATE_BOOK are separate values, so the two constants are not
	 * interchangeable.
	 */
	public static final String RATE_BOOK = "RATE";

}
