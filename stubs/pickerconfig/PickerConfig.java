// Stand-in for lcw ImagePicker's settings (com.lcw.library.imagepicker, not served; named here as
// the app names it): read by ImagePickerActivity when it starts. cropMode is kept but not used.
package pickerconfig;

import com.lcw.library.imagepicker.utils.ImageLoader;

public class PickerConfig {

    private static final PickerConfig INSTANCE = new PickerConfig();

    public String folderTitle;
    public boolean onlySingleSelectable;
    public boolean cropMode;
    public boolean showCamera;
    /** true: the picker lists videos, false: images. */
    public boolean showVideo;
    public ImageLoader imageLoader;

    public static PickerConfig getInstance() {
        return INSTANCE;
    }
}
