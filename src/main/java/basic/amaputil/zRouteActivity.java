/*
 * Shows a map with a marker at the device's last stored position, a marker at a destination passed
 * in the intent, a straight line between them and the straight-line distance in kilometres.
 * onCreate reads both points once. The other lifecycle methods forward each event to the MapView,
 * which the map SDK needs in order to draw and release the map. The title bar comes from
 * BaseActivity, and its left button closes the page.
 */
package basic.amaputil;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.SpFile;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 路线:当前位置(SpFile lastLat/lastLng)到 extra "endPoints"("lat,lng")的连线与直线距离,
 * 标题为 "endAddr",可选 "bgColor"(颜色资源 id)为标题栏着色
 */
@ContentView(R.layout.activity_route)
public class zRouteActivity extends BaseActivity {

    @ViewInject(R.id.route_mapview)
    private MapView mapView;
    @ViewInject(R.id.route_tv_distance)
    private TextView tvDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String endAddr = getIntent().getStringExtra("endAddr");
        initTitle(true, endAddr, false);
        // "bgColor" holds a color resource id, not a color value, so it goes through getColor;
        // without the extra the title bar keeps its layout background.
        if (getIntent().hasExtra("bgColor")) {
            findViewById(R.id.route_title).setBackgroundColor(getResources().getColor(getIntent().getIntExtra("bgColor", 0)));
        }
        // The MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        // lastLat and lastLng must already hold text that Double.parseDouble accepts, such as the
        // values HelpMaps.setlntlat stores; otherwise onCreate fails here.
        LatLng start = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));
        // "endPoints" must be "lat,lng" with latitude first; "38.04,114.51" splits into the two
        // parts read below.
        String[] end = getIntent().getStringExtra("endPoints").split(",");
        LatLng endLatLng = new LatLng(Double.parseDouble(end[0]), Double.parseDouble(end[1]));
        aMap.addMarker(new MarkerOptions().position(start).title("我的位置").icon(BitmapDescriptorFactory.fromResource(R.mipmap.default_head)));
        aMap.addMarker(new MarkerOptions().position(endLatLng).title(endAddr).icon(BitmapDescriptorFactory.fromResource(R.mipmap.scenic_spot)));
        aMap.addPolyline(new PolylineOptions().add(start, endLatLng).width(8).color(Color.parseColor("#14c8ef")));
        // Two separate camera moves: first centre on the destination, then set zoom level 13.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(endLatLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        float metres = AMapUtils.calculateLineDistance(start, endLatLng);
        // The distance arrives in metres; 12345.6 m divides to 12.3456 and is shown as
        // "直线距离:12.35km".
        tvDistance.setText("直线距离:" + new DecimalFormat("0.00").format(metres / 1000) + "km");
    }

    /**
     * xUtils binds this method to the title bar's left button during injection.
     */
    @Event(R.id.include_title_ib_left)
    private void onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
