/*
 * Plain mutable holder for a list item's title, subtitle, image URL and either a count or a remark
 * text, with a getter and a setter for each field.
 */
package unnamed;

public class ItemInfo {


    private String title;
    private String subtitle;
    private int count;
    private String imageUrl;
    private String remark;

    /**
     * Count form; remark stays null.
     */
    public ItemInfo(String title, String subtitle, int count, String imageUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.imageUrl = imageUrl;
    }

    /**
     * Remark form; count stays 0. The remark comes third and imageUrl last, matching the parameter
     * order of the count form.
     */
    public ItemInfo(String title, String subtitle, String remark, String imageUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
