/*
 * Shows a list of photo URLs in a full-screen pager, with the title taken from the arguments.
 * readArguments reads the URL list, createView builds the pager in code as the whole content view,
 * and initViews attaches an adapter that shares that list. The adapter makes one page per URL by
 * inflating an item layout. Each page view doubles as its own key for add, match and remove.
 * ImageSwitchListener is an image-loading callback that flips a ViewSwitcher to its next child
 * once an image has loaded.
 */
package com.zenvirio.mars.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

public class AlbumShowFragment extends BaseFragment {

    private String title;
    private ViewPager pager;
    /**
     * Starts empty, but readArguments replaces it with the list from the bundle.
     */
    private List<String> photoUrls = new ArrayList<String>();

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        // Unchecked cast: "_DATA" must hold a serializable List of String, and the adapter calls
        // size() on it.
        photoUrls = (List<String>) args.getSerializable("_DATA");
        title = args.getString("_TITLE");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager is built in code and given MATCH_PARENT params, so it alone fills the
        // fragment.
        pager = new HackyViewPager(container.getContext());
        pager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return pager;
    }

    @Override
    protected void initViews(View contentView) {
        // The adapter keeps this same list reference, so getCount reflects the list as it is when
        // the pager asks.
        pager.setAdapter(new SamplePagerAdapter(this, photoUrls));
    }

    public static class SamplePagerAdapter extends PagerAdapter {
        /**
         * Static, so every adapter instance shares the one loader instance.
         */
        private static ImageLoader imageLoader = ImageLoader.getInstance();

        private List<String> photoUrls = new ArrayList<String>();
        private Fragment fragment;
        
        public SamplePagerAdapter(Fragment fragment, List<String> photos){
        	this.fragment = fragment;
            this.photoUrls = photos;
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }
        
        /**
         * Inflates without attaching and then adds the view itself, because a PagerAdapter page
         * must be in the container when instantiateItem returns; position is not used, so every
         * page gets the same layout.
         */
        public View createPageView(ViewGroup container, int position) {
			View ret = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_album_show_item, container, false);
			container.addView(ret, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return ret;
		}
        
        

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	View view = createPageView(container, position);
            // The page view is returned as the key object, which is why isViewFromObject compares
            // by identity and destroyItem casts the key back to a View to remove it.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    
    public static class ImageSwitchListener implements ImageLoadingListener{
    	private ViewSwitcher switcher;

    	public ImageSwitchListener(ViewSwitcher switcher) {
    		this.switcher = switcher;
    	}

    	@Override
    	public void onLoadingStarted(String imageUri, View view) {
    		
    	}
    	
    	@Override
    	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    		
    	}
    	
    	@Override
    	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    		// Only a completed load advances the switcher; if a load fails or is cancelled, the
    		// current child stays shown.
    		switcher.showNext();
    	}
    	
    	@Override
    	public void onLoadingCancelled(String imageUri, View view) {
    		
    	}
    }
}
