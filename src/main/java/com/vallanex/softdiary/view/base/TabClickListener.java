/*
 * A click listener for MainAct's tabs: tab 0, 1 and 2 show the diary, everyday and found
 * fragments, and any other value, such as the 3 that MainAct gives the my tab, shows the my
 * fragment.
 */
package com.vallanex.softdiary.view.base;

import android.view.View;

import com.vallanex.softdiary.common.enums.FragmentEnum;

public final class TabClickListener
  implements android.view.View.OnClickListener
{

  public final int tab;
  public final MainAct activity;

  @Override
  public final void onClick(View view)
  {
    switch(this.tab)
    {
    default:
      activity.showFragment(FragmentEnum.my);
      return;

    case 0:
      activity.showFragment(FragmentEnum.diary);
      return;

    case 1:
      activity.showFragment(FragmentEnum.everyday);
      return;

    case 2:
      activity.showFragment(FragmentEnum.found);
      break;
    }
  }

  public TabClickListener(MainAct mainAct, int tab)
  {
    this.tab = tab;
    activity = mainAct;
  }
}
