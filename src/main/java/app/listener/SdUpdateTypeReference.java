/*
 * A fastjson TypeReference fixed to SdUpdate for parsing JSON into that type; the activity
 * argument is not used.
 */
package app.listener;

import com.alibaba.fastjson.TypeReference;
import com.vallanex.softdiary.common.model.SdUpdate;
import com.vallanex.softdiary.view.ui.my.act.ShareAct;

public class SdUpdateTypeReference extends TypeReference<SdUpdate> {
    public SdUpdateTypeReference(ShareAct activity) {
    }
}
