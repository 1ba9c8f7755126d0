/*
 * Runs once per process, before any activity starts, so Parse is configured before anything else
 * in the app uses it. Every setting comes from string resources, so changing the server needs no
 * code change.
 */
package com.pelvatro.fdc2016;

import android.app.Application;

import com.parse.Parse;

/**
 * Sets Parse up before MainActivity saves its installation and subscribes to pushes. The
 * application id, client key and server address are string resources.
 */
public class PelvatroApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server))
				.build());
	}
}
