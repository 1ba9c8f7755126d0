/*
 * Shows a splash image, taking the URL from the sponsorScreen row for the "HomeScreen" location
 * and loading it at full display size through Universal Image Loader. If loading ends with no
 * bitmap, a bundled drawable is shown instead. Each resume schedules a runnable on the handler
 * that closes the splash after 3 seconds, and each pause cancels it. Closing pops the back stack,
 * so it removes whatever entry is on top at that moment.
 */
package com.pelvatro.addins;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvatro.fdc2016.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SplashFragment extends Fragment {

	private Thread splashTread;
	protected int _splashTime = 5000;
	Handler handler = new Handler();
	ImageView _sponsorImage = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		View view = inflater.inflate(R.layout.fragment_splash, null);
		SponsorScreenBean _sponsr = new SponsorScreenBean(getActivity());
		// Copies the first HomeScreen row into _sponsr. With no rows, the image URL stays "".
		SponsorScreenBean.SponsorCursor _sponsrCursor = _sponsr.getSponsrLoc("HomeScreen");
		_sponsrCursor.getRecord();
		_sponsrCursor.close();

		DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		_sponsorImage = (ImageView) view.findViewById(R.id.imageView1);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// The target is the whole display in pixels, e.g. 1080 by 1920 on such a screen, and
		// EXACTLY scales the decoded image to that size.
		ImageSize targetSize = new ImageSize(width, height);
		// loadImage hands the bitmap to the listener rather than binding it to a view, so the
		// listener sets the ImageView itself.
		ImageLoader.getInstance().loadImage(_sponsr.getimageUrl(), targetSize, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							_sponsorImage.setImageBitmap(loadedImage);

						} else {
							_sponsorImage.setImageResource(R.drawable.splash2);
						}
					}
				});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts the full 3 seconds again, since any earlier post was removed in
		// onPause.
		handler.postDelayed(runnable, 3000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// A splash left before its close runs pops nothing later; the next resume posts again.
		handler.removeCallbacks(runnable);
	}

	// Closes the splash by popping it off the back stack
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Clears any other queued copy of this runnable so one close does not pop twice.
			handler.removeCallbacks(runnable);

			// getFragmentManager is null once the fragment is no longer attached; then nothing is
			// popped and only a debug line is logged.
			FragmentManager fm = getFragmentManager();
			if (fm != null)
				fm.popBackStack();
			else
				Log.d("csm2105", "Close");
		}
	};

}
