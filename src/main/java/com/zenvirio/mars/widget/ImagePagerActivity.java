/*
 * Full-screen image viewer. launch packs a URL list and a start position into the Intent. onCreate
 * wires a ViewPager to ImagePagerAdapter and builds a row of indicator dots that follow the
 * selected page. Each page loads its image with Universal Image Loader, shows any cached bitmap as
 * a preview meanwhile, scales the result to the screen width and hands it to XXImageView. A single
 * tap closes the activity, a double tap toggles zoom and a long press offers to save the image to
 * the gallery. The static imageSize must be assigned before any page is instantiated.
 */
package com.zenvirio.mars.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.XXImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.UiUtils;

/**
 * 图片详细页
 * 
 */
public class ImagePagerActivity extends Activity {

	public static final String EXTRA_IMAGE_URLS = "imgurls";
	public static final String EXTRA_POSITION = "position";

	private LinearLayout guideGroup;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Read by every page for the preview size and the memory-cache key. If it is null,
	 * instantiateItem throws.
	 */
	public  static ImageSize imageSize;
	private List<View> guideViews = new ArrayList<View>();
	/**
	 * Shared by all pages. An odd value zooms in and an even value resets, and it starts at 1 so
	 * the first double tap zooms.
	 */
	private int zoomClicks = 1;

