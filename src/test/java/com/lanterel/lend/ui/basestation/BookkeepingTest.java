/*
 * Tests the bookkeeping screens against the app's local bill table: the list screen, the note
 * screen that builds a bill through two edit screens and a date picker, the detail screen, and the
 * checks on empty fields. Every activity is built through start, which records its controller so
 * that destroy can tear each one down after the test, and Host.reset runs before each test. The
 * edit helper plays the round trip to an edit screen by hand: it builds the requested screen,
 * saves there, and passes the result back to the note with receiveResult.
 */
package com.lanterel.lend.ui.basestation;

import static com.lanterel.lend.testing.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanterel.lend.host.Host;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.testing.Ui;
import com.lanterel.lend.ui.basestation.activity.BaseStationActivity;
import com.lanterel.lend.ui.basestation.activity.BillDetailActivity;
import com.lanterel.lend.ui.basestation.activity.ModifyBillingAmountActivity;
import com.lanterel.lend.ui.basestation.activity.ModifyDescriptionActivity;
import com.lanterel.lend.ui.basestation.activity.WriteANoteActivity;
import com.lanterel.lend.ui.basestation.bean.BillBean;
import com.lanterel.lend.ui.basestation.bean.BillBeanDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookkeepingTest {

  /**
   * Ui.click also idles the main looper, so the click's posted work has run before the test reads
   * the screen or clicks again.
   */
  private static void click(Activity activity, int id) {
    Ui.click(activity.findViewById(id));
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * A new list for each test, since JUnit builds a fresh instance per test method; it holds
   * controllers in the order the activities were started.
   */
  private final List<ActivityController<?>> started = new ArrayList<>();

  private <T extends Activity> T start(Class<T> cls, Intent intent) {
    // setup takes the activity through create, start and resume before it is returned, so its
    // views and listeners are ready for clicks.
    ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
    started.add(controller);
    return controller.get();
  }

  /** Destroyed so that no list screen stays registered on the EventBus for the next test. */
  @After
  public void destroy() {
    for (ActivityController<?> controller : started) {
      controller.destroy();
    }
  }

  /**
   * Looked up through App on each call rather than kept in a field; the assertions read the same
   * table the screens write.
   */
  private static BillBeanDao dao() {
    return App.getDaoSession().getBillBeanDao();
  }

  /** Opens the edit screen WriteANote started for a result, types the text, saves, hands the result back. */
  private void edit(WriteANoteActivity note, int rowId, Class<? extends Activity> cls, int editId, String value) {
    // Clicking the row makes WriteANote start an edit screen for a result. The request is taken
    // off the shadow's queue, and the next line checks that it names the expected class.
    click(note, rowId);
    Intent started = shadowOf(note).getNextStartedActivityForResult().intent;
    assertEquals(cls.getName(), started.getComponent().getClassName());
    // The edit screen is built from that very intent, so it gets whatever extras WriteANote put in
    // it.
    Activity screen = start(cls, started);
    ((EditText) screen.findViewById(editId)).setText(value);
    click(screen, R.id.tv_save_note);
    // Saving must finish the edit screen. The result code and intent it set are then given to the
    // note through receiveResult, which matches them to the original request and runs the note's
    // onActivityResult.
    assertTrue(screen.isFinishing());
    shadowOf(note).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
  }

  @Before
  public void setUp() throws Exception {
    // Must run before any screen is built, because screens use the library statics that earlier
    // tests in this JVM left behind.
    Host.reset();
  }

  @Test
  public void writeANoteStoresTheBillAndTheListRefreshes() {
    // The table starts empty, so the list screen shows its empty-state image instead of the list.
    BaseStationActivity station = start(BaseStationActivity.class, null);
    assertEquals(View.VISIBLE, station.findViewById(R.id.iv_monthly_bill_null).getVisibility());

    // The button is disabled once clicked, and the intent started by the station is used to build
    // the note screen.
    click(station, R.id.btn_write_a_note);
    assertFalse(station.findViewById(R.id.btn_write_a_note).isEnabled());
    WriteANoteActivity note = start(WriteANoteActivity.class, shadowOf(station).getNextStartedActivity());

    // Each field is filled through its own edit screen; the note then shows the returned values in
    // its rows, as checked below.
    edit(note, R.id.tv_description, ModifyDescriptionActivity.class, R.id.et_description, "午饭");
    edit(note, R.id.tv_billing_amount, ModifyBillingAmountActivity.class, R.id.et_billing_amount, "12.5");
    assertEquals("午饭", text(note, R.id.tv_description));
    assertEquals("12.5", text(note, R.id.tv_billing_amount));

    // Tapping the date row shows a dialog with three NumberPickers opened on today. The year range
    // is 2018 to 2031, and the day maximum follows the current month, so in April getActualMaximum
    // gives 30.
    click(note, R.id.tv_billing_date);
    Dialog picker = ShadowDialog.getLatestDialog();
    NumberPicker year = picker.findViewById(R.id.np_year);
    NumberPicker month = picker.findViewById(R.id.np_month);
    NumberPicker day = picker.findViewById(R.id.np_day);
    Calendar today = Calendar.getInstance();
    assertEquals(today.get(Calendar.YEAR), year.getValue());
    assertEquals(today.get(Calendar.MONTH) + 1, month.getValue());
    assertEquals(today.get(Calendar.DAY_OF_MONTH), day.getValue());
    assertEquals(2018, year.getMinValue());
    assertEquals(2031, year.getMaxValue());
    assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), day.getMaxValue());
    // Values are set directly on the pickers. Confirm closes the dialog and writes the date
    // zero-padded, so year 2024, month 3 and day 5 show as 2024-03-05.
    year.setValue(2024);
    month.setValue(3);
    day.setValue(5);
    Ui.click(picker.findViewById(R.id.tv_confirm));
    assertFalse(picker.isShowing());
    assertEquals("2024-03-05", text(note, R.id.tv_billing_date));

    // Saving shows the success toast, finishes the note and stores exactly one BillBean, with
    // description, amount and date all kept as strings.
    click(note, R.id.tv_save_note);
    assertEquals("账单保存成功！", toast());
    assertTrue(note.isFinishing());
    List<BillBean> bills = dao().loadAll();
    assertEquals(1, bills.size());
    assertEquals("午饭", bills.get(0).getDes());
    assertEquals("12.5", bills.get(0).getAmount());
    assertEquals("2024-03-05", bills.get(0).getDate());

    // MessageEvent 35 "1001" refreshed the list screen
    assertEquals(View.VISIBLE, station.findViewById(R.id.rv_monthly_bill).getVisibility());
    assertEquals(View.INVISIBLE, station.findViewById(R.id.iv_monthly_bill_null).getVisibility());
    assertEquals(1, ((RecyclerView) station.findViewById(R.id.rv_monthly_bill)).getAdapter().getItemCount());
  }

  @Test
  public void listShowsNewestFirstTotalSumsExactlyAndClickOpensDetail() {
    // One bill is inserted before the list screen is built and two after. The later two appear
    // only because the MessageEvent of type 35 with "1001" makes the screen reload. The count
    // stays 3 after the second event, which carries "other".
    dao().insert(new BillBean(null, "早饭", "12.5", "2024-03-01"));
    BaseStationActivity station = start(BaseStationActivity.class, null);
    dao().insert(new BillBean(null, "车费", "0.1", "2024-03-02"));
    dao().insert(new BillBean(null, "水", "0.2", "2024-03-03"));
    EventBus.getDefault().post(new MessageEvent(35, "1001", ""));
    EventBus.getDefault().post(new MessageEvent(35, "other", ""));

    RecyclerView list = station.findViewById(R.id.rv_monthly_bill);
    // The list is measured and laid out by hand at 1080 by 1920 so that view holders exist for
    // positions 0 to 2; without a layout, findViewHolderForAdapterPosition finds none.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    assertEquals(3, list.getAdapter().getItemCount());
    // Newest date first: 2024-03-03 is at position 0 and 2024-03-01 at position 2.
    View first = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("水", ((TextView) first.findViewById(R.id.tv_bill_des)).getText().toString());
    assertEquals("0.2", ((TextView) first.findViewById(R.id.tv_bill_amount)).getText().toString());
    assertEquals("早饭", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
        .findViewById(R.id.tv_bill_des)).getText().toString());

    click(station, R.id.ll_total_bill);
    assertEquals(View.VISIBLE, station.findViewById(R.id.rl_total_history_bill).getVisibility());
    assertEquals(View.INVISIBLE, station.findViewById(R.id.rv_monthly_bill).getVisibility());
    // The total tab shows the sum of 12.5, 0.1 and 0.2 with two decimals as 12.80; the name of the
    // test asks for an exact sum.
    assertEquals("12.80", text(station, R.id.tv_total_historical_bill));

    // Switches back to the monthly tab before clicking the row view taken earlier. The detail
    // screen shows the amount with 元 appended and the date as stored.
    click(station, R.id.ll_monthly_bill);
    first.performClick();
    BillDetailActivity detail = start(BillDetailActivity.class, shadowOf(station).getNextStartedActivity());
    assertEquals("水", text(detail, R.id.tv_description));
    assertEquals("0.2元", text(detail, R.id.tv_billing_amount));
    assertEquals("2024-03-03", text(detail, R.id.tv_billing_date));
  }

  @Test
  public void emptyFieldsAreRefusedInOrderAndBackAsksBeforeDroppingText() {
    // With no intent the note starts with all three fields empty. Saving checks the description,
    // then the amount, then the date, and shows the toast for the first empty field only.
    WriteANoteActivity note = start(WriteANoteActivity.class, null);
    TextView des = note.findViewById(R.id.tv_description);
    TextView amount = note.findViewById(R.id.tv_billing_amount);

    click(note, R.id.tv_save_note);
    assertEquals("不好意思，消费缘由不能为空~", toast());
    des.setText("午饭");
    click(note, R.id.tv_save_note);
    assertEquals("不好意思，记账金额不能为空~", toast());
    amount.setText("3");
    click(note, R.id.tv_save_note);
    assertEquals("不好意思，记账日期不能为空~", toast());
    // After three refusals nothing is stored, and the save button is still enabled, so a later
    // save can go through.
    assertEquals(0, dao().count());
    assertTrue(note.findViewById(R.id.tv_save_note).isEnabled());

    // Back asks first, because description and amount now hold text. The dialog shows and the note
    // stays open until its positive button is clicked, which finishes the note without saving.
    click(note, R.id.iv_back);
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(ask.isShowing());
    assertFalse(note.isFinishing());
    Ui.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
    assertTrue(note.isFinishing());
    assertEquals(0, dao().count());

    // the edit screens refuse empty text and start prefilled from the extra
    Intent intent = new Intent().putExtra("BILLING_AMOUNT", "8");
    // The BILLING_AMOUNT extra prefills the field. iv_clear empties it, and saving then shows a
    // toast and keeps the screen open.
    ModifyBillingAmountActivity edit = start(ModifyBillingAmountActivity.class, intent);
    assertEquals("8", text(edit, R.id.et_billing_amount));
    click(edit, R.id.iv_clear);
    click(edit, R.id.tv_save_note);
    assertEquals("记录信息为空", toast());
    assertFalse(edit.isFinishing());
  }
}
