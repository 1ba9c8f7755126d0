package com.pelvatro.addins;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.pelvatro.fdc2016.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApplication {

	private Context _mContext;

	/**
	 * Must run before updateChecker, which builds its dialog, HTTP client and toasts from this
	 * Context.
	 */
	public void init(Context _cont) {
		this._mContext = _cont;
	}

	/**
	 * Posts getControl to phoneData/data.cfc, asking for JSON. Each row of the reply's DATA array
	 * gives a module name and a time, which go to UpdateDownloader along with override and the
	 * dialog. The dialog is created here and passed on, and this method dismisses it only on
	 * failure.
	 */
	public void updateChecker(final String override) {

		final ProgressDialog progressDialog = new ProgressDialog(_mContext);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setMessage("Updating Please Wait...");

		progressDialog.setCancelable(false);

		AndroidHttpClient httpClient = new AndroidHttpClient(_mContext.getResources().getString(
				R.string.pelvatro));

		// A failed request is retried up to 3 times before onError runs.
		httpClient.setMaxRetries(3);
		ParameterMap urlparam = httpClient.newParams().add("method", "getControl")
				.add("returnformat", "json");

		httpClient.post("phoneData/data.cfc", urlparam, new AsyncCallback() {

			@Override
			public void onError(Exception e) {
				Toast.makeText(_mContext, "Error Communicating With Server", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}

			@Override
			public void onComplete(HttpResponse httpResponse) {
				// Only a 200 status with a body is parsed; any other response gets the error toast
				// and dismisses the dialog.
				if (httpResponse != null && httpResponse.getStatus() == 200 && httpResponse.getBodyAsString() != null) {

					try {

						JSONArray resultArray = new JSONObject(httpResponse.getBodyAsString()).getJSONArray("DATA");

						UpdateDownloader _manager = new UpdateDownloader();
						for (int i = 0; i < resultArray.length(); i++) {
							// Each DATA entry is itself an array: index 0 is the module name and
							// index 1 its time, both read as strings.
							JSONArray arrayObject = resultArray.getJSONArray(i);
							String chkMod = arrayObject.getString(0);
							String chkTime = arrayObject.getString(1);

							_manager.downloadBasedOnMod(_mContext, chkMod, chkTime, override, progressDialog);
						}
						// sponsorScreen is always requested once after the loop, with an empty
						// time, even when DATA is empty.
						_manager.downloadBasedOnMod(_mContext, "sponsorScreen", "", override, progressDialog);

					} catch (JSONException e) {

						// Malformed JSON, a missing DATA key or a row shorter than two items ends
						// up here.
						Toast.makeText(_mContext, "Error Communicating With Server!", Toast.LENGTH_SHORT).show();

						progressDialog.dismiss();
					}
				} else {
					Toast.makeText(_mContext, "Error Communicating With Server", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			}
		});
	}
}
