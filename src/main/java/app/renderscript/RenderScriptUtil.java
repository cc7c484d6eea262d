/*
 * Reports whether an Allocation's element type is compatible with the given RenderScript Element.
 */
package app.renderscript;

import android.renderscript.Allocation;
import android.renderscript.Element;

public final class RenderScriptUtil {

    public static boolean isElementCompatible(Allocation allocation, Element element) {
        return allocation.getType().getElement().isCompatible(element);
    }
}