	public static void launch(Context context, List<String> imgUrlList, int position) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The list is copied because putStringArrayListExtra needs an ArrayList.
		intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, new ArrayList<String>(imgUrlList));
		intent.putExtra(EXTRA_POSITION, position);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagepager);

		findViewById(R.id.top_bar).setVisibility(View.GONE);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		guideGroup = (LinearLayout) findViewById(R.id.guideGroup);
		screenWidth = UiUtils.getScreenWidth(this);
		screenHeight = UiUtils.getScreenHeight(this);
		// Without a position the viewer starts at the first image.
		int pagerPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
		ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

		// urls must be non-null. With a single image the dot row is hidden, although
		// setupGuideDots still builds it.
		if (urls.size() == 1) {
			guideGroup.setVisibility(View.GONE);
		}
		
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this);
		pagerAdapter.setImageUrls(urls);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < guideViews.size(); i++) {
					// Exactly the dot whose index matches the new page becomes selected.
					guideViews.get(i).setSelected(i==position);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// guideViews is still empty here, so this call changes no dot. setupGuideDots selects
		// pagerPosition's dot itself.
		pager.setCurrentItem(pagerPosition);
		setupGuideDots(guideGroup, pagerPosition, urls);
	}
	
	/**
	 * 添加指示点
	 * @param guideGroup
	 * @param selectItem
	 * @param guideImgs
	 */
	private void setupGuideDots(LinearLayout guideGroup, int selectItem, ArrayList<String> guideImgs) {
		// A null or empty list builds no dots, and the pager then has no pages.
		if (guideImgs != null && guideImgs.size() > 0) {
			// Clears the list so that dot indexes match page positions for onPageSelected.
			guideViews.clear();
			for (int i = 0; i < guideImgs.size(); i++) {
				View item = new View(this);
				item.setBackgroundResource(R.drawable.selector_guide_bg);
				item.setSelected(i == selectItem);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
				// Every dot gets a 10 px left margin, including the first one.
				params.setMargins(10, 0, 0, 0);
				guideGroup.addView(item, params);
				guideViews.add(item);
			}
		}
	}

	class ImagePagerAdapter extends PagerAdapter {

		private List<String> imageUrls = new ArrayList<String>();
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		public ImagePagerAdapter(Context ctx) {
			super();
			this.context = ctx;
			inflater = LayoutInflater.from(ctx);
			// Uses the launcher icon for empty or failed URIs, caches on disk and decodes to
			// RGB_565, which takes two bytes per pixel instead of the four of ARGB_8888. Images
			// fade in over 300 ms.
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
		 * 设置图片列表
		 * @param imageUrls
		 */
		public void setImageUrls(List<String> imageUrls) {
			// A null list is ignored, so the previous list stays.
			if (imageUrls != null) {
				this.imageUrls = imageUrls;
			}
		}

		@Override
		public int getCount() {
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = inflater.inflate(R.layout.item_pager_image, container, false);
			if (view != null) {
				final XXImageView photoView = (XXImageView) view.findViewById(R.id.image);
				// A centred overlay sized to imageSize. It shows the cached preview while the full
				// image loads.
				final ImageView imageView = new ImageView(context);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
				params.gravity = Gravity.CENTER;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				((FrameLayout)view).addView(imageView);
				final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
				
				String url = imageUrls.get(position);
				// loadImage loads into memory only and is not bound to a view. The listener
				// callbacks place the bitmap.
				ImageLoader.getInstance().loadImage(url, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        // Builds the key from imageSize, so only a bitmap cached at that size is
                        // found and shown as the preview.
                        String memoryCacheKey = MemoryCacheUtils.generateKey(imageUri, imageSize);
                        Bitmap bmp = ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);
                        if (bmp != null && !bmp.isRecycled()) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageBitmap(bmp);
                        }
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(
                            String imageUri,
                            View view,
                            android.graphics.Bitmap loadedBitmap) {
                        super.onLoadingComplete(imageUri, view, loadedBitmap);
                        // Hides the spinner and the preview once the full bitmap arrives.
                        progressBar.setVisibility(View.GONE);

                        imageView.setVisibility(View.GONE);
                        
                        int w = loadedBitmap.getWidth();  
                        int h = loadedBitmap.getHeight();
                        Matrix matrix = new Matrix();
                        // Scales both axes by screenWidth / w, so the width fills the screen and
                        // the aspect ratio is kept. With w 540, h 800 and a screen 1080 wide, the
                        // factor is 2 and the result is 1080 x 1600.
                        matrix.postScale((float)screenWidth/w, (float)screenWidth/w); //长和宽放大缩小的比例
                        android.graphics.Bitmap resizeBmp = android.graphics.Bitmap.createBitmap(loadedBitmap,0,0,w,h,matrix,true);
                        photoView.setImage(resizeBmp);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });
				
				// 设置点击监听
				photoView.setActionListener(new XXImageView.ActionListener() {
					@Override
					public void onClick(MotionEvent evt, boolean longClick) {
						// Any single tap, with or without the long-click flag, closes the viewer.
						finish();
					}
					
					@Override
					public void onDoubleClick(MotionEvent e) {
						if (zoomClicks%2==1) {
							// Zooms to 2x around the tap point over 400 ms. The next double tap,
							// with zoomClicks even, resets around that point.
							photoView.zoomTo((int)e.getX(), (int)e.getY(), 2.0f, true, 400);
						} else {
							photoView.resetZoom((int)e.getX(), (int)e.getY(), true, 400);
						}
						zoomClicks++;
					}

					@Override
					public void onLongClick(MotionEvent e) {
						// Posts the dialog to the UI thread whatever thread delivers the long
						// press.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(ImagePagerActivity.this);
								builder.setMessage("是否保存图片到系统相册?")
										.setCancelable(false)
										.setPositiveButton("是",new DialogInterface.OnClickListener() {
									@Override
									@Instrumented
									public void onClick(DialogInterface dialog, int which) {
										VdsAgent.onClick(this, dialog, which);
										// loadImageSync blocks, so the download and the save run on
										// a background thread and the result is shown on the UI
										// thread. A null result counts as a failed save.
										final String saveUrl = imageUrls.get(position);
										new Thread(new Runnable() {
											@Override
											public void run() {
												android.graphics.Bitmap b = ImageLoader.getInstance().loadImageSync(saveUrl);
												// The title is "img-ori-" followed by the Date's
												// toString.
												String dateStamp = "img-ori-" + new Date();
												final boolean saved = b != null && MediaStore.Images.Media.insertImage(getContentResolver(), b, 
														dateStamp,"BoreWBImage") != null;
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if(!saved){
															UiUtils.showShortToast("图片保存失败");
														} else {
															UiUtils.showShortToast("图片保存成功");
														}
													}
												});
											}
										}).start();

									}
								}).setNegativeButton("否",new DialogInterface.OnClickListener() {
									@Override
									@Instrumented
									public void onClick(DialogInterface dialog,int id) {
										VdsAgent.onClick(this, dialog, id);
										dialog.cancel();
									}
								});

								AlertDialog dialog=builder.create();
								// builder.create() returns an AlertDialog, so this test is true
								// for any non-null dialog and the else branch shows it through
								// VdsAgent.showDialog.
								if(!(dialog instanceof AlertDialog))
									dialog.show();
								else
									VdsAgent.showDialog((AlertDialog)dialog);
							}
						});
					}
					
					@Override
					public void onRectChanged(boolean longClick, Rect rect) {
					}
				});
				
				// The page view itself is added to the container and returned as the page's key
				// object.
				container.addView(view, 0);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem returned, since each page's key is its
			// view.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches by identity with the view returned from instantiateItem.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}
	}
}
