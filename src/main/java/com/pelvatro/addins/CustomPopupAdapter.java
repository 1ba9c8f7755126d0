/*
 * Adapter that fills each row of a list with a PopupItemBean's name and that item's icon drawn to
 * the left of the text. A row the list hands back for reuse is filled again, so popup_row is
 * inflated only when no row is offered.
 */
package com.pelvatro.addins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvatro.fdc2016.R;

import java.util.List;

/**
 * Rows of the options dialogs: each item's icon beside its name.
 */
public class CustomPopupAdapter extends ArrayAdapter<PopupItemBean> {

	public CustomPopupAdapter(Context context, List<PopupItemBean> items) {
		super(context, R.layout.popup_row, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The popup_row layout must have a TextView as its root, or these casts throw
		// ClassCastException.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.popup_row, parent, false);
		}
		PopupItemBean item = getItem(position);
		row.setText(item.getName());
		// The icon is a resource id in the left slot, and the zeros leave the top, right and
		// bottom slots empty.
		row.setCompoundDrawablesWithIntrinsicBounds(item.getico(), 0, 0, 0);
		return row;
	}
}
