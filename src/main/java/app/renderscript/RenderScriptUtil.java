package app.renderscript;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;

public final class RenderScriptUtil {

    /**
     * True when the element type of the allocation is compatible with the given element.
     */
    public static boolean isElementCompatible(Allocation allocation, Element element) {
        return allocation.getType().getElement().isCompatible(element);
    }
}
