package com.mimelix.moviemaker.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelix.moviemaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Rows list video file names, which ThumbnailLoadTask resolves under the moviemaker folder, with a
 * frame loaded in the background.
 */
public class VideoThumbnailAdapter extends BaseAdapter {

	Context context;

	ArrayList<String> paths = new ArrayList<String>();
	private LayoutInflater inflater;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public VideoThumbnailAdapter(Context c, ArrayList<String> paths) {
		this.context = c;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.paths = paths;
		this.imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(android.R.drawable.ic_menu_gallery)
				.showImageOnFail(android.R.drawable.ic_menu_gallery).cacheInMemory(true)
				.postProcessor(new ThumbnailScaler(this)).build();
	}
	

	/**
	 * Returns null when the file is missing or holds no frame. Above SDK 8 it takes the first sync
	 * frame at or after 20 s (20,000,000 µs) and falls back to a micro thumbnail when that yields
	 * null.
	 */
	public static Bitmap loadThumbnail(File file) {
		Bitmap ret = null;
		if (file.exists()) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(file.getAbsolutePath());
					retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
					// Frame at 20 seconds (time is in microseconds)
					ret = retriever.getFrameAtTime(20000000L,
							MediaMetadataRetriever.OPTION_NEXT_SYNC);
				} catch (RuntimeException e) {
					// Not a readable video: no frame here, the fallback below tries once more.
				} finally {
					try {
						retriever.release();
					} catch (IOException e) {
					}
				}
				if(ret == null){
					ret = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
						MediaStore.Images.Thumbnails.MICRO_KIND);
				}
			} else if (ret == null) {
				ret = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
						MediaStore.Images.Thumbnails.MICRO_KIND);
			}
		}
		return ret;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_viewslide, null);
		}
		
		TextView filename = (TextView) convertView
				.findViewById(R.id.textView_filename);
		filename.setText(paths.get(position));
		
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView1);
		// Loads off the main thread on every bind; nothing is cached, so scrolling back reloads
		// the frame. The view keeps its latest task, so a recycled row shows only its own frame.
		ThumbnailLoadTask task = new ThumbnailLoadTask(this, position, imageView);
		imageView.setTag(task);
		task.execute();
		return convertView;
	}
}
