/*
 * Fills a detail layout from string arguments. QUESTION_TITLE, QUESTION_VALUE (shown after
 * "Points: ") and caption go into text views, and Universal Image Loader fetches IMAGELOCATION
 * into the image view.
 */
package com.pelvatro.gaming;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatro.fdc2016.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One scavenger hunt item from the gallery or the question list: its image, title, points and
 * caption, as the arguments carry them.
 */
public class GamingItemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gaming_item, container, false);
        Bundle args = getArguments();
        getActivity().getActionBar().setTitle("Scavenger Hunt");

        ((TextView) view.findViewById(R.id.game_item_title)).setText(args.getString("QUESTION_TITLE"));
        ((TextView) view.findViewById(R.id.game_item_points)).setText("Points: " + args.getString("QUESTION_VALUE"));
        ((TextView) view.findViewById(R.id.game_item_caption)).setText(args.getString("caption"));

        // The stub shows while loading, the empty image shows for a null or empty URI, and the
        // error image shows when the load fails. cacheOnDisk keeps downloaded files, and RGB_565
        // uses two bytes per pixel with no alpha, half the size of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The ImageLoader singleton must be initialised before displayImage is called. The image
        // loads asynchronously and fills the view when it is ready.
        ImageLoader.getInstance().displayImage(args.getString("IMAGELOCATION"),
                (ImageView) view.findViewById(R.id.game_item_image), options);
        return view;
    }
}
