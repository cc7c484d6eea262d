// Stand-in for NiceSpinner (org.angmarch.views, not served): item picked in the drop-down.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
