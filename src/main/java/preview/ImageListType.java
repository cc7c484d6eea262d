package preview;

import com.google.gson.reflect.TypeToken;
import com.vallanex.softdiary.view.ui.diary.act.PreviewAct;

import java.util.List;

/**
 * Gson type of the image path list that PreviewAct receives as JSON.
 */
public class ImageListType extends TypeToken<List<String>> {
    /**
     * Subclassing TypeToken keeps List<String> in the class signature, where Gson reads it.
     */
    public ImageListType(PreviewAct activity) {
    }
}
