/*
 * Shows reward rules from the cached config's rule popup, one item per rule with an optional title
 * and its text lines, plus a styled confirm button that dismisses the dialog. onCreateView builds
 * the content from the config, onStart sizes the window to the screen width less side margins, and
 * show adds a new instance through a commit that tolerates state loss.
 */
package read.reward;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.readsdk.R;
import com.lordara.readsdk.bean.ButtonBean;
import com.lordara.readsdk.bean.ConfigBean500200;
import com.lordara.readsdk.bean.RuleBean;
import com.lordara.readsdk.bean.RulePopupBean;

import java.util.List;

import read.core.AppGlobals;

public class RewardRuleDialog extends DialogFragment {

  public LinearLayout ruleContainer;
  public TextView sureButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.readsdk_dialog_reward_rule, container, false);
    ruleContainer = view.findViewById(R.id.layout_list);
    sureButton = view.findViewById(R.id.btn_sure);
    sureButton.setOnClickListener(new ButtonDismissListener(this));
    // The cached config must be present when the view is created, as it is used without a null
    // check; a missing rule popup leaves the inflated layout as is.
    ConfigBean500200 configBean = (ConfigBean500200) AppGlobals.getCachedConfig("", 3);
    RulePopupBean rulePopupBean = configBean.getNeteaseRulePopup();

    if (rulePopupBean != null) {
      List<RuleBean> rules = rulePopupBean.getRule();
      if (rules == null || rules.size() == 0) {
        ruleContainer.setVisibility(View.GONE);
      } else {
        ruleContainer.setVisibility(View.VISIBLE);
        for (RuleBean ruleBean : rules) {
          // Each item is added before its title and contents are filled, so rules appear in list
          // order.
          View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.readsdk_item_reward_rule, ruleContainer, false);
          ruleContainer.addView(itemView);

          TextView titleView = itemView.findViewById(R.id.tv_title);
          LinearLayout contentListLayout = itemView.findViewById(R.id.layout_content);

          String title = ruleBean.getTitle();
          if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
          } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
          }

          List<String> contents = ruleBean.getText();
          if (contents == null || contents.size() == 0) {
            contentListLayout.setVisibility(View.GONE);
          } else {
            contentListLayout.setVisibility(View.VISIBLE);
            for (String contentString : contents) {
              // ruleContainer serves only as the inflation parent; the view is added to the item's
              // content layout with new full-width parameters and an AppGlobals.dp(12) top margin,
              // which replace any from the item layout.
              TextView contentTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.readsdk_item_reward_rule_content, ruleContainer, false);
              contentTextView.setText(contentString);
              LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              layoutParams.topMargin = AppGlobals.dp(12.0F);
              contentListLayout.addView(contentTextView, layoutParams);
            }
          }
        }
      }

      ButtonBean buttonBean = rulePopupBean.getButton();
      if (buttonBean == null) {
        // With the button hidden the dialog closes only with back, since outside touches are
        // ignored in onStart.
        sureButton.setVisibility(View.GONE);
      } else {
        sureButton.setText(buttonBean.getText());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(AppGlobals.dp(20.0F));
        // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise, aborting view creation.
        drawable.setColor(Color.parseColor(buttonBean.getColor()));
        sureButton.setBackground(drawable);
      }
    }
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Screen width minus AppGlobals.dp(48) on each side; if that returns 144, a 1080-pixel screen
    // gives 792 pixels.
    params.width = AppGlobals.context.getResources().getDisplayMetrics().widthPixels - (AppGlobals.dp(48.0F) * 2);
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(true);
    window.setBackgroundDrawable(null);
  }

  public static void show(FragmentManager fragmentManager) {
    RewardRuleDialog dialog = new RewardRuleDialog();
    // No existing instance is checked, so each call adds another dialog under the same tag; the
    // state-loss commit avoids an exception after state is saved, but the add may be lost on
    // restore.
    fragmentManager
        .beginTransaction()
        .add(dialog, RewardRuleDialog.class.getSimpleName())
        .commitAllowingStateLoss();
  }
}
