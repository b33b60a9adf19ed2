/*
 * Supplies grid cells that show a book cover, an edition line and a price for each Book in the
 * list. set() swaps in the list and derives the cell height from the given width, then builds the
 * layout params that getView() attaches to every cell. getView() inflates cover_store once per
 * recycled cell and caches its views in a tagged ViewHolder. Each call then fills the cell from
 * the Book at that position: a date format chosen by book type, a rupiah price or "FREE", and a
 * cover URL built from the book id.
 */
package com.norvelix.wayangforce.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.orm.Book;

import greendroid.widget.AsyncImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CoverAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    private String bookType;
    /**
     * These params objects are shared: the same instances are set on the views of every cell this
     * adapter inflates.
     */
    private RelativeLayout.LayoutParams rllp_cover, rllp_price, rllp_title, rllp_edition;
    private AbsListView.LayoutParams gv_lp;
    List<Book> list = new ArrayList<>();
    private float density;
    private int cover_width = 0, cover_height = 0;
    private Context mContext;
    static class ViewHolder {
        public AsyncImageView cover;
        public TextView price;
        public TextView edition;
    }

    /**
     * Groups thousands with the default locale's separator and shows no decimals, so 15000 becomes
     * "15,000" in an English locale.
     */
    DecimalFormat   rupiah = new DecimalFormat("#,##0");

    public CoverAdapter(Context context, List<Book> items, int width){
        mContext = context;
        density = MainApplication.density;
        inflater = LayoutInflater.from(context);

        set(items, width);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the grid shows the new items only
     * after that is called.
     */
    public void set(List<Book> items, int width) {
        list = items;
        // A width of 200 gives 200 - 10 = 190.
        cover_width  = width - width / 20;
        // width / 1 + width is twice the width, so a width of 200 makes each cell 400 tall.
        cover_height = width / 1 + width;
        rllp_cover = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp_cover.addRule(RelativeLayout.ABOVE,R.id.tv_storecover_edition);
        rllp_cover.addRule(RelativeLayout.CENTER_HORIZONTAL);

        rllp_price = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp_price.addRule(RelativeLayout.ALIGN_LEFT);

        rllp_edition = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp_edition.addRule(RelativeLayout.ALIGN_LEFT);

        rllp_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp_title.addRule(RelativeLayout.ALIGN_LEFT);

        // Each cell's width wraps its content and its height is fixed at cover_height.
        gv_lp 	= new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cover_height);
    }

    @Override
    public int getCount() { return list.size(); }

    /**
     * An empty list yields null; otherwise position must be within range, or List.get throws.
     */
    @Override
    public Book getItem(int position) { return list.size() > 0 ? list.get(position) : null; }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null) {
            convertView 	= inflater.inflate(R.layout.cover_store, parent, false);
            holder 			= new ViewHolder();

            holder.price 	= (TextView) convertView.findViewById(R.id.tv_storecover_price);
            holder.edition 	= (TextView) convertView.findViewById(R.id.tv_storecover_edition);

            holder.cover 	= (AsyncImageView) convertView.findViewById(R.id.iv_storecover_cover);
            // The (int) cast applies to the dimension before it is doubled. With cover_height 400
            // and a 14.5px text size, 14 * 2 = 28 is subtracted, giving 372.
            holder.cover.setMaxHeight(cover_height -(int)mContext.getResources().getDimension(R.dimen.coverwinfo_price_textsize) * 2 );

            // Rules are added to the shared params each time a new cell is inflated; adding the
            // same rule again overwrites it, so the result is the same.
            rllp_price.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rllp_price.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rllp_edition.addRule(RelativeLayout.ABOVE, R.id.tv_storecover_price);
            holder.price.setLayoutParams(rllp_price);
            holder.edition.setLayoutParams(rllp_edition);
            holder.cover.setLayoutParams(rllp_cover);
            convertView.setLayoutParams(gv_lp);
            // The holder is stored as the tag so a recycled convertView skips inflation and the
            // view lookups.
            convertView.setTag(holder);
        } else 	holder = (ViewHolder) convertView.getTag();
        Book b = getItem(position);
        if(b != null) {
            // Newspapers show day, short month name and four-digit year. Other books show the full
            // month name and a two-digit year after a literal apostrophe, because '' in the
            // pattern stands for one quote.
            if (b.getBookType().equalsIgnoreCase("newspaper")) {
                holder.edition.setText(new SimpleDateFormat("dd MMM yyyy").format(b.getPublishDate()));
            } else {
                holder.edition.setText(new SimpleDateFormat("MMMM ''yy").format(b.getPublishDate()));
            }
            // Prices above zero show as "Rp. " plus the grouped number in black; zero or less
            // shows "FREE" in green.
            holder.price.setText(b.getPrice() > 0 ? "Rp. " + rupiah.format(b.getPrice()) : "FREE");
            if (b.getPrice() > 0) {
                holder.price.setTextColor(Color.BLACK);
            }else{
                holder.price.setTextColor(Color.GREEN);
            }
            holder.cover.setBackgroundResource(R.drawable.coverstoretop_bg);
            holder.edition.setBackgroundResource(R.drawable.coverstoremid_bg);
            holder.price.setBackgroundResource(R.drawable.coverstorebottom_bg);
            // The cover URL is the book id followed by "_big.jpg". The blank default image is set
            // after setUrl and is shown while no downloaded cover is displayed.
            holder.cover.setUrl("http://www.bookstore.example/bookcover/"+getItem(position).getBookId()+"_big.jpg");
            holder.cover.setDefaultImageResource(R.drawable.blank);
        }
        return convertView;
    }
}
