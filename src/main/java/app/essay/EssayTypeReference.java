/*
 * Fixes the fastjson TypeReference generic argument to SdEveryday, so the captured type can be
 * used to parse JSON into that model.
 */
package app.essay;

import com.vallanex.softdiary.common.model.SdEveryday;
import com.vallanex.softdiary.view.ui.everyday.EssayDetailAct;

public class EssayTypeReference extends
        com.alibaba.fastjson.TypeReference<SdEveryday> { 
    
    public EssayTypeReference(EssayDetailAct act) {}
}
