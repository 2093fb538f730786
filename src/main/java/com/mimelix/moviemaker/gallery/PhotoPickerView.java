/*
 * Runs a photo picker built on MediaStore. The constructor reads all external images into a list
 * of albums sorted by name, shows that list, and wires the album list, photo grid and Done button
 * to their listeners. Tapping an album while selectMode is set queries that bucket's images into
 * photoPaths and gives the grid a fresh PhotoAdapter. Tapping a photo appends its path to
 * SelectedAdapter, which feeds a horizontal strip, and tapping a thumbnail in the strip removes
 * it. Done sends the strip's paths to the movie maker screen.
 */
package com.mimelix.moviemaker.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mimelix.moviemaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class PhotoPickerView implements View.OnClickListener {

	LinearLayout albumLayout;

	/**
	 * Replaced by a new instance on each album tap, so its checked states last only while that
	 * album is open.
	 */
	PhotoAdapter photoAdapter;
	SelectedAdapter selectedAdapter;
	private AlbumAdapter albumAdapter;

	/**
	 * File paths of the album now in the grid, newest first. loadPhotos reassigns it, and it stays
	 * null until the first album is opened.
	 */
	ArrayList<String> photoPaths;
	/**
	 * Holds one entry per distinct bucket display name, sorted by name; AlbumAdapter holds this
	 * same list.
	 */
	ArrayList<Album> albums;
	/**
	 * Changed only by clearSelection; the strip's actual contents live in selectedAdapter.paths.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private int selectedIndex = -1;

	private GridView photoGrid;
	private ListView albumList;
	/**
	 * Set to true by loadAlbums; while false, album taps do nothing.
	 */
	boolean selectMode;
	private LinearLayout bottomBar;
	private LinearLayout doneBar;
	private HListView selectedList;
	private HListView galleryPanel;

	private TextView emptyText;
	private ImageView doneButton;
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * albumLayout must contain listViewImage, gridGallery and textview_no_gallery_image;
	 * galleryPanel must contain hListView1 and linearBottom; doneLayout must contain imageDone1.
	 * Each of these views is used after lookup.
	 */
	public PhotoPickerView(Context context, LinearLayout albumLayout, HListView galleryPanel, LinearLayout doneLayout) {
		this.albumLayout = albumLayout;
		this.galleryPanel = galleryPanel;
		this.doneBar = doneLayout;
		imageLoader = ImageLoader.getInstance();

		// Must run before AlbumAdapter is created, because it builds the albums list that the
		// adapter holds.
		loadAlbums();

		displayOptions = new DisplayImageOptions.Builder().showStubImage(android.R.drawable.ic_menu_gallery)
				.showImageOnFail(android.R.drawable.ic_menu_gallery).cacheInMemory(true).build();

		albumAdapter = new AlbumAdapter(this.albumLayout.getContext(), albums);

		selectedList = (HListView) this.galleryPanel.findViewById(R.id.hListView1);
		selectedList.setHeaderDividersEnabled(true);
		selectedList.setFooterDividersEnabled(true);
		// Starts empty and grows only through addSelected.
		selectedAdapter = new SelectedAdapter(context, new ArrayList<String>());
		selectedList.setAdapter(selectedAdapter);

		albumList = (ListView) this.albumLayout.findViewById(R.id.listViewImage);
		photoGrid = (GridView) this.albumLayout.findViewById(R.id.gridGallery);

		emptyText = (TextView) this.albumLayout.findViewById(R.id.textview_no_gallery_image) ;

		bottomBar = (LinearLayout) this.galleryPanel.findViewById(R.id.linearBottom);

		doneButton = (ImageView) this.doneBar.findViewById(R.id.imageDone1);
		doneButton.setOnClickListener(new DoneClickListener(this));
		albumList.setAdapter(albumAdapter);

		albumList.setOnItemClickListener(new AlbumClickListener(this));
		photoGrid.setOnItemClickListener(new PhotoClickListener(this));
	}

	/**
	 * pos is a position in the strip; removePath already notifies the adapter, so the strip
	 * redraws without the removed path.
	 */
	void removeSelected(int pos) {
		selectedAdapter.removePath(pos);
		selectedAdapter.notifyDataSetChanged();
	}

	/**
	 * File.length() returns 0 for a missing file as well as an empty one, so both are kept out of
	 * the grid.
	 */
	private void addPathIfNonEmpty(Cursor cursor, int dataColumn) {
		File f = new File(cursor.getString(dataColumn));
		if (f.length() != 0) {
			photoPaths.add(cursor.getString(dataColumn));
		}
	}

	/**
	 * Queries the images whose BUCKET_ID equals bucketId, newest by DATE_TAKEN first, and keeps
	 * only paths to non-empty files. For example, five rows with one zero-length file give four
	 * grid cells.
	 */
	void loadPhotos(String bucketId) {
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
		Cursor cursor = albumLayout
				.getContext()
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
						new String[] { bucketId }, MediaStore.Images.Media.DATE_TAKEN + " DESC");

		int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

		// A fresh list on each call, so opening another album replaces the previous photos rather
		// than adding to them.
		photoPaths = new ArrayList<String>();

		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			addPathIfNonEmpty(cursor, dataColumn);
		}
		cursor.close();

		// The grid is shown first, then hidden behind the empty text below when no path passed the
		// filter.
		emptyText.setVisibility(View.GONE);
		photoGrid.setVisibility(View.VISIBLE);
		photoAdapter = new PhotoAdapter(albumLayout.getContext(), photoPaths);
		photoGrid.setAdapter(photoAdapter);

		if (photoPaths == null || photoPaths.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds one Album per distinct bucket display name from all external images. Rows arrive
	 * newest first, so the first row seen for a name fixes that album's cover path and bucketId.
	 * For example, rows Camera(b1), Shots(b2), Camera(b3) give two albums, and Camera keeps b1.
	 * Buckets that share a name therefore open only the first-seen bucket.
	 */
	private void loadAlbums() {
		selectMode = true;
		
		albums = new ArrayList<Album>();

		Album album = null;
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_ID };
		Cursor cursor = albumLayout
				.getContext()
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
						MediaStore.Images.Media.DATE_TAKEN + " DESC " );
		HashSet<String> albumSet = new HashSet<String>();

		for (int i = 0; i < cursor.getCount(); i++) {
			album = new Album();
			cursor.moveToPosition(i);

			int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucketNameColumn = cursor
					.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

			int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);

			String bucketName = cursor.getString(bucketNameColumn);
			album.setName(bucketName);
			album.setPath(cursor.getString(dataColumn));
			album.bucketId = cursor.getString(bucketIdColumn);

			// HashSet.add returns false for a name already seen, so later rows with that name add
			// no album.
			if (albumSet.add(bucketName)) {
				albums.add(album);
			}

			System.out.println("=====> BUCKET_DISPLAY_NAME => "
					+ cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
			// The sort runs after each row, so when the loop ends the albums are ordered by name,
			// ignoring case.
			if (albums.size() > 0) {
				Collections.sort(albums, new BucketComparator(this));
			}
		}
		cursor.close();
	}

	/**
	 * Appends without checking for duplicates, so tapping the same photo twice lists it twice in
	 * the strip.
	 */
	final void addSelected(String path) {
		selectedAdapter.addPath(path);
	}

	/**
	 * Resets selectedPaths, selectedIndex and the bottom bar's child views; it leaves
	 * selectedAdapter untouched, so the strip's thumbnails remain.
	 */
	public void clearSelection() {
		if (selectedPaths != null) {
			selectedPaths.clear();
			selectedIndex = -1;
		}
		if (bottomBar != null)
			bottomBar.removeAllViews();
	}

	/**
	 * The grid adapter for the open album, mapping positions to photoPaths. checkedStates records
	 * toggles by position and belongs to this instance, so the states are lost when loadPhotos
	 * builds a new adapter.
	 */
	public class PhotoAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		SparseBooleanArray checkedStates;

		ArrayList<String> paths = new ArrayList<String>();

		public PhotoAdapter(Context c, ArrayList<String> paths) {
			this.context = c;
			inflater = LayoutInflater.from(this.context);
			checkedStates = new SparseBooleanArray();
			this.paths = paths;
		}

		// Enclosing picker, for listeners declared outside this class.
		PhotoPickerView getPicker() {
			return PhotoPickerView.this;
		}

		/**
		 * Returns the checked paths in grid order; for example, checks at positions 0 and 2 of [a,
		 * b, c] give [a, c].
		 */
		public ArrayList<String> getCheckedPaths() {
			ArrayList<String> checkedPaths = new ArrayList<String>();

			for (int i = 0; i < paths.size(); i++) {
				if (checkedStates.get(i)) {
					checkedPaths.add(paths.get(i));
				}
			}
			return checkedPaths;
		}

		public int getCount() {
			return photoPaths.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * One listener is shared by every row; it reads the row's position from the button's tag.
		 */
		CompoundButton.OnCheckedChangeListener checkListener = new CheckChangeListener(this);

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = inflater.inflate(R.layout.row_multiphoto_item, null);
			}

			ToggleButton checkBox = (ToggleButton) view.findViewById(R.id.toggleButton1);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

			imageLoader.displayImage("file://" + photoPaths.get(position), imageView, displayOptions, new PhotoImageListener(this));

			// The tag is set before setChecked, so a listener still attached to a recycled view
			// records the change under this row's position.
			checkBox.setTag(position);
			checkBox.setChecked(checkedStates.get(position));
			checkBox.setOnCheckedChangeListener(checkListener);

			return view;
		}
	}

	/**
	 * Lists albums, each with its cover image (the newest image seen for that name) and its
	 * display name, using the picker's albums list.
	 */
	public class AlbumAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		ArrayList<Album> albums = new ArrayList<Album>();

		public AlbumAdapter(Context c, ArrayList<Album> albums) {
			this.context = c;
			inflater = LayoutInflater.from(this.context);
			this.albums = albums;
		}

		public Album getAlbum(int position) {
			return albums.get(position);
		}

		public int getCount() {
			return albums.size();
		}

		public Object getItem(int position) {
			return getAlbum(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_album_item, null);
			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);

			TextView albumName = (TextView) convertView.findViewById(R.id.albumName);

			imageLoader.displayImage("file://" + albums.get(position).path, imageView, displayOptions, new AlbumImageListener(this));

			albumName.setText(albums.get(position).getName());

			return convertView;
		}
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * One MediaStore bucket as the picker shows it: path is the cover image file, and bucketId
	 * selects the album's photos in loadPhotos.
	 */
	public class Album {

		private String name;
		private String path;
		public String bucketId;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}

	/**
	 * Backs the horizontal strip of chosen photos; paths keeps tap order and is the list that Done
	 * sends on.
	 */
	public class SelectedAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;

		ArrayList<String> paths = new ArrayList<String>();

		public SelectedAdapter(Context c, ArrayList<String> paths) {
			this.context = c;
			inflater = LayoutInflater.from(this.context);
			this.paths = paths;
		}

		// Enclosing picker, for listeners declared outside this class.
		PhotoPickerView getPicker() {
			return PhotoPickerView.this;
		}

		private void addPath(String path) {
			paths.add(path);
			notifyDataSetChanged();
		}

		private void removePath(int pos) {
			paths.remove(pos);
			notifyDataSetChanged();
		}

		public String getPath(int position) {
			return paths.get(position);
		}

		public int getCount() {
			return paths.size();
		}

		public Object getItem(int position) {
			return getPath(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.test_item_1, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			imageLoader.displayImage("file://" + paths.get(position), image, displayOptions, new SelectedImageListener(this));

			// Each bind creates a listener with this row's current position, so after a removal
			// the redrawn rows point at their new positions.
			convertView.setOnClickListener(new ThumbnailClickListener(this, position));
			return convertView;
		}
	}

} // END Class
