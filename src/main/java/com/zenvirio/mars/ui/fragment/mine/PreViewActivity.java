/*
 * Shows a swipeable full-screen preview of local image files passed in the launching Intent, with
 * a "current / total" counter, and lets the user delete the page on screen. onCreate reads the
 * start position and the path list, then hands that same list object to ImagePagerAdapter, so
 * removing an entry from imageUrls also changes what the pager shows. The btn_ok handler removes
 * the current entry and refreshes the adapter. Because getItemPosition returns POSITION_NONE,
 * every page is rebuilt after each removal. Leaving through onBackPressed returns whatever paths
 * remain as the activity result.
 */
package com.zenvirio.mars.ui.fragment.mine;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.XXImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtils;

/**
 * 图片预览
 */
public class PreViewActivity extends Activity implements View.OnClickListener {

	public static final int MAX_COUNT = 16;

	TextView countText;
	ViewPager pager;
	ImagePagerAdapter adapter;
	/**
	 * Measured once in onCreate and read in onLoadingComplete to derive a scale factor from each
	 * bitmap's width.
	 */
	private int screenWidth;

	public static final String EXTRA_IMAGE_URLS = "imgurls";
	public static final String EXTRA_POSITION = "position";
	/**
	 * Its parity decides what a double-tap does: odd zooms in, even resets. It starts at 1, so the
	 * first double-tap zooms. It is one field for the whole activity, so all pages share it.
	 */
	private int zoomCount = 1;
	/**
	 * Last index reported by onPageSelected.
	 */
	private int currentPosition = 0;

	private ActionBar actionBar;
	private ArrayList<String> imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagepager);

		pager = (ViewPager) findViewById(R.id.pager);

		screenWidth = UiUtils.getScreenWidth(PreViewActivity.this);

		countText = (TextView) findViewById(R.id.tv_title_count);

		// Defaults to the first page when the extra is absent.
		int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
		imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		// The counter is filled before the pager exists. For example, a position of 2 in a list of
		// 5 is shown as 3 of 5 through the image_index format.
		updateCounter(position);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_backpress).setOnClickListener(this);

		adapter = new ImagePagerAdapter(this);
		adapter.setUrls(imageUrls);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
				// During a drag, onPageScrolled reports the leftmost visible page, so the counter
				// follows the finger instead of waiting for a page to settle.
				updateCounter(index);
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}
		});
		// This runs after setAdapter, so the position indexes into the list the adapter now holds.
		pager.setCurrentItem(position);
	}

	/**
	 * Negative positions are clamped to 0, and the value is shown 1-based against the current list
	 * size.
	 */
	public void updateCounter(int position) {
		if (position <= 0) {
			position = 0;
		}
		countText.setText(getString(R.string.image_index, position + 1, imageUrls.size()));
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The result carries the possibly shortened list, so the caller learns which paths
		// survived the deletions made here.
		data.putExtra("key_selected_paths",imageUrls);
		setResult(Activity.RESULT_OK,data);
		finish();
		super.onBackPressed();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.btn_backpress:
			onBackPressed();
			break;
		case R.id.btn_ok:
			final int count = pager.getCurrentItem();
			// Removing the last remaining image would leave an empty pager, so the list is cleared
			// instead and the screen closes, returning an empty list.
			if (imageUrls.size() <= 1) {
				imageUrls.clear();
				onBackPressed();
				return;
			}
			// This is remove(int), so it removes by index. With paths A, B, C and page 1 showing,
			// A and C remain.
			imageUrls.remove(count);
			adapter.setUrls(imageUrls);
			// Combined with getItemPosition returning POSITION_NONE, this makes the pager destroy
			// and re-instantiate every page from the shortened list.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	class ImagePagerAdapter extends PagerAdapter {
		private List<String> urls = new ArrayList<String>();
		private LayoutInflater inflater;
		private Context context;
		private DisplayImageOptions displayOptions;

		public ImagePagerAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Empty URIs and failed loads show the launcher icon. Bitmaps are cached on disk,
			// decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), honour EXIF
			// orientation, and fade in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher)
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		/**
		 * A null argument is ignored and the previous list is kept.
		 */
		public void setUrls(List<String> urls) {
			if (urls != null) {
				this.urls = urls;
			}
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The view is inflated unattached so it can be inserted at index 0 further down.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			if (imageLayout != null) {
				final XXImageView imageView = (XXImageView) imageLayout
						.findViewById(R.id.image);

				final ProgressBar progressBar = (ProgressBar) imageLayout
						.findViewById(R.id.loading);

				String filePath = urls.get(position);
				ImageLoader.getInstance().loadImage("file://" + filePath,
						displayOptions, new SimpleImageLoadingListener() {
							public void onLoadingStarted(String imageUri,
									View view) {
								super.onLoadingStarted(imageUri, view);
								progressBar.setVisibility(android.view.View.VISIBLE);
							};

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap bitmap) {
								super.onLoadingComplete(imageUri, view, bitmap);
								 progressBar.setVisibility(android.view.View.GONE);

								int width = bitmap.getWidth();
								int height = bitmap.getHeight();

								Log.e("test", "*****width=" + width
										+ "*****height=" + height
										+ "*****mScreenWidth="
										+ screenWidth);

								Matrix matrix = new Matrix();
								// Both axes use the same factor. For example, a screenWidth of
								// 1080 and a bitmap width of 540 give a scale of 2.0.
								matrix.postScale((float) screenWidth / width,
										(float) screenWidth / width);

								// The OutOfMemoryError thrown while handing a large bitmap to the
								// view is caught, so a failed page does not end the activity. A
								// garbage collection is requested before and after.
								System.gc();
								try {
									imageView.setImage(bitmap);
								} catch (OutOfMemoryError e) {
									e.printStackTrace();
									System.gc();
								}
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view,
										failReason);
							}
						});
				imageView.setActionListener(new XXImageView.ActionListener() {

					@Override
					public void onLongClick(MotionEvent e) {

					}

					@Override
					public void onClick(MotionEvent e, boolean b) {
						final View topbar = findViewById(R.id.top_bar);
						// A single tap toggles the top bar, sliding it out or in with the matching
						// animation.
						if (topbar.getVisibility() == View.VISIBLE) {
							topbar.setAnimation(AnimationUtils.loadAnimation(
									PreViewActivity.this, R.anim.top_out));
							topbar.setVisibility(View.GONE);
						} else {
							topbar.setAnimation(AnimationUtils.loadAnimation(
									PreViewActivity.this, R.anim.top_in));
							topbar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onDoubleClick(MotionEvent e) {
						// An odd count zooms to 2x around the tap point over 400 ms. An even count
						// animates back to the unzoomed state from the same point.
						if (zoomCount % 2 == 1) {
							imageView
									.zoomTo((int) e.getX(), (int) e.getY(),
											2.0f, true, 400);
						} else {
							imageView.resetZoom((int) e.getX(), (int) e.getY(),
									true, 400);
						}
						zoomCount++;
					}

					@Override
					public void onRectChanged(boolean isEmpty, Rect finalRect) {

					}
				});
				view.addView(imageLayout, 0);
			}
			// The inflated layout itself is the page key, which isViewFromObject compares by
			// equals and destroyItem removes.
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view.equals(obj);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone forces a full rebuild whenever notifyDataSetChanged is
			// called.
			return POSITION_NONE;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
