// Stand-in for the image picker library's ImageItem (com.pizidea.imagepicker.bean), which no
// registry serves: one image of the device, by its file path, as ImagesGridFragment lists it.
package com.pizidea.imagepicker.bean;

public class ImageItem {
    public final String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
