/*
 * Holds request parameter names and values for a book query script. The keys include mid, sid,
 * key, idx and jdx; the typeBook values are books, mags, news and all; the orders are popular and
 * newest. Its doInBackground sends nothing and returns null, so the Boolean result is always null.
 */
package com.norvelix.wayangforce.task;

public class GetBookTask extends JsonBaseTask {

    public static final String PHP_GET_BOOK = "getbook11.php";

    //URL List Function START
    public static final String MASTERBOOK_ID = "mid";
    public static final String TYPE_BOOK = "typeBook";
    public static final String DEVICE_ID = "did";
    public static final String STORE_ID = "sid";
    public static final String SEARCH_KEYWORD = "key";
    public static final String INDEX_START = "idx";
    public static final String INDEX_END = "jdx";
    public static final String ORDER = "order";
    //URL List Function END

    //typeBook List START
    public static final String TYPE_BOOK_BOOK = "books";
    public static final String TYPE_BOOK_MAGZ = "mags";
    public static final String TYPE_BOOK_NEWS = "news";
    public static final String TYPE_BOOK_ALL = "all";
    //typeBook List END

    //order list START
    public static final String ORDER_POPULAR = "popular";
    public static final String ORDER_NEWEST = "newest";
    //order List END


    public GetBookTask(String requestMethod) {
        // Passes on the HTTP method that getJsonObject will use, such as "GET".
        super(requestMethod);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return null;
    }


}
