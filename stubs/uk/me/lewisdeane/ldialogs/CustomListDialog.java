/*
 * Stand-in for L-Dialogs' CustomListDialog (served by no registry): a dialog with a title and a
 * list of items; picking one closes it and tells the listener.
 */
package uk.me.lewisdeane.ldialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CustomListDialog extends Dialog {

	public interface ListClickListener {
		void onListItemSelected(int position, String[] items, String item);
	}

	public static class Builder {
		final Context context;
		final String title;
		final String[] items;
		int titleColor = Color.BLACK, titleTextSize = 22, itemTextSize = 18;

		public Builder(Context context, String title, String[] items) {
			this.context = context;
			this.title = title;
			this.items = items;
		}

		public Builder titleColor(String color) {
			titleColor = Color.parseColor(color);
			return this;
		}

		public Builder titleTextSize(int size) {
			titleTextSize = size;
			return this;
		}

		public Builder itemTextSize(int size) {
			itemTextSize = size;
			return this;
		}

		public CustomListDialog build() {
			return new CustomListDialog(this);
		}
	}

	private ListClickListener listClickListener;

	private CustomListDialog(final Builder b) {
		super(b.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(b.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(b.context);
		title.setText(b.title);
		title.setTextColor(b.titleColor);
		title.setTextSize(b.titleTextSize);
		int padding = (int) (16 * b.context.getResources().getDisplayMetrics().density);
		title.setPadding(padding, padding, padding, padding);
		layout.addView(title);

		ListView list = new ListView(b.context);
		list.setAdapter(new ArrayAdapter<String>(b.context, android.R.layout.simple_list_item_1, b.items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(Color.DKGRAY);
				view.setTextSize(b.itemTextSize);
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listClickListener != null) listClickListener.onListItemSelected(position, b.items, b.items[position]);
			}
		});
		layout.addView(list);
		setContentView(layout);
	}

	public void setListClickListener(ListClickListener listener) {
		listClickListener = listener;
	}
}
