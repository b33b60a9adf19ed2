/*
 * Carries a Book2 through an Android Parcel: the copy constructor takes nine fields from a Book2,
 * writeToParcel writes them as longs and strings, and CREATOR rebuilds a Book2Parcel through
 * readFromParcel. The read order must match the write order exactly, and the date is sent as
 * formatted text and parsed on the way back.
 */
package com.norvelix.wayangforce.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvelix.wayangforce.data.model.Book2;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Book2Parcel extends Book2 implements Parcelable {

    public Book2Parcel(Parcel in) {
        readFromParcel(in);
    }

    public Book2Parcel() {
    }

    /**
     * Copies the same nine values that the parcel methods handle.
     */
    public Book2Parcel(Book2 b) {
        this.bookid=b.getBookid();
        this.link=b.getLink();
        this.date=b.getDate();
        this.price=b.getPrice();
        this.title=b.getTitle();
        this.description=b.getDescription();
        this.masterbookid=b.getMasterbookid();
        this.authorname=b.getAuthorname();
        this.masterbookname=b.getMasterbookname();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The date uses the 24-hour "HH" pattern, so it reads back as written; a null date throws
     * during format.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bookid);
        dest.writeString(this.link);
        SimpleDateFormat sdfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strdt = sdfmt.format(this.date);
        dest.writeString(strdt);
        dest.writeLong(this.price);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.masterbookid);
        dest.writeString(this.authorname);
        dest.writeString(this.masterbookname);
    }

    /**
     * Typed as a creator of Book2 but produces Book2Parcel instances and arrays.
     */
    public static final Parcelable.Creator<Book2> CREATOR = new Parcelable.Creator<Book2>() {
        public Book2Parcel createFromParcel(Parcel in) {
            return new Book2Parcel(in);
        }

        public Book2Parcel[] newArray(int size) {
            return new Book2Parcel[size];
        }
    };

    public void readFromParcel(Parcel in) {
        this.bookid=in.readLong();
        this.link=in.readString();
        // A ParseException only prints its trace and leaves date as it was; the remaining values
        // are still read in order.
        try {
            this.date = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").parse(in
                    .readString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.price=in.readLong();
        this.title=in.readString();
        this.description=in.readString();
        this.masterbookid=in.readLong();
        this.authorname=in.readString();
        this.masterbookname=in.readString();
    }
}
