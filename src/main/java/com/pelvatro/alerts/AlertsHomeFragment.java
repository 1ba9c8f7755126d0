/*
 * Builds its address from the pelvatro string resource plus a fixed path, so this page needs no
 * arguments.
 */
package com.pelvatro.alerts;

import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.fdc2016.R;

/**
 * The event server's alerts page in the web view.
 */
public class AlertsHomeFragment extends WebViewFragment {

	@Override
	protected String getUrl() {
		return getString(R.string.pelvatro) + "/native/alerts.cfm";
	}
}
