package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockAndAfterSalesTest {

	@Test
	public void explore() throws Exception {
		int[] tiles = {R.string.dot_stock, R.string.internal_inventory, R.string.w2, R.string.after_sales_services_cancelled, R.string.after_production};
		int[][] steps = {
			{R.id.tx_audi, R.id.tx_area, R.id.tx_audi, R.id.tx_tendency_chart},
			{R.id.tx_audi, R.id.tx_audi, R.id.tx_audi, R.id.tx_month_tendency_chart},
			{R.id.tx_audi, R.id.tx_area, R.id.tx_audi, R.id.tx_tendency_chart},
			{R.id.tx_audi, R.id.tx_audi, R.id.tx_audi, R.id.tx_month_tendency_chart},
			{R.id.tx_audi, R.id.tx_audi, R.id.tx_audi, R.id.tx_month_tendency_chart}};
		for (int k = 0; k < tiles.length; k++) {
			AppHost host = new AppHost();
			Activity home = host.startSignedIn("V100001", "Pass1001");
			try {
				tapTile(host, (HomeActivity) home, tiles[k]);
				host.run(2000);
				System.out.println("EXPLORE " + AppHost.describe(host.current()));
				for (int st : steps[k]) {
					Activity a = host.current();
					tapRow(a, 0);
					pick(a, st);
					host.run(2000);
					System.out.println("EXPLORE step " + a.getResources().getResourceEntryName(st) + " -> " + AppHost.describe(host.current()).replace("\n", " | "));
				}
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
		}
	}

	static ListView list(Activity a) {
		for (int id : new int[] {R.id.stock_listview, R.id.w2_listview, R.id.cue_analysis_listview}) {
			View v = a.findViewById(id);
			if (v instanceof ListView) {
				return (ListView) v;
			}
		}
		throw new AssertionError("no list on " + a);
	}

	static void tapRow(Activity a, int row) {
		ListView lv = list(a);
		View v = lv.getAdapter().getView(row, null, lv);
		v.findViewById(R.id.layout_brand).performClick();
	}

	static void pick(Activity a, int option) throws Exception {
		Field f = a.getClass().getDeclaredField("pop");
		f.setAccessible(true);
		PopupWindow pop = (PopupWindow) f.get(a);
		View v = pop.getContentView().findViewById(option);
		assertTrue("option shown", v.getVisibility() == View.VISIBLE);
		v.performClick();
	}

	@SuppressWarnings("unchecked")
	static void tapTile(AppHost host, HomeActivity home, int name) throws Exception {
		Field f = HomeActivity.class.getDeclaredField("nameList");
		f.setAccessible(true);
		List<Integer> names = (List<Integer>) f.get(home);
		Field auth = HomeActivity.class.getDeclaredField("businessAuthority");
		auth.setAccessible(true);
		long end = System.currentTimeMillis() + 8000;
		while ((!names.contains(name) || auth.get(home) == null) && System.currentTimeMillis() < end) {
			host.run(100);
		}
		assertTrue("tile on Home", names.contains(name));
		int position = names.indexOf(name);
		GridView grid = (GridView) home.findViewById(R.id.gridview_business);
		grid.performItemClick(null, position, position);
	}
}
