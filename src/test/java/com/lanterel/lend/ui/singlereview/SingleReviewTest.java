/*
 * Drives the review screen, its apply form and the user and record screens under Robolectric,
 * checking the shown amounts, which activity each button starts and when the form's next button
 * turns on. Each test begins from Host.reset() and reads views by id. The pick helper works the
 * list dialogs that picker fields open. The apply test keeps an ActivityController for the amount
 * page, so that page can be paused and resumed after the form has finished.
 */
package com.lanterel.lend.ui.singlereview;

import static com.lanterel.lend.testing.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.lend.host.Host;
import com.lanterel.lend.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleReviewTest {

  /**
   * Reads a view's text by id; the cast throws if the id names something other than a TextView,
   * and the call fails if the id is absent from the current layout.
   */
  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Checks the three amount labels together. In these tests the interest is 15 per 1000 and due is
   * amount plus interest, so 2000 pairs with 30元 and 2030元.
   */
  private static void assertAmount(Activity activity, String amount, String interest, String due) {
    assertEquals(amount, text(activity, R.id.tv_edu));
    assertEquals(interest, text(activity, R.id.tv_lixi));
    assertEquals(due, text(activity, R.id.tv_pay));
  }

  /** Picks item {@code which} from the list dialog the picker field opens. */
  private static void pick(Activity activity, int id, int which) {
    click(activity.findViewById(id));
    // Relies on the click having just opened the newest dialog; the cast fails if the field opened
    // anything but an appcompat AlertDialog.
    AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
    // No item view is passed; position and row id are both which.
    list.getListView().performItemClick(null, which, which);
    // Runs posted main-looper work, so the dismissal that the item click causes has happened
    // before isShowing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(list.isShowing());
  }

  @Before
  public void setUp() throws Exception {
    // Resets Host before every test so state left by one test does not reach the next.
    Host.reset();
  }

  @Test
  public void arrowsMoveTheAmountOneStepAndShowInterestAndDue() {
    Activity review = Robolectric.setupActivity(SingleReviewActivity.class);
    assertAmount(review, "1000", "15元", "1015元");

    // Left at the starting 1000 leaves all three labels as they were, so the arrows never go below
    // 1000.
    click(review.findViewById(R.id.iv_left));
    assertAmount(review, "1000", "15元", "1015元");

    // Each right click adds 1000: 2000 gives 30元 and 2030元, and 3000 gives 45元 and 3045元.
    click(review.findViewById(R.id.iv_right));
    assertAmount(review, "2000", "30元", "2030元");
    click(review.findViewById(R.id.iv_right));
    assertAmount(review, "3000", "45元", "3045元");
  }

  @Test
  public void applyFormEnablesNextWhenFilledAndConfirmEndsTheFlow() {
    // Kept as a controller rather than a bare activity, so its lifecycle can be driven again once
    // the form has finished.
    ActivityController<SingleReviewActivity> reviewController = Robolectric.buildActivity(SingleReviewActivity.class).setup();
    SingleReviewActivity review = reviewController.get();
    click(review.findViewById(R.id.iv_loan_now));
    // Apply turns off straight after the click, so a second tap cannot start another form while
    // the first is open.
    assertFalse(review.findViewById(R.id.iv_loan_now).isEnabled());
    Intent apply = shadowOf(review).getNextStartedActivity();
    assertEquals(PersonInfoActivity.class.getName(), apply.getComponent().getClassName());

    PersonInfoActivity form = Robolectric.buildActivity(PersonInfoActivity.class, apply).setup().get();
    View next = form.findViewById(R.id.btn_next);
    pick(form, R.id.et_hunyin, 1);
    assertEquals("已婚", text(form, R.id.et_hunyin));
    pick(form, R.id.et_shichang, 3);
    pick(form, R.id.et_xueli, 3);
    assertEquals("本科", text(form, R.id.et_xueli));
    ((EditText) form.findViewById(R.id.et_address)).setText("上海市");
    ((EditText) form.findViewById(R.id.et_detail)).setText("1号");
    ((EditText) form.findViewById(R.id.et_comp)).setText("某公司");
    // Every field except the job is filled at this point, so next must still be off.
    assertFalse(next.isEnabled());
    ((EditText) form.findViewById(R.id.et_job)).setText("职员");
    assertTrue(next.isEnabled());
    // emptying any field disables next again
    ((EditText) form.findViewById(R.id.et_address)).setText("");
    assertFalse(next.isEnabled());
    ((EditText) form.findViewById(R.id.et_address)).setText("上海市");
    assertTrue(next.isEnabled());

    // Next opens a dialog that first shows the animation view while the success view stays gone.
    click(next);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_anim).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.iv_success).getVisibility());
    click(dialog.findViewById(R.id.tv_confirm));
    assertFalse(dialog.isShowing());
    assertTrue(form.isFinishing());

    // back on the amount page, apply can be clicked again
    reviewController.pause().resume();
    assertTrue(review.findViewById(R.id.iv_loan_now).isEnabled());
  }

  @Test
  public void userAndRecordButtonsOpenTheirScreens() {
    Activity review = Robolectric.setupActivity(SingleReviewActivity.class);
    click(review.findViewById(R.id.iv_user));
    Intent user = shadowOf(review).getNextStartedActivity();
    assertEquals(HhgUserInfoActivity.class.getName(), user.getComponent().getClassName());
    click(review.findViewById(R.id.iv_msg));
    Intent record = shadowOf(review).getNextStartedActivity();
    assertEquals(LoanRecordActivity.class.getName(), record.getComponent().getClassName());

    // The record screen opened from here is expected to hold type 1, and it is read straight from
    // the field.
    LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class, record).setup().get();
    assertEquals(1, records.type);
    click(records.findViewById(R.id.left_img));
    assertTrue(records.isFinishing());
    Activity me = Robolectric.buildActivity(HhgUserInfoActivity.class, user).setup().get();
    click(me.findViewById(R.id.left_img));
    assertTrue(me.isFinishing());
  }
}
