/*
 * Shows a looping image carousel with a row of dots below it. setData replaces the adapter, fills
 * it with items and rebuilds the dots. With two or more items, the adapter reports
 * Integer.MAX_VALUE pages and maps each page to an item by modulo, so swiping never reaches an
 * end, and auto scrolling is started. Each page change works out the item index and rebuilds the
 * dots with that one selected. With no items the whole view is hidden; with one item it neither
 * scrolls nor shows dots.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvirio.mars.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class BannerView extends ZoomFrameLayout {

	/**
	 * Supplies one slide: the page loads getImgUrl, and onClick runs when that page is tapped.
	 */
	public interface BannerItem {
		public void onClick();

		public String getImgUrl();

	}

	private RadioGroup indicatorGroup;

	private XViewPager viewPager;

	private BannerPagerAdapter adapter;

	/**
	 * One ImageLoader instance shared by all banners; it must be initialised with a configuration
	 * before the first image is displayed.
	 */
	public static final ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Dots made by createIndicator, in creation order; updateIndicators clears the list before
	 * each rebuild.
	 */
	private List<RadioButton> indicators = new ArrayList<RadioButton>();

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {
		// 初始化ViewPager
		viewPager = new XViewPager(getContext(), null);
		addView(viewPager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Lets child views draw beyond their own bounds instead of being clipped.
		setClipChildren(false);

        indicatorGroup = new RadioGroup(getContext());
		FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		pp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		indicatorGroup.setGravity(Gravity.CENTER);
		indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
		addView(indicatorGroup, pp);
		adapter = new BannerPagerAdapter();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Example: with 3 items the first page shown is 6144, and 6144 % 3 = 0 checks dot
				// 0; page 6145 checks dot 1.
				indicatorGroup.check(position % adapter.getItemCount());
				Log.i("infos",position %adapter.getItemCount()+"--onPageSelected--");
				updateIndicators(position % adapter.getItemCount());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		viewPager.setAdapter(adapter);
	}

	class BannerPagerAdapter extends PagerAdapter {
		private List<BannerItem> items = new ArrayList<BannerItem>();
		/**
		 * One cached view per item, at the same index as in items; setItems fills it with nulls
		 * and instantiateItem creates the views when first needed.
		 */
		private List<XImageView> imageViews = new ArrayList<XImageView>();

		/**
		 * RGB_565 uses half the bitmap memory of ARGB_8888 but has no alpha; empty or failed URLs
		 * show the default activity image.
		 */
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.default_activity_img)
				.showImageOnFail(R.drawable.default_activity_img)
				.build();

		private BannerPagerAdapter(){};

		public void setItems(List<? extends BannerItem> items) {
			clearItems();
			this.items.addAll(items);
			int count = items.size();
			for (int i = 0; i < count; i++) {
				imageViews.add(null);
			}
			notifyDataSetChanged();
			// Starting at count * 2048 puts the pager far from both ends and on a page whose
			// modulo is 0, so the first item shows and the user can also swipe backwards. Example:
			// 3 items start at page 6144.
			if (getItemCount() > 1) {
				viewPager.setCurrentItem(getItemCount() * 2048);
				startAutoScroll();
			} else {
				stopAutoScroll();
			}
		}

		public int getItemCount() {
			return items.size();
		}

		public void clearItems() {
			items.clear();
			imageViews.clear();
			stopAutoScroll();
		}

		/**
		 * Two or more items give an effectively endless pager; zero or one item gives exactly that
		 * many pages.
		 */
		@Override
		public int getCount() {
			int count = getItemCount();
			return count >= 2 ? Integer.MAX_VALUE : count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int realPosition = position % getItemCount();
			XImageView imageView = imageViews.get(realPosition);
			final BannerItem item = items.get(realPosition);
			// A new view is made when none is cached or the cached one is still attached to a
			// parent. This happens when two live pages map to the same item, for example with only
			// two items, and a view can have only one parent.
			if (imageView == null
					|| imageView.getParent() instanceof ViewGroup) {
				imageView = new XImageView(getContext());
				imageView.setOnClickListener( new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						item.onClick();
					}
				});
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.set(realPosition, imageView);
			}
			
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			final String imgUrl = item.getImgUrl();
			// The image is requested again each time a page is instantiated; the memory and disk
			// caching in displayOptions serves repeat loads.
			imageLoader.displayImage(imgUrl, imageView, displayOptions);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and recreate every page on
			// notifyDataSetChanged, so replaced items always show.
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			// getCount is 0 only when there are no items; the banner is hidden then and shown
			// again once items arrive.
			if (getCount() == 0)
				setVisibility(View.GONE);
			else
				setVisibility(View.VISIBLE);
			super.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新图片下方的指示点
	 */
	private void updateIndicators(int selectedIndex) {
		// Every dot is rebuilt on each page change; with fewer than two items the row is only
		// emptied.
		indicatorGroup.removeAllViews();
		int count = adapter.getItemCount();
		if (count > 1) {
			// Dot size is one fortieth of the screen width. On a 1080 px wide screen a dot is 27
			// px and the selected one is 54 by 27 px, with 13 px on each side and 27 px below the
			// row.
			int size = getContext().getResources().getDisplayMetrics().widthPixels / 40;
			indicators.clear();
			for (int i = 0; i < count; i++) {
				RadioButton button = null;
				// The cache is cleared above, so createIndicator rebuilds the dots with the
				// selected one wide, and the cache never holds more than count buttons.
				if (indicators.size() == count) {
					button = indicators.get(i);
				} else {
					button = createIndicator(i, selectedIndex, size);
				}
				indicatorGroup.addView(button);
			}
			// The cast relies on the FrameLayout.LayoutParams given in initViews still being the
			// group's layout params.
			ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) indicatorGroup
					.getLayoutParams();
			layoutParam.bottomMargin = size;
		}
	}

	/**
	 * Makes one dot whose id is i, so that RadioGroup.check(position) can select it; the selected
	 * dot is twice as wide. Each dot made is also appended to indicators.
	 */
	private RadioButton createIndicator(int i, int selectedIndex, int size) {
		RadioButton button = new RadioButton(getContext());
		button.setBackgroundResource(R.drawable.point_selector);
		// A drawable with no bitmap hides the standard radio circle, leaving only the
		// point_selector background to show the state.
		button.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		button.setId(i);
		button.setPadding(0,0,0,0);
        if (i == selectedIndex) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size * 2, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            button.setLayoutParams(params);
            button.setChecked(true);
        } else {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            button.setLayoutParams(params);
        }
		indicators.add(button);
		return button;
	}
	//设置数据后刷新指示点
	private void refreshIndicators() {
		// Runs right after setData, before any page change, so it marks dot 0, matching the start
		// page chosen in setItems.
		indicatorGroup.removeAllViews();
		int count = adapter.getItemCount();
		if(count>1) {
			int size = getContext().getResources().getDisplayMetrics().widthPixels / 40;
			for (int i = 0; i < count; i++) {
				RadioButton button = createIndicator(i, 0, size);
				indicatorGroup.addView(button);
			}
			ViewGroup.MarginLayoutParams layoutParam =(ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
			layoutParam.bottomMargin = size;
		}
	}

	private RadioButton createDefaultIndicator(int id, int size) {
		RadioButton button = new RadioButton(getContext());
		button.setBackgroundResource(R.drawable.point_selector);
		button.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		button.setId(id);
		button.setPadding(0, 0, 0, 0);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
		params.leftMargin = size / 2;
		params.rightMargin = size / 2;
		button.setLayoutParams(params);
		if (id == 0) {
			button.setChecked(true);
		}
		return button;
	}
	/**
	 * 设定数据，多于一张时自动播放
	 * @param items
	 */
	public void setData(List<? extends BannerItem> items) {
		// The old adapter is emptied, which also stops auto scrolling. A fresh adapter is then
		// set, so the pager drops all old pages before the new items are added.
		if (adapter != null) {
			adapter.clearItems();
		}
          {
			  adapter = new BannerPagerAdapter();
			  viewPager.setAdapter(adapter);
        }
		adapter.setItems(items);
		refreshIndicators();
	}

	public void startAutoScroll() {
		// Scrolling starts only when there are at least two items.
		if (getCount() > 1)
			viewPager.startAutoScroll();
	}

	/**
	 * Counts the real items, not the pager's page count, which can be Integer.MAX_VALUE.
	 */
	public int getCount() {
		return adapter.getItemCount();
	}

	public void stopAutoScroll() {
		viewPager.stopAutoScroll();
	}

}
