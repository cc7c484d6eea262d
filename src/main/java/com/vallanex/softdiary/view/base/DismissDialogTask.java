/*
 * A Runnable that dismisses a LoadDialog later: mode 0 routes it through BaseAct.dismissDialog,
 * and any other mode routes it through NormalActivity.dismissDialog.
 */
package com.vallanex.softdiary.view.base;

import com.vallanex.softdiary.view.dialog.LoadDialog;

public final class DismissDialogTask
  implements Runnable
{

  public final int mode;
  public final LoadDialog dialog;

  @Override
  public final void run()
  {
    switch(this.mode)
    {
    default:
      NormalActivity.dismissDialog(this.dialog);
      return;

    case 0:
      BaseAct.dismissDialog(this.dialog);
      break;
    }
  }

  public DismissDialogTask(LoadDialog dialog, int mode)
  {
    this.mode = mode;
    this.dialog = dialog;
  }
}
