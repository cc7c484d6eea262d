/*
 * Selection state on the VIP screen lives in view tags, "y" or "n". The plan layouts and the two
 * payment rows are tagged by the selection modes of this one listener type. The pay mode reads
 * those tags back to choose the plan name and the payment channel. It then requests an order
 * through PayHelper and logs a statistics event. Choosing a plan also rewrites the hint text from
 * that plan's title.
 */
package app.listener;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.vallanex.softdiary.common.utils.PayHelper;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Description: VIP 页面点击监听器，mode 0 选择套餐，1 选择微信支付，2 选择支付宝支付，其他为发起支付
 */

public final class VipOptionClickListener implements View.OnClickListener {
    public final VIPAct activity;
    public final int mode;


    public VipOptionClickListener(VIPAct activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // The clicked view's id is matched against each plan layout's id to decide which
                // plan gets tag "y".
                int id = view.getId();
                // 高亮选中的套餐，其余恢复默认
                for (LinearLayout layout : activity.vipTypeLayouts) {
                    if (layout.getId() == id) {
                        layout.setBackground(activity.getResources().getDrawable(2131230862));
                        layout.setTag("y");
                        continue;
                    }
                    layout.setTag("n");
                    layout.setBackground(activity.getResources().getDrawable(2131230861));
                }
                // This assumes the clicked plan view is a ViewGroup with a TextView title at child
                // 0 and a LinearLayout at child 2; otherwise the casts throw.
                ViewGroup group = (ViewGroup) view;
                LinearLayout priceLayout = (LinearLayout) group.getChildAt(2);
                String title = ((TextView) group.getChildAt(0)).getText().toString();
                try {
                    // The title picks one of three fixed hint texts, and any other title gets a
                    // generic one.
                    switch (title) {
                        case "\u6c38\u4e45\u7248":
                            activity.mHintTv.setText("\u539f\u4ef768\u5143\uff0c\u73b0\u5728\u8d2d\u4e70\u7acb\u4eab\u4f18\u60e0\uff0c\u6c38\u4e45\u4f7f\u7528\u9ad8\u7ea7\u7248");
                            break;
                        case "\u4e00\u5e74\u7248": {
                            // The price text has one symbol character removed and is divided by
                            // 12. For example, "24" gives 2.0; non-numeric text throws
                            // NumberFormatException, which is caught below.
                            float monthly = Float.valueOf(activity.mVipTypeMoneyTv2.getText().toString().replace("\uffe5", ""))
                                    / 12.0F;
                            // The pattern keeps one decimal place, so 29.9 / 12 = 2.4916 is shown
                            // as "2.5".
                            DecimalFormat format = new DecimalFormat("0.0");
                            // fromHtml is used so the font tag colours the monthly amount.
                            activity.mHintTv.setText(Html.fromHtml("\u539f\u4ef729\u5143\uff0c\u73b0\u5728\u8d2d\u4e70\u7acb\u4eab\u4f18\u60e0\uff0c\u6bcf\u6708\u4ec5\u9700<font color='#E0BC66'>"
                                    + format.format(monthly) + "\u5143</font>"));
                        } break;
                        case "\u534a\u5e74\u7248":
                            activity.mHintTv.setText("\u539f\u4ef718\u5143\uff0c\u73b0\u5728\u8d2d\u4e70\u7acb\u4eab\u4f18\u60e0");
                            break;
                        default:
                            activity.mHintTv.setText("\u73b0\u5728\u8d2d\u4e70\u5373\u53ef\u4eab\u53d7\u6d3b\u52a8\u4f18\u60e0");
                            break;
                    }
                } catch (Exception e) {
                    // A parse failure only leaves the hint unchanged; the highlight already
                    // applied stays.
                    e.printStackTrace();
                }
            } break;
            case 1: {
                // The row tags record the chosen channel, and the two icon resources are swapped
                // so only the chosen row shows the selected icon.
                activity.mWxRe.setTag("y");
                activity.mZfbRe.setTag("n");
                activity.mWxIv.setImageResource(2131230906);
                activity.mZfbIv.setImageResource(2131230907);
            } break;
            case 2: {
                activity.mWxRe.setTag("n");
                activity.mZfbRe.setTag("y");
                activity.mZfbIv.setImageResource(2131230906);
                activity.mWxIv.setImageResource(2131230907);
            }  break;
            default: {
                // This default name is used when no plan layout is tagged "y".
                String vipType = "\u6c38\u4e45\u7248";
                for (LinearLayout layout : activity.vipTypeLayouts) {
                    // Every plan layout must already have a tag; a null tag would throw here.
                    if (layout.getTag().equals("y")) {
                        vipType = ((TextView) layout.getChildAt(0)).getText().toString().trim();
                        break;
                    }
                }
                // Any state other than the Alipay row being tagged "y" falls through to a WeChat
                // order, including when neither row was chosen.
                if (activity.mZfbRe.getTag().equals("y")) {
                    PayHelper.getInstance().reqZfbOrderInfo(activity, vipType, activity.payHandler);
                } else {
                    PayHelper.getInstance().reqWeChatOrderInfo(activity, vipType, activity.payHandler);
                }
                try {
                    String openType = activity.getIntent().getStringExtra("open_type");
                    // A missing or blank "open_type" extra is logged as "my".
                    String source = org.apache.commons.lang3.StringUtils.isBlank(openType) ? "my" : openType;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("data", source);
                    // The event is sent after the order request, and its failure is only printed,
                    // so it never blocks payment.
                    StatService.onEvent(activity, "pay_souce", "wu", 1, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }  break;
        }
    }
}
