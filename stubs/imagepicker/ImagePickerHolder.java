// Stand-in for lcw ImagePicker's entry singleton (com.lcw.library.imagepicker, not served; named
// here as the app names it); the settings themselves live in pickerconfig.PickerConfig.
package imagepicker;

public class ImagePickerHolder {

    public static ImagePickerHolder instance;

    public ImagePickerHolder(int flags) {
    }
}
