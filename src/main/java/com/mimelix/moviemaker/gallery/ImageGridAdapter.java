/*
 * A grid adapter that shows image files from a list of paths, each as a thumbnail with a toggle.
 * Images load through the shared image loader with memory and disk caching, and a gallery icon
 * shows while loading and on failure. Toggle states live in checkedStates, keyed by row position,
 * and are reapplied on every bind because rows are recycled.
 */
package com.mimelix.moviemaker.gallery;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.mimelix.moviemaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	SparseBooleanArray checkedStates;

	ArrayList<String> paths = new ArrayList<String>();

	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;

	public ImageGridAdapter(Context c, ArrayList<String> paths) {
		this.context = c;
		inflater = LayoutInflater.from(this.context);
		checkedStates = new SparseBooleanArray();
		this.paths = paths;

		displayOptions = new DisplayImageOptions.Builder().showStubImage(android.R.drawable.ic_menu_gallery)
				.showImageOnFail(android.R.drawable.ic_menu_gallery)
				.cacheInMemory(true).cacheOnDisk(true).build();

		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		return paths.size();
	}

	/**
	 * Rows carry no item object, so callers work from the position and paths instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.row_multiphoto_item, null);
		}

		ToggleButton checkBox = (ToggleButton) view.findViewById(R.id.toggleButton1);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

		imageLoader.displayImage("file://" + paths.get(position), imageView,
				displayOptions, new SelectableImageListener(this));

		checkBox.setTag(position);
		// SparseBooleanArray.get returns false for positions that were never set, so such rows
		// show unchecked.
		checkBox.setChecked(checkedStates.get(position));

		return view;
	}
}
