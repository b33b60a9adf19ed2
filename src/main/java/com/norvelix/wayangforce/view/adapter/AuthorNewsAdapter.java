/*
 * Feeds a list of AuthorNews entries into list rows that show only the author's profile picture.
 * Each row is inflated from author_adapter_layout and reused when Android passes one back. The
 * picture is then loaded into the row by Picasso with a circle transform.
 */
package com.norvelix.wayangforce.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvelix.helper.CircleTransform;
import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.orm.AuthorNews;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AuthorNewsAdapter extends BaseAdapter {
    private List<AuthorNews>		itemList;
    public Activity			context;
    public LayoutInflater	inflater;

    public static class ViewHolder {
        public CircularImageView author_image;
    }

    public AuthorNewsAdapter(Activity context, List<AuthorNews> itemList) {
        super();
        this.context 	= context;
        this.itemList 	= itemList;
        // Called before getView, since getView uses the inflater from this call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public AuthorNews getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recreates the inflater if the public field was cleared from outside.
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null)
            convertView = inflater.inflate(R.layout.author_adapter_layout, null);

        // A new holder is made on every call and never stored as the view's tag, so the image view
        // is looked up again even for recycled rows.
        ViewHolder holder = new ViewHolder();
        holder.author_image = (CircularImageView) convertView.findViewById(R.id.iv_author_image);

        AuthorNews authornews = getItem(position);

        // A null list entry leaves the recycled row's previous image in place.
        if(authornews != null){
            Picasso.with(context).load(authornews.getProfilePicture()).transform(new CircleTransform()).into(holder.author_image);
        }
        return convertView;
    }
}
