/*
 * Fragment whose whole view is one WebView with JavaScript enabled. Subclasses choose the page by
 * overriding getUrl, which onCreateView calls once.
 */
package com.pelvatro.addins;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of its "URL" argument; links open inside the same view.
 */
public class WebViewFragment extends Fragment {
	WebView _webView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_webView = new WebView(getActivity());
		_webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load in this view rather than being handed to
		// another app.
		_webView.setWebViewClient(new WebViewClient());
		_webView.loadUrl(getUrl());
		return _webView;
	}

	protected String getUrl() {
		// Requires arguments with a URL key; without arguments getArguments returns null and this
		// throws.
		return getArguments().getString("URL");
	}
}
