/*
 * Adapts a list of forecast maps to weather rows, one row per map, showing the day, the day and
 * night conditions and the temperature range. Each map is read by key: "week", a "cond" map with
 * "txt_d" and an optional "txt_n", and a "tmp" map with "min" and "max".
 */
package com.dravevel.android.quanyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 天气列表适配器
 */
public class WeatherAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mListItem;
	private LayoutInflater inflater;
	private String mDate = "";
	private int i=0;
	public WeatherAdapter(Context context, List<Map<String, Object>> listItems) {
		mListItem = listItems;
		mContext = context;
		inflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return mListItem != null ? mListItem.size() : 0;
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent without attaching lets the row's layout params apply while
			// leaving the attaching to the list.
			convertView = inflater.inflate(R.layout.item_weather, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> data = mListItem.get(position);

		String tdate = data.get("week").toString();
		holder.tvDate.setText(tdate);
		String txt_d = ((Map)data.get("cond")).get("txt_d").toString();
		// 夜间天气,缺失时按白天天气显示
		Object night = ((Map)data.get("cond")).get("txt_n");
		String txt_n = night != null ? night.toString() : txt_d;
		String s;
		// Equal conditions collapse to one word; otherwise day and night are joined with 转, e.g. 晴
		// and 多云 give 晴转多云.
		if (txt_d.equals(txt_n)) {
			s = txt_n;
		}else{
			s = txt_d + "转" + txt_n;
		}
		holder.tvWeather.setText(s);
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		sdf.format(new Date());

		// The low is shown first, e.g. min 3 and max 12 become 3℃/12℃.
		holder.tvHigh.setText(((Map)data.get("tmp")).get("min") + "℃" + "/" + ((Map)data.get("tmp")).get("max") + "℃");
		return convertView;
	}

	static class ViewHolder {
		private TextView tvDate;
		private TextView tvWeather;
		private TextView tvHigh;

		public ViewHolder(View v) {
			tvDate = (TextView) v.findViewById(R.id.tv_air_item_week);
			tvWeather = (TextView) v.findViewById(R.id.tv_air_item_weather);
			tvHigh = (TextView) v.findViewById(R.id.tv_air_item_weather_low_high);
		}
	}
}
