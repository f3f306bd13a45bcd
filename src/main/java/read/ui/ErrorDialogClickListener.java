/*
 * Click handler that shows a RewardRuleDialog over ReadActivity, adding it through the support
 * fragment manager with the dialog's class name as tag.
 */
package read.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lordara.readsdk.read.ReadActivity;

import read.reward.RewardRuleDialog;

public class ErrorDialogClickListener implements View.OnClickListener {

    public final ReadActivity activity;

    public ErrorDialogClickListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RewardRuleDialog dialog = new RewardRuleDialog();
        // commitAllowingStateLoss lets the add proceed even after the activity has saved its
        // state, though the dialog is then not restored with that state.
        fm.beginTransaction().add(dialog, RewardRuleDialog.class.getSimpleName()).commitAllowingStateLoss();
    }
}
