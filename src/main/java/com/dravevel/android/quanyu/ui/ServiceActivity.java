/*
 * Shows a menu of service tiles and opens the matching screen when one is tapped. onCreate
 * inflates the layout, then initView looks up the seven tiles and registers this activity as their
 * one click listener, so onClick tells them apart by view id. A tile press plays a scale animation
 * on that tile, then starts the next activity through PhoneUtils.hrefActivity with a Bundle of
 * extras. The back id finishes the activity instead, and onResume and onPause report to the
 * statistics service.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.PhoneUtils;
import com.dravevel.android.quanyu.common.ZAnimation;
import com.tencent.stat.StatService;

public class ServiceActivity extends Activity implements View.OnClickListener {
	private LinearLayout service_guide;
	private LinearLayout service_weather;
	private LinearLayout service_medical;
	private LinearLayout service_agency;
	private LinearLayout service_air;
	private LinearLayout service_park;
	private LinearLayout service_toilet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		initView();

	}


	/**
	 * Must run after setContentView in onCreate, because findViewById returns null before a layout
	 * is set and the setOnClickListener calls below would then throw.
	 */
	public void initView(){
		service_guide=(LinearLayout)findViewById(R.id.ll_service_guide);
		service_weather=(LinearLayout)findViewById(R.id.ll_service_weather);
		service_medical=(LinearLayout)findViewById(R.id.ll_service_medical);
		service_agency=(LinearLayout)findViewById(R.id.ll_service_agency);
		service_air=(LinearLayout)findViewById(R.id.ll_service_air);
		service_park=(LinearLayout)findViewById(R.id.ll_service_park);
		service_toilet=(LinearLayout)findViewById(R.id.ll_service_toilet);

		service_guide.setOnClickListener(this);
		service_weather.setOnClickListener(this);
		service_medical.setOnClickListener(this);
		service_agency.setOnClickListener(this);
		service_air.setOnClickListener(this);
		service_park.setOnClickListener(this);
		service_toilet.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Every tile branch calls setScaleAnima with identical arguments before navigating.
			// The weather and medical screens get an empty Bundle, and the others get an int,
			// String or boolean extra under a fixed key.
			case R.id.ll_service_weather:
				ZAnimation.setScaleAnima(service_weather, 0.8f, 0.8f, 1.0f, 1.0f, 200L);
				PhoneUtils.hrefActivity(this,new ServiceWeatherActivity(),new Bundle());
				break;
			case R.id.ll_service_medical:
				ZAnimation.setScaleAnima(service_medical, 0.8f, 0.8f, 1.0f, 1.0f, 200L);
				Bundle bundle=new Bundle();
				PhoneUtils.hrefActivity(this,new ServiceHotelActivity(),bundle);
				break;
			case R.id.ll_service_guide:
				ZAnimation.setScaleAnima(service_guide, 0.8f, 0.8f, 1.0f, 1.0f, 200L);
				Bundle type=new Bundle();
				type.putInt("type",4);
				PhoneUtils.hrefActivity(this,new ServiceGuideListActivity(),type);
				break;
			case R.id.ll_service_agency:
				ZAnimation.setScaleAnima(service_agency, 0.8f, 0.8f, 1.0f, 1.0f, 200L);
				Bundle agency=new Bundle();
				agency.putInt("type",3);
				PhoneUtils.hrefActivity(this,new ServiceAgencyMainActivity(),agency);
			    break;
			case R.id.ll_service_toilet:
				ZAnimation.setScaleAnima(service_toilet, 0.8f, 0.8f, 1.0f, 1.0f, 200L);
				Bundle toilet=new Bundle();
				toilet.putString("type","5");
				PhoneUtils.hrefActivity(this,new ServiceToiletActivity(),toilet);
				break;
			// The station and parking tiles open the same ServiceCarActivity. The isCar flag
			// (false here, true for parking) decides which list and title that screen shows, and
			// it defaults to true when the flag is absent.
			case R.id.ll_service_air:
				Bundle station=new Bundle();
				station.putBoolean("isCar",false);
				ZAnimation.setScaleAnima(service_air, 0.8f, 0.8f, 1.0f, 1.0f, 200L);
				PhoneUtils.hrefActivity(this,new ServiceCarActivity(),station);
				break;
			case R.id.ll_service_park:
				Bundle car=new Bundle();
				car.putBoolean("isCar",true);
				ZAnimation.setScaleAnima(service_park, 0.8f, 0.8f, 1.0f, 1.0f, 200L);
				PhoneUtils.hrefActivity(this,new ServiceCarActivity(),car);
				break;
			// Closes this screen and returns to whichever activity is below it in the back stack.
			case R.id.service_ib_back:
				this.finish();
				break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with the StatService.onPause call below, so the statistics library can tell when
		// this screen becomes visible and when it is left.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
}
