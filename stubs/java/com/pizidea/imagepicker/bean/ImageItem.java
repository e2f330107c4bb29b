// Stand-in for the image picker library's ImageItem (com.pizidea.imagepicker.bean), which no
// registry serves: one image of the device, as ImagesGridFragment lists it.
package com.pizidea.imagepicker.bean;

public class ImageItem {
    public final String path;
    public final String name;
    public final long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
