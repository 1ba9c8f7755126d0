/*
 * Shows one exhibitor's details. The id comes from the fragment arguments, a cursor loader fetches
 * that exhibitor's record, and onLoadFinished fills in the text, the optional image and the
 * options button. The options dialog can be opened from the button or the menu item. It is rebuilt
 * on each open from the current briefcase state, so it offers add or remove depending on whether
 * the exhibitor is already saved. Choosing an entry either updates the briefcase or replaces the
 * container with a notes or floor plan fragment, and the activity's banner stays hidden while this
 * fragment is started.
 */
package com.pelvatro.exhibitors;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvatro.addins.CustomPopupAdapter;
import com.pelvatro.addins.NoteFragment;
import com.pelvatro.addins.PopupItemBean;
import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.fdc2016.R;
import com.pelvatro.floorplan.Floorplan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorInfoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Kept from onCreateView because loadInfo later checks it for the floor-plan key.
	 */
	Bundle args;
	String Exhib_ID = "";
	/**
	 * Id of the single loader in this fragment's LoaderManager; onCreateLoader ignores the id it
	 * is given and always builds the exhibitor loader.
	 */
	int exhibitorinfoloader = 70;

	DisplayImageOptions options;
	TextView _Content = null;
	Button btnexhibitorInfo = null;
	ImageView _exhibitorImage = null;
	/**
	 * Stays null until the first load finishes, and that null is what keeps the menu item inert
	 * before then.
	 */
	List<PopupItemBean> popupList;

	/**
	 * Set from the first row of the loaded cursor and read by the dialog's actions for the booth
	 * number.
	 */
	ExhibitorBean _exhibitorBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exhibitor_info, null);

		args = getArguments();
		// The list screen passes the exhibitor id under this key.
		if (args.containsKey("Exhib_ID")) {
			Exhib_ID = args.getString("Exhib_ID");
		}

		// Images are cached on disk, scaled exactly, decoded as RGB_565 and faded in over 300 ms;
		// these options are reused for every load started from onLoadFinished.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		_Content = (TextView) view.findViewById(R.id.exhibitorInfo);

		btnexhibitorInfo = (Button) view.findViewById(R.id.btnexhibitorInfo);
		_exhibitorImage = (ImageView) view.findViewById(R.id.exhibitorImage);

		// When both keys are present the floor-plan id wins because this check runs second; the
		// same key later hides the View Booth entry.
		if (args.containsKey("FromPlanExhib_ID")) {
			Exhib_ID = args.getString("FromPlanExhib_ID");
		}

		// Without this, onCreateOptionsMenu is never called, so neither the info item nor the
		// title would appear.
		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle onSaveInstanceState) {
		super.onActivityCreated(onSaveInstanceState);
		// Runs after onCreateView, so Exhib_ID is already set when onCreateLoader hands it to the
		// loader; initLoader reuses an existing loader with this id instead of querying again.
		getLoaderManager().initLoader(exhibitorinfoloader, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new exhibitorListCursorLoader(getActivity(), Exhib_ID);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.exhibitorinfo, menu);
		showHomeContextActionBar();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.infoBtn:
				// Like the button, the item offers nothing until the exhibitor has loaded.
				if (popupList != null)
					loadInfo();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// On an empty cursor the bean keeps whatever value it already had.
		ExhibitorDBAdapater.ExhibitorCursor mRunCursor = (ExhibitorDBAdapater.ExhibitorCursor) cursor;
		if (mRunCursor.moveToFirst())
			_exhibitorBean = mRunCursor.getRecord();

		if (_exhibitorBean.getImage().length() != 0) {
			// The image is requested at 80 by 105 pixels and set on the view only when loading
			// completes; the view becomes visible at once and shows its reset content until then.
			ImageSize targetSize = new ImageSize(80, 105);
			ImageLoader.getInstance().loadImage(_exhibitorBean.getImage(), targetSize, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					_exhibitorImage.setImageBitmap(loadedImage);
				}
			});
			_exhibitorImage.setVisibility(View.VISIBLE);
		} else {
			_exhibitorImage.setVisibility(View.GONE);
		}

		// The detail text is treated as HTML and rendered with its markup.
		_Content.setText(Html.fromHtml(_exhibitorBean.getexhibitorDetail()));

		// Creating the list here arms both the menu item and the button; loadInfo clears and
		// refills it on every open.
		popupList = new ArrayList<PopupItemBean>();

		// The click listener is attached only after data arrives, so a tap before that does
		// nothing.
		btnexhibitorInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadInfo();
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Called from onCreateOptionsMenu, so the title is set again whenever the menu is rebuilt.
	 */
	private void showHomeContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("Exhibitor Info");
	}

	/**
	 * Builds and shows the options dialog. The briefcase is queried again on each call, so after
	 * the exhibitor is added, the next open shows Remove Briefcase and the working Notes entry.
	 * Clicks are matched by each entry's code string, not its label.
	 */
	private void loadInfo() {
		popupList.clear();

		// A result of zero means the exhibitor is not in the briefcase; Notes then gets a
		// placeholder code that only shows a toast.
		if (BriefcaseManager.get(getActivity().getApplicationContext()).checkBriefcaseExhibitor(Exhib_ID) == 0) {
			popupList.add(new PopupItemBean("Add Briefcase", "addbriefcase", R.drawable.addbriefcase));
			popupList.add(new PopupItemBean("Notes", "notesnotavailable", R.drawable.notes));
		} else {
			popupList.add(new PopupItemBean("Remove Briefcase", "removebriefcase", R.drawable.briefcaseremove));
			popupList.add(new PopupItemBean("Notes", "notes", R.drawable.notes));
		}

		// A booth number needs at least three characters to get a floor plan link, so "A12"
		// qualifies while "12" does not. The link is left out when this fragment was opened from
		// the plan.
		if ((_exhibitorBean.getBooth_Num().length() > 2) && (!args.containsKey("FromPlanExhib_ID")))
			popupList.add(new PopupItemBean("View Booth", "booth", R.drawable.deliverypoints));

		final Dialog dialog = new Dialog(getActivity());
		dialog.setTitle("Options");

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View views = layoutInflater.inflate(R.layout.popup_dialog, null);

		ListView lv = (ListView) views.findViewById(R.id.custom_list);
		final CustomPopupAdapter clad = new CustomPopupAdapter(getActivity(), popupList);
		lv.setAdapter(clad);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position maps straight into popupList because the adapter was built from the
				// same list.
				PopupItemBean c = popupList.get(position);

				if (c.getCode().contentEquals("addbriefcase")) {
					// Both briefcase changes store the booth number along with the exhibitor id
					// and close the dialog; the new state shows the next time the dialog is built.
					BriefcaseManager.get(getActivity().getApplicationContext()).insertBriefcaseExhibitor(Exhib_ID, _exhibitorBean.getBooth_Num());
					dialog.dismiss();
				}

				if (c.getCode().contentEquals("removebriefcase")) {
					BriefcaseManager.get(getActivity().getApplicationContext()).deleteBriefcaseExhibitor(Exhib_ID, _exhibitorBean.getBooth_Num());
					dialog.dismiss();
				}

				if (c.getCode().contentEquals("notes")) {
					FragmentManager fragmentManager = getFragmentManager();
					NoteFragment _NoteFragment = new NoteFragment();
					Bundle bundle = new Bundle();
					bundle.putString("Exhib_ID", Exhib_ID);
					_NoteFragment.setArguments(bundle);

					// Added to the back stack so Back returns to this exhibitor; the tag lets the
					// note fragment be found by name.
					fragmentManager.beginTransaction().replace(R.id.container,
							_NoteFragment, "ExhibitorNoteFragment").addToBackStack(null).commit();
					dialog.dismiss();
				}

				// The dialog stays open here so the user can choose Add Briefcase next.
				if (c.getCode().contentEquals("notesnotavailable")) {
					Toast.makeText(getActivity(), "Please Add Exhibitor To Briefcase Before Adding Note", Toast.LENGTH_SHORT)
							.show();
				}

				if (c.getCode().contentEquals("booth")) {
					Floorplan _Floorplan = new Floorplan();
					FragmentManager fragmentManager = getFragmentManager();
					Bundle bundle = new Bundle();
					bundle.putString("id", "8");
					// The floor plan receives this exhibitor's id under the ExhibInfo key.
					bundle.putString("ExhibInfo", Exhib_ID);
					_Floorplan.setArguments(bundle);

					fragmentManager.beginTransaction().replace(R.id.container,
							_Floorplan).addToBackStack(null).commit();
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(views);
		dialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Hidden while this fragment is started and shown again in onStop, so the banner comes
		// back when the user leaves.
		FrameLayout _banner = (FrameLayout) getActivity().findViewById(R.id.banner);
		_banner.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		FrameLayout _banner = (FrameLayout) getActivity().findViewById(R.id.banner);
		_banner.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies the id when it is constructed, so a later change to Exhib_ID does not affect a loader
	 * that already exists.
	 */
	private static class exhibitorListCursorLoader extends SQLiteCursorLoader {
		String _exhib_id = "";

		public exhibitorListCursorLoader(Context context, String _exhib_ids) {
			super(context);
			_exhib_id = _exhib_ids;
		}

		@Override
		protected Cursor loadCursor() {
			return ExhibitorManager.get(getContext()).getExhibitorByID(_exhib_id);
		}
	}

}
