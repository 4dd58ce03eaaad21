/*
 * Shows one category of the user's orders, chosen by the intent extra "type", across four tabs
 * linked to radio buttons through MineViewpagerAdapter. Each tab is a MineOrderFragment given its
 * own filter under "type". Type 3 uses the filters -1, 0, 1 and 2; every other type uses -1, 0, 3
 * and 1. A result with request code 100, or a call to setUpdata, makes every added
 * MineOrderFragment reload through onChargeData.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.MineViewpagerAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.ui.fragment.MineOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单页面
 */
@ContentView(R.layout.activity_mine_order)
public class MineOrderActivity extends BaseActivity {
    @ViewInject(R.id.rg_order_filter)
    private RadioGroup rgFilter;
    @ViewInject(R.id.order_filter_all)
    private RadioButton rbAll;
    @ViewInject(R.id.order_filter_no_pay)
    private RadioButton rbNoPay;
    @ViewInject(R.id.order_filter_consume)
    private RadioButton rbConsume;
    @ViewInject(R.id.order_filter_no_consume)
    private RadioButton rbNoConsume;
    @ViewInject(R.id.vp_order)
    private ViewPager viewPager;
    private List<RadioButton> rbtnList = new ArrayList<>();
    private List<MineOrderFragment> list = new ArrayList<>();
    /**
     * Static, so every instance shares it and it keeps the last value set by initData.
     */
    public static int type = 0;
    /**
     * Holds the intent extras at first; initPager then reuses it for each tab's arguments.
     */
    private Bundle bundle;

    //分页参数
    private int page = 1;
    private boolean isRefresh = true;
    private MineOrderFragment mAll, mConsume, mNoConsume, mNoPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initPager();
        // ViewPager raises limits below 1 to 1, so each neighbouring page is still kept.
        viewPager.setOffscreenPageLimit(0);
    }

    public void initData() {
        bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        // Title by type: 1 hotel, 2 ticket, 6 gift, and any other value falls back to the pintuan
        // string.
        initTitle(true, (type==1?R.string.mine_item_hotel:(type==2?R.string.mine_item_ticket:(type==6?R.string.mine_item_gift:R.string.mine_item_pintuan))), false);
        // Types 3 and 6 relabel the buttons as all, unpaid, paid and shipped; the filters are set
        // separately in initPager.
        if(type==3 || type==6){
            rbAll.setText("全部");
            rbNoPay.setText("待付款");
            rbConsume.setText("已付款");
            rbNoConsume.setText("已发货");
        }
    }

    public void initPager() {
        rbtnList.add(rbAll);
        rbtnList.add(rbNoPay);
        rbtnList.add(rbConsume);
        rbtnList.add(rbNoConsume);
        // The buttons are listed in the order the tabs are added, so button i matches tab i.
        MineViewpagerAdapter adapter = new MineViewpagerAdapter(this, viewPager, rbtnList);
        // Only type 3 gets the filters -1, 0, 1 and 2; type 6 keeps its relabelled buttons but
        // falls to the else branch.
        if (type == 3) {
            bundle = new Bundle();
            bundle.putInt("type", -1);
            adapter.addTab(MineOrderFragment.class, bundle);
            bundle = new Bundle();
            bundle.putInt("type", 0);
            adapter.addTab(MineOrderFragment.class, bundle);
            bundle = new Bundle();
            bundle.putInt("type", 1);
            adapter.addTab(MineOrderFragment.class, bundle);
            bundle = new Bundle();
            bundle.putInt("type", 2);
            adapter.addTab(MineOrderFragment.class, bundle);
        } else {
            bundle = new Bundle();
            bundle.putInt("type", -1);
            adapter.addTab(MineOrderFragment.class, bundle);
            bundle = new Bundle();
            bundle.putInt("type", 0);
            adapter.addTab(MineOrderFragment.class, bundle);
            bundle = new Bundle();
            bundle.putInt("type", 3);
            adapter.addTab(MineOrderFragment.class, bundle);
            bundle = new Bundle();
            bundle.putInt("type", 1);
            adapter.addTab(MineOrderFragment.class, bundle);
        }
    }

    @Event(R.id.include_title_ib_left)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_ib_left: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                // Only fragments that are attached are reloaded; any fragment that is not a
                // MineOrderFragment fails the cast inside the try and is skipped.
                if (fragments.get(i).isAdded()) {
                    try {
                        MineOrderFragment mFragment = (MineOrderFragment) fragments.get(i);
                        mFragment.onChargeData();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Reloads every attached order tab as onActivityResult does, but without checking a request or
     * result code.
     */
    public void setUpdata() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isAdded()) {
                try {
                    MineOrderFragment mFragment = (MineOrderFragment) fragments.get(i);
                    mFragment.onChargeData();
                } catch (Exception e) {
                }
            }
        }
    }
}
