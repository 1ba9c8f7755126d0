/*
 * onCreateView reads the arguments and returns a BoothView, and onActivityCreated starts loader
 * 80. That loader asks ExhibitorManager in the background for the full plan or the briefcase plan,
 * and onLoadFinished copies every row into booths and redraws. BoothView draws and hit-tests from
 * that list alone, with one scale for both, so taps line up with what was drawn.
 */
package com.pelvatro.floorplan;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.exhibitors.ExhibitorDBAdapater;
import com.pelvatro.exhibitors.ExhibitorInfoFragment;
import com.pelvatro.exhibitors.ExhibitorManager;
import com.pelvatro.exhibitors.FloorPlanBean;
import com.pelvatro.fdc2016.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the booths of the plan in the "id" argument at their Top_X, Top_Y, Calc_W and Calc_H,
 * scaled to the screen's width, each with its number. With "searchBriefcase" only the
 * briefcase's booths are drawn; the booth of the exhibitor in "ExhibInfo" is marked. A tapped
 * booth opens its exhibitor.
 */
public class Floorplan extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Loader id; it only has to be unique within this fragment's LoaderManager.
	 */
	int floorplanloader = 80;
	String plan_id = "";
	String marked_exhib_id = "";
	boolean briefcaseOnly = false;
	List<FloorPlanBean> booths = new ArrayList<FloorPlanBean>();
	BoothView _boothView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must exist and carry an id key; without arguments getArguments returns
		// null and this line throws.
		Bundle args = getArguments();
		plan_id = args.getString("id");
		if (args.containsKey("ExhibInfo")) {
			marked_exhib_id = args.getString("ExhibInfo");
		}
		// Only the presence of the key counts, not its value.
		briefcaseOnly = args.containsKey("searchBriefcase");
		getActivity().getActionBar().setTitle("Floor Plan");
		_boothView = new BoothView(getActivity());
		return _boothView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses a loader that already has this id, and that loader then delivers its
		// data to this fragment again.
		getLoaderManager().initLoader(floorplanloader, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new floorplanCursorLoader(getActivity(), plan_id, briefcaseOnly);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		ExhibitorDBAdapater.FloorplanCursor mRunCursor = (ExhibitorDBAdapater.FloorplanCursor) cursor;
		// The list is rebuilt on every delivery, because SQLiteCursorLoader reloads on every
		// start. The loader later closes the cursor, so the rows are copied out as records here.
		booths.clear();
		// With an empty cursor, moveToFirst fails and isAfterLast is true at once, so no booth is
		// added and the view stays blank white.
		for (mRunCursor.moveToFirst(); !mRunCursor.isAfterLast(); mRunCursor.moveToNext()) {
			booths.add(mRunCursor.getRecord());
		}
		// invalidate only schedules onDraw, which then reads the new list.
		_boothView.invalidate();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	void openBooth(FloorPlanBean booth) {
		ExhibitorInfoFragment _ExhibitorInfoFragment = new ExhibitorInfoFragment();
		Bundle bundle = new Bundle();
		// The exhibitor id is passed under FromPlanExhib_ID, and the ExhibitorInfo tag lets that
		// fragment be found by tag later.
		bundle.putString("FromPlanExhib_ID", booth.getExhib_ID());
		_ExhibitorInfoFragment.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.container, _ExhibitorInfoFragment, "ExhibitorInfo")
				.addToBackStack(null).commit();
	}

	class BoothView extends View {
		Paint fill = new Paint();
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

		BoothView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			text.setColor(Color.BLACK);
			text.setTextSize(getResources().getDisplayMetrics().density * 10);
		}

		/**
		 * The plan is scaled so that its widest booth edge meets the view's right side.
		 */
		float scale() {
			// right starts at 1, so an empty or zero-width plan never divides by zero. Example: a
			// view 1080 px wide with its farthest booth edge at 540 gives a scale of 2, so a booth
			// at Top_X 100 with width 20 is drawn from 200 to 240 px.
			double right = 1;
			for (FloorPlanBean booth : booths) {
				right = Math.max(right, booth.getTop_X() + booth.getCalc_W());
			}
			return (float) (getWidth() / right);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float scale = scale();
			for (FloorPlanBean booth : booths) {
				// A booth whose exhibitor id matches the ExhibInfo argument gets the other fill
				// colour.
				boolean marked = booth.getExhib_ID().contentEquals(marked_exhib_id);
				float left = (float) booth.getTop_X() * scale;
				float top = (float) booth.getTop_Y() * scale;
				float right = left + (float) booth.getCalc_W() * scale;
				float bottom = top + (float) booth.getCalc_H() * scale;
				// The one Paint is used twice per booth, once filled and once outlined, so its
				// style and colour must be set again before each pass.
				fill.setStyle(Paint.Style.FILL);
				fill.setColor(marked ? Color.rgb(0xF5, 0x7C, 0x00) : Color.rgb(0xBB, 0xDE, 0xFB));
				canvas.drawRect(left, top, right, bottom, fill);
				fill.setStyle(Paint.Style.STROKE);
				fill.setColor(Color.rgb(0x1F, 0x4E, 0x79));
				canvas.drawRect(left, top, right, bottom, fill);
				// The label's baseline sits 4 px above the bottom edge and 4 px in from the left
				// edge, and these offsets are not scaled.
				canvas.drawText(booth.getBooth_Num(), left + 4, bottom - 4, text);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only the finger lifting opens a booth. Returning true for every event, ACTION_DOWN
			// included, is what makes Android send this view the rest of the gesture, so the UP
			// arrives here.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				float scale = scale();
				// Dividing by the same scale turns screen pixels back into plan units. With a
				// scale of 2, a tap at 210 px becomes x 105, which lies inside the booth that runs
				// from 100 to 120.
				double x = event.getX() / scale;
				double y = event.getY() / scale;
				for (FloorPlanBean booth : booths) {
					if (x >= booth.getTop_X() && x <= booth.getTop_X() + booth.getCalc_W()
							&& y >= booth.getTop_Y() && y <= booth.getTop_Y() + booth.getCalc_H()) {
						openBooth(booth);
						// The edges count as inside, and where booths overlap the first one in
						// list order wins.
						break;
					}
				}
			}
			return true;
		}
	}

	/**
	 * Static, so the loader holds no reference to the fragment; the LoaderManager can keep it
	 * through a configuration change without keeping an old fragment alive.
	 */
	private static class floorplanCursorLoader extends SQLiteCursorLoader {
		String _plan_id;
		boolean _briefcaseOnly;

		public floorplanCursorLoader(Context context, String plan_id, boolean briefcaseOnly) {
			super(context);
			_plan_id = plan_id;
			_briefcaseOnly = briefcaseOnly;
		}

		@Override
		protected Cursor loadCursor() {
			if (_briefcaseOnly) {
				return ExhibitorManager.get(getContext()).getFloorPlanBriefcase(_plan_id);
			}
			return ExhibitorManager.get(getContext()).getFloorPlan(_plan_id);
		}
	}
}
