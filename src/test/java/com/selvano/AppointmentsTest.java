package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarex.model.OrderDetail;
import com.nortarex.selvano.center.MyOrderedActivity;
import com.nortarex.selvano.center.OrderedListActivity;
import com.nortarex.selvano.center.fragment.OrderedDoctorListFragment;
import com.nortarex.selvano.search.AddClientActivity;
import com.nortarex.selvano.search.AppointmentActivity;
import com.nortarex.selvano.search.AppointmentDateActivity;
import com.nortarex.selvano.search.AppointmentInfoActivity;
import com.nortarex.selvano.search.DoctorInfoActivity;
import com.nortarex.selvano.search.EditClientActivity;
import com.nortarex.selvano.search.MakeAppointmentActivity;
import com.nortarex.selvano.search.SubmitAppointmentDocActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Booking a doctor's slot for a patient, and the user's orders. */
public class AppointmentsTest extends AppTestCase {

	/** From the booking screen to the schedule of the first recommended doctor. */
	private AppointmentDateActivity schedule() {
		signInDemo();
		MakeAppointmentActivity make = start(MakeAppointmentActivity.class);
		waitForToast("没有数据");
		click(make, R.id.llAppointmentDoc);
		AppointmentActivity pick = follow(make, AppointmentActivity.class);
		assertEquals("张明", text(pick, R.id.tvDoc1));
		assertEquals("李华", text(pick, R.id.tvDoc2));
		assertEquals("赵敏", text(pick, R.id.tvDoc3));
		click(pick, R.id.llDoc1);
		DoctorInfoActivity doctor = follow(pick, DoctorInfoActivity.class);
		waitFor("the doctor", () -> doctor.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		click(doctor, R.id.btnOrder);
		AppointmentDateActivity dates = follow(doctor, AppointmentDateActivity.class);
		ListView days = (ListView) dates.findViewById(R.id.lvAppDate);
		waitFor("the schedule", () -> days.getAdapter().getCount() == 1 + 14);
		settle();
		return dates;
	}

	private static View slotRow(AppointmentDateActivity dates, int slot) {
		ListView days = (ListView) dates.findViewById(R.id.lvAppDate);
		return days.getAdapter().getView(slot + 1, null, days);
	}

	@Test
	public void aFullDayCannotBeBooked() {
		AppointmentDateActivity dates = schedule();
		for (int slot = 0; slot < 2; slot++) {
			TextView book = (TextView) slotRow(dates, slot).findViewById(R.id.tvAppointment);
			assertEquals("约满", book.getText().toString());
			assertFalse(book.isEnabled());
		}
		assertEquals("预约", text(slotRow(dates, 2), R.id.tvAppointment));
	}

	@Test
	public void bookASlotForANewPatientAndFindItInMyOrders() {
		AppointmentDateActivity dates = schedule();
		View row = slotRow(dates, 2);
		String slot = text(row, R.id.tvDate);
		row.findViewById(R.id.tvAppointment).performClick();
		SubmitAppointmentDocActivity submit = follow(dates, SubmitAppointmentDocActivity.class);
		waitForToast("暂无就诊者，请先添加就诊者");
		assertEquals(slot, text(submit, R.id.tvTime));

		click(submit, R.id.btnAddClient);
		Intent toAdd = nextStarted(submit, AddClientActivity.class);
		AddClientActivity add = start(AddClientActivity.class, toAdd);
		type(add, R.id.etName, "张三");
		type(add, R.id.etAge, "30");
		type(add, R.id.etCard, "110101199001011234");
		type(add, R.id.etPhone, "13800138000");
		click(add, R.id.btnRelation);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvDepartment)).performItemClick(null, 1, 1);
		click(add, R.id.btnOK);
		waitFor("the patient saved", add::isFinishing);
		shadowOf(submit).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor("the patient picked", () -> "张三".equals(text(submit, R.id.btnUriname)));

		click(submit, R.id.btnEditClient);
		Intent toEdit = nextStarted(submit, EditClientActivity.class);
		EditClientActivity edit = start(EditClientActivity.class, toEdit);
		assertEquals("110101199001011234", text(edit, R.id.etCard));
		assertEquals("父亲", text(edit, R.id.btnRelation));
		click(edit, R.id.btnRelation);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnColse).performClick();
		type(edit, R.id.etName, "张三丰");
		click(edit, R.id.btnOK);
		waitFor("the patient changed", edit::isFinishing);
		shadowOf(submit).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		waitFor("the changed patient", () -> "张三丰".equals(text(submit, R.id.btnUriname)));
		click(submit, R.id.btnEditClient);
		assertEquals("父亲", text(start(EditClientActivity.class, nextStarted(submit, EditClientActivity.class)), R.id.btnRelation));

		click(submit, R.id.btnOK);
		waitForToast("预约成功");
		AppointmentInfoActivity done = follow(submit, AppointmentInfoActivity.class);
		String number = text(done, R.id.tvDprnum);
		assertTrue(number.startsWith("A"));
		assertEquals("张三丰", text(done, R.id.tvDprName));

		MyOrderedActivity mine = start(MyOrderedActivity.class);
		ListView orders = (ListView) mine.findViewById(R.id.listView);
		waitFor("my order", () -> orders.getAdapter().getCount() == 1);
		OrderDetail order = (OrderDetail) orders.getAdapter().getItem(0);
		assertEquals("张明", order.getDoc_name());
		assertEquals("北京第一人民医院", order.getHosp_dept_name());
		assertEquals(slot, order.getDpw_date() + " " + order.getTime_bucket());
		View orderRow = orders.getAdapter().getView(0, null, orders);
		assertEquals("张明", text(orderRow, R.id.tvDoc_name));
		orders.performItemClick(null, 0, 0);
		AppointmentInfoActivity info = follow(mine, AppointmentInfoActivity.class);
		assertEquals(number, text(info, R.id.tvDprnum));
		assertEquals("张三丰", text(info, R.id.tvDprName));
		assertEquals("110101199001011234", text(info, R.id.tvCard));

		MakeAppointmentActivity make = start(MakeAppointmentActivity.class);
		ListView booked = (ListView) make.findViewById(R.id.listView);
		waitFor("the order on the booking screen", () -> booked.getAdapter().getCount() == 1);

		OrderedListActivity lists = start(OrderedListActivity.class);
		settle();
		Fragment doctors = lists.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(doctors instanceof OrderedDoctorListFragment);
		ListView doctorOrders = (ListView) doctors.getView().findViewById(R.id.listView);
		waitFor("the order in the doctor list", () -> doctorOrders.getAdapter().getCount() == 1);
	}

	@Test
	public void badPatientInputsAreRefused() {
		signInDemo();
		AddClientActivity add = start(AddClientActivity.class);
		type(add, R.id.etAge, "30");
		click(add, R.id.btnOK);
		waitForToast("请输入就诊者姓名");
		type(add, R.id.etName, "李四");
		type(add, R.id.etCard, "12345");
		click(add, R.id.btnOK);
		waitForToast("您输入的身份证号码不合法！");
		type(add, R.id.etCard, "110101199001011234");
		type(add, R.id.etPhone, "12345");
		click(add, R.id.btnOK);
		waitForToast("请输入正确的手机号码");
		assertFalse(add.isFinishing());
	}
}
