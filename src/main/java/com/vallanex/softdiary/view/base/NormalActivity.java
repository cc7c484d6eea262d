package com.vallanex.softdiary.view.base;

/**
 * Base of MainAct, DiaryDetailAct and CharPwdCheckAct: the BaseAct template (layout from
 * getContentId, ButterKnife binding, initData, initView, initListen, processLogic).
 */
public abstract class NormalActivity extends BaseAct {
}
