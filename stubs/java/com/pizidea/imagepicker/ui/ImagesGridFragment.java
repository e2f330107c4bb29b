// Stand-in for the image picker library's ImagesGridFragment (com.pizidea.imagepicker.ui), which no
// registry serves. A grid of the device's images (MediaStore, newest first) as square thumbnails,
// after a camera cell at position 0 when the app's picker selection (unnamed.SelectionManager) shows
// the camera. Every tap goes to the listener set with a(...) with its grid position; in the
// selection's single-pick mode (0) a tap on an image also ends the pick with that image: the
// selection is told, and the hosting screen closes with RESULT_OK.
package com.pizidea.imagepicker.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pizidea.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SelectionManager;

public class ImagesGridFragment extends Fragment {
    private static final int COLUMNS = 3;

    private AdapterView.OnItemClickListener onItemClickListener;
    private final List<ImageItem> images = new ArrayList<ImageItem>();

    public void a(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        loadImages(context);
        final int first = SelectionManager.getInstance().isShowCamera() ? 1 : 0;
        final int size = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return first + images.size();
            }

            @Override
            public ImageItem getItem(int position) {
                return position < first ? null : images.get(position - first);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(parent.getContext());
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                if (position < first) {
                    view.setImageResource(android.R.drawable.ic_menu_camera);
                } else {
                    view.setImageBitmap(decodeThumbnail(getItem(position).path, size));
                }
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                SelectionManager selection = SelectionManager.getInstance();
                if (position >= first && selection.getSelectMode() == 0) {
                    selection.notifyImagesPicked(Collections.singletonList(images.get(position - first)));
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        return grid;
    }

    private void loadImages(Context context) {
        images.clear();
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // no permission to read the device's images: the grid stays empty
            return;
        }
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(new ImageItem(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
    }

    private static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
