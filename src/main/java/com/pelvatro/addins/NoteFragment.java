/*
 * Edits the note attached to either a session or an exhibitor, whose ids arrive as fragment
 * arguments. onCreateView reads the ids and wires the save button; onResume then starts a loader
 * that queries the stored note and copies the first row's note into the text field. Saving writes
 * the current text back through BriefcaseManager for each id that is non-empty and shows a toast.
 * The ids must be set before the loader is created, since onCreateLoader hands them to the loader.
 */
package com.pelvatro.addins;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvatro.briefcase.Briefcase2Bean;
import com.pelvatro.briefcase.BriefcaseDBAdapater;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.fdc2016.R;

public class NoteFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	EditText _note;
	Button _btn_savenote;
	/**
	 * An empty string means the id was not given; save and load both test length, so either id,
	 * both or neither may be set.
	 */
	String session_id = "",exhibitor_id = "";
	Briefcase2Bean brief2Bean;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.fragment_notes, null);
		_note = (EditText) view.findViewById(R.id.et_note);
		
		Bundle parms = getArguments();
		
		if(parms != null)
		{
			if(parms.containsKey("Session_ID"))
				session_id = parms.getString("Session_ID");
			if(parms.containsKey("Exhib_ID"))
				exhibitor_id = parms.getString("Exhib_ID");
		}
		
		_btn_savenote = (Button)view.findViewById(R.id.btn_savenote);
		_btn_savenote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With both ids set, the same text is saved to the session record and to the
				// exhibitor record.
				if(session_id.length() != 0)
					BriefcaseManager.get(getActivity()).updateSessionNotes(session_id,_note.getText().toString());
				if(exhibitor_id.length() != 0)
					BriefcaseManager.get(getActivity()).updateExhibitorNotes(exhibitor_id,_note.getText().toString());
				
				Toast.makeText(getActivity(), "Note Saved", Toast.LENGTH_SHORT).show();
			}
		});
		
		return view;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // initLoader reuses a loader already registered under 311, so later resumes keep the
	    // loader built with the first ids instead of querying anew.
	    getLoaderManager().initLoader(311, null,this);
	}
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new noteListCursorLoader(getActivity(),exhibitor_id,session_id);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The cast expects the loader's cursor to be a Briefcase2Cursor; a null cursor casts to
		// null without error.
		BriefcaseDBAdapater.Briefcase2Cursor mRunCursor = (BriefcaseDBAdapater.Briefcase2Cursor) cursor;
		// A missing or empty cursor leaves the note field unchanged.
		if(mRunCursor != null && mRunCursor.moveToFirst()){
			brief2Bean = mRunCursor.getRecord();
			_note.setText(brief2Bean.getNote());
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	
	/**
	 * Being static, the loader holds no reference to the fragment; it works only from the two ids
	 * copied in its constructor.
	 */
	private static class noteListCursorLoader extends SQLiteCursorLoader {

		String _exhib_id = "",_sess_id="";
		public noteListCursorLoader(Context context,String exhib_ids,String _sess_ids) {
			  super(context);
			  _exhib_id = exhib_ids;
			  _sess_id = _sess_ids;
			 }
		@Override
		protected Cursor loadCursor() {
			  Cursor cursor = null;
			  // If both ids are set, only the exhibitor query runs. If neither is set, null is
			  // returned.
			  if(_sess_id.length() != 0 && _exhib_id.length() == 0)
					cursor = BriefcaseManager.get(getContext()).getSessionNotes(_sess_id);
				if(_exhib_id.length() != 0)
					cursor = BriefcaseManager.get(getContext()).getExhibitorNotes(_exhib_id);
			  return cursor;
		}
		
	}

}
