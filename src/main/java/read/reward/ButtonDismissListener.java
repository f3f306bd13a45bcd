/*
 * Closes the given rule dialog on click, allowing state loss so dismissal works after the state is
 * saved.
 */
package read.reward;

import android.view.View;

public class ButtonDismissListener implements View.OnClickListener {

  public final RewardRuleDialog dialog;

  public ButtonDismissListener(RewardRuleDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismissAllowingStateLoss();
  }
}
