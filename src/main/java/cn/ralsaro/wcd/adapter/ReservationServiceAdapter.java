/*
 * Feeds a grid of eight fixed service entries: the entry at position n takes the nth name and the
 * nth icon from two parallel arrays, so both arrays must keep the same length and order. getCount
 * follows the names array. getItem returns null and getItemId returns 0 for every position, so
 * callers can tell entries apart only by position.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;

public class ReservationServiceAdapter extends BaseAdapter {

	private static String[] ReservationServiceNames = {
			"代维修", "车险","代保养","代验车",
			"机场停车", "车大师","瑞慈体检", "儿童医院"};
	private int[] ReservationServIcons = {R.drawable.service_repair, R.drawable.service_automobile_insurance,
			R.drawable.service_maintain, R.drawable.service_check_vehicle,
			R.drawable.service_airport_meet_car, R.drawable.service_master_car
			, R.drawable.service_charging_pile, R.drawable.service_children_hospital};

	private LayoutInflater inflater;

	public ReservationServiceAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ReservationServiceNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, but its child views are looked up again on every call because
		// no holder is kept.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_reservation_service,
					null);
		}
		ImageView ReservationServIcon = (ImageView) convertView.findViewById(R.id.iv_service_icon);
		TextView ReservationServtTitle = (TextView) convertView.findViewById(R.id.tv_service_title);
		// Position indexes both arrays, so an icons array shorter than the names array would throw
		// here.
		ReservationServIcon.setImageResource(ReservationServIcons[position]);
		ReservationServtTitle.setText(ReservationServiceNames[position]);
		return convertView;
	}
}
