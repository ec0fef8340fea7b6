/*
 * Fetches and shows one image by URL through the platform loader framework, with this view passed
 * to a LoaderManager as the callbacks. setUrl must come before the load runs, because
 * loadInBackground reads the field only at that moment. The decoded bitmap, or null after any
 * failure, reaches the view through onLoadFinished.
 */
package jp.norvavex.pigkaitaihan;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An image view that shows the image at the URL set on it. It is its own loader callbacks: the
 * loader it creates fetches the image on the loader's thread, and the view shows it on arrival.
 */
public class LoaderImageView extends ImageView implements LoaderManager.LoaderCallbacks<Bitmap> {

	private String url;

	public LoaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored, so every loader made here fetches whatever url holds when
		// it runs.
		return new AsyncTaskLoader<Bitmap>(getContext()) {
			@Override
			public Bitmap loadInBackground() {
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
					// A null result makes onLoadFinished call setImageBitmap(null), which clears
					// any image already shown.
					return null;
				}
			}
		};
	}

	@Override
	public void onLoadFinished(Loader<Bitmap> loader, Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	/**
	 * Nothing is released here, so the last bitmap stays on screen after a reset.
	 */
	@Override
	public void onLoaderReset(Loader<Bitmap> loader) {
	}
}
