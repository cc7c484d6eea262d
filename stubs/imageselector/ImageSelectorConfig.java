// Stand-in for MultiImageSelector's settings (me.nereo.multi_image_selector, not served; named
// here as the app names it): what the next MultiImageSelectorActivity is started with.
package imageselector;

public class ImageSelectorConfig {

    public static ImageSelectorConfig instance;

    public boolean showCamera = true;
    public int maxSelectCount = 9;
    /** 0: pick one, 1: pick several. */
    public int selectCountMode = 1;
}
