/*
 * Checks the two help dialogs of BusinessBaseActivity under Robolectric. Given a BussinessHelpBean
 * parsed from JSON, the dialog's lv_help list must show each helpInfo string in order. Without an
 * argument, the dialog must contain the business_hint text somewhere in its views. Each test
 * builds its own activity and reads the dialog back through ShadowAlertDialog.getLatestDialog().
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.google.gson.Gson;
import com.valtetro.mobileoffice.bean.BussinessHelpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The help pop-up of the business screens: the server's helpInfo lines, or the fixed field
 * description.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessBaseActivityTest {

	@Test
	public void helpDialogListsEveryHelpInfoLine() {
		BusinessBaseActivity activity = Robolectric.buildActivity(BusinessBaseActivity.class).setup().get();
		// Two entries under "array", each holding one helpInfo string; the list must show both, in
		// this order.
		BussinessHelpBean bean = new Gson().fromJson(
				"{\"array\":[{\"helpInfo\":\"同比：与去年同期相比\"},{\"helpInfo\":\"环比：与上月同期相比\"}]}",
				BussinessHelpBean.class);
		activity.showTicketBasicInfo(bean, activity);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView lv = (ListView) dialog.findViewById(R.id.lv_help);
		// The adapter's items are the raw helpInfo strings, so they compare directly with the JSON
		// values.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("同比：与去年同期相比", lv.getAdapter().getItem(0));
		assertEquals("环比：与上月同期相比", lv.getAdapter().getItem(1));
	}

	@Test
	public void noArgumentHelpShowsTheFieldDescription() {
		BusinessBaseActivity activity = Robolectric.buildActivity(BusinessBaseActivity.class).setup().get();
		activity.showTicketBasicInfo();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String hint = activity.getString(R.string.business_hint);
		// The text is searched for across the whole window rather than in one fixed view, since
		// only its presence matters.
		assertTrue(containsText(dialog.getWindow().getDecorView(), hint));
	}

	/**
	 * Depth-first search for a TextView whose text equals the string character for character
	 * (contentEquals also accepts styled text); groups recurse into their children and anything
	 * else is false.
	 */
	private static boolean containsText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (containsText(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
