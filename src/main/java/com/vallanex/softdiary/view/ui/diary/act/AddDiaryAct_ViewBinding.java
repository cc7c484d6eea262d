/*
 * Connects the diary editing screen's view fields to the views of its inflated layout, and later
 * disconnects them, through ButterKnife's Unbinder contract. The constructor looks up each id in
 * the given root view and stores the cast view in the matching field of the target screen. unbind
 * nulls those same fields, so the screen stops holding views once it is torn down. Construct once,
 * then call unbind once, because a second unbind throws.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class AddDiaryAct_ViewBinding implements Unbinder {
    /**
     * The screen whose fields are filled. It is kept so unbind can reach it, and unbind sets it to
     * null to mark the bindings as cleared.
     */
    public AddDiaryAct target;

    /**
     * Each lookup searches the subtree of view for the id and casts the result to the given class.
     * If the id is absent or the view has another type, ButterKnife throws an
     * IllegalStateException whose message uses the description string. A layout change that drops
     * or retypes one of these views therefore fails here, at construction.
     */
    public AddDiaryAct_ViewBinding(AddDiaryAct addDiaryAct, View view) {
        this.target = addDiaryAct;
        addDiaryAct.mEditor = Utils.findRequiredViewAsType(view, R.id.editor, "field 'mEditor'", EditText.class);
        addDiaryAct.mPointLin = Utils.findRequiredViewAsType(view, R.id.point_lin, "field 'mPointLin'", LinearLayout.class);
        addDiaryAct.mBKLin = Utils.findRequiredViewAsType(view, R.id.bk_lin, "field 'mBKLin'", LinearLayout.class);
        addDiaryAct.mTabLin = Utils.findRequiredViewAsType(view, R.id.tab_lin, "field 'mTabLin'", LinearLayout.class);
        addDiaryAct.mRedoLin = Utils.findRequiredViewAsType(view, R.id.redo_lin, "field 'mRedoLin'", LinearLayout.class);
        addDiaryAct.mUndoLin = Utils.findRequiredViewAsType(view, R.id.undo_lin, "field 'mUndoLin'", LinearLayout.class);
        addDiaryAct.mDateLin = Utils.findRequiredViewAsType(view, R.id.date_lin, "field 'mDateLin'", LinearLayout.class);
        addDiaryAct.mAddJoinIv = Utils.findRequiredViewAsType(view, R.id.add_join_iv, "field 'mAddJoinIv'", ImageView.class);
        addDiaryAct.mSelectLocLin = Utils.findRequiredViewAsType(view, R.id.select_loc_lin, "field 'mSelectLocLin'", LinearLayout.class);
        // This field is bound as a TextView, so the view with this id in the layout must be a
        // TextView or a subclass of it.
        addDiaryAct.mHintCountLin = Utils.findRequiredViewAsType(view, R.id.hint_count_lin, "field 'mHintCountLin'", TextView.class);
        addDiaryAct.mCancelIv = Utils.findRequiredViewAsType(view, R.id.cancel_iv, "field 'mCancelIv'", ImageView.class);
        addDiaryAct.mTitleDateLin = Utils.findRequiredViewAsType(view, R.id.title_date_lin, "field 'mTitleDateLin'", LinearLayout.class);
        addDiaryAct.mDoneIv = Utils.findRequiredViewAsType(view, R.id.done_iv, "field 'mDoneIv'", ImageView.class);
        addDiaryAct.mLocTv = Utils.findRequiredViewAsType(view, R.id.loc_tv, "field 'mLocTv'", TextView.class);
        addDiaryAct.mWeatherTv = Utils.findRequiredViewAsType(view, R.id.weather_tv, "field 'mWeatherTv'", TextView.class);
        addDiaryAct.mMusicTv = Utils.findRequiredViewAsType(view, R.id.music_tv, "field 'mMusicTv'", TextView.class);
        addDiaryAct.mMusicLin = Utils.findRequiredViewAsType(view, R.id.music_lin, "field 'mMusicLin'", LinearLayout.class);
        addDiaryAct.mWeatherLin = Utils.findRequiredViewAsType(view, R.id.weather_lin, "field 'mWeatherLin'", LinearLayout.class);
        addDiaryAct.mTypeTv = Utils.findRequiredViewAsType(view, R.id.type_tv, "field 'mTypeTv'", TextView.class);
        addDiaryAct.mTypeLin = Utils.findRequiredViewAsType(view, R.id.type_lin, "field 'mTypeLin'", LinearLayout.class);
        addDiaryAct.mTopDayTv = Utils.findRequiredViewAsType(view, R.id.top_day_tv, "field 'mTopDayTv'", TextView.class);
        addDiaryAct.mTopTimeTv = Utils.findRequiredViewAsType(view, R.id.top_time_tv, "field 'mTopTimeTv'", TextView.class);
        addDiaryAct.mStateLin = Utils.findRequiredViewAsType(view, R.id.state_lin, "field 'mStateLin'", LinearLayout.class);
        addDiaryAct.mStateTv = Utils.findRequiredViewAsType(view, R.id.state_tv, "field 'mStateTv'", TextView.class);
        // The image, video and voice lists are bound here only as RecyclerViews; this class
        // attaches no adapter or layout manager to them.
        addDiaryAct.mImgRv = Utils.findRequiredViewAsType(view, R.id.img_rv, "field 'mImgRv'", RecyclerView.class);
        addDiaryAct.mVideoRv = Utils.findRequiredViewAsType(view, R.id.video_rv, "field 'mVideoRv'", RecyclerView.class);
        addDiaryAct.mVoiceRv = Utils.findRequiredViewAsType(view, R.id.voice_rv, "field 'mVoiceRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the method clear the field and still reach the
        // screen to null its view fields.
        AddDiaryAct addDiaryAct = this.target;
        // A null target means unbind has already run, so a repeated call fails at once instead of
        // silently doing nothing.
        if (addDiaryAct == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every field set in the constructor is nulled here. A field added to one list must be
        // added to the other, or the screen keeps a reference to that view after unbinding.
        addDiaryAct.mEditor = null;
        addDiaryAct.mPointLin = null;
        addDiaryAct.mBKLin = null;
        addDiaryAct.mTabLin = null;
        addDiaryAct.mRedoLin = null;
        addDiaryAct.mUndoLin = null;
        addDiaryAct.mDateLin = null;
        addDiaryAct.mAddJoinIv = null;
        addDiaryAct.mSelectLocLin = null;
        addDiaryAct.mHintCountLin = null;
        addDiaryAct.mCancelIv = null;
        addDiaryAct.mTitleDateLin = null;
        addDiaryAct.mDoneIv = null;
        addDiaryAct.mLocTv = null;
        addDiaryAct.mWeatherTv = null;
        addDiaryAct.mMusicTv = null;
        addDiaryAct.mMusicLin = null;
        addDiaryAct.mWeatherLin = null;
        addDiaryAct.mTypeTv = null;
        addDiaryAct.mTypeLin = null;
        addDiaryAct.mTopDayTv = null;
        addDiaryAct.mTopTimeTv = null;
        addDiaryAct.mStateLin = null;
        addDiaryAct.mStateTv = null;
        addDiaryAct.mImgRv = null;
        addDiaryAct.mVideoRv = null;
        addDiaryAct.mVoiceRv = null;
    }
}
