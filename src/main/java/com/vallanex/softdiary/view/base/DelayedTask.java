/*
 * A Runnable that runs one of two deferred actions chosen by its constructor: mode 0 clears a
 * MainAct's exit flag, and mode 1 hands the dialog to AddDiaryDataDialog.onDelayed.
 */
package com.vallanex.softdiary.view.base;

import com.vallanex.softdiary.view.dialog.AddDiaryDataDialog;

public final class DelayedTask
  implements Runnable
{

  public final int mode;
  public final Object target;

  @Override
  public final void run()
  {
    switch(mode)
    {
    default:
      AddDiaryDataDialog.onDelayed((AddDiaryDataDialog)target);
      return;

    case 0:
      ((MainAct)target).resetExitFlag();
      break;
    }
  }

  public DelayedTask(MainAct mainAct)
  {
    mode = 0;
    target = mainAct;
  }

  public DelayedTask(AddDiaryDataDialog dialog)
  {
    mode = 1;
    target = dialog;
  }
}
