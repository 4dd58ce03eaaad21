/*
 * Shows the logged-in user's avatar and nickname, read from the JSON text stored under
 * Constant.WECHAT_USERINFO. Logout asks for confirmation, blanks the stored openid and user info,
 * and then closes the screen. The avatar, name, address and password rows only log a label when
 * tapped.
 */
package com.dravevel.android.quanyu.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideCircleTransform;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.view.AlwaysMarqueeTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户基本信息
 */
@ContentView(R.layout.activity_mine_inform)
public class MineInformActivity extends BaseActivity {
    @ViewInject(R.id.include_title_tv)
    private TextView tvTitle;
    @ViewInject(R.id.inform_iv_img)
    private ImageView informImg;
    @ViewInject(R.id.inform_tv_name)
    private TextView informName;
    @ViewInject(R.id.inform_tv_phone)
    private AlwaysMarqueeTextView informPhone;
    @ViewInject(R.id.inform_tv_addr)
    private TextView informAddr;
    /**
     * Of these, onCreate sets only img and name; phone and address are never assigned here.
     */
    private String phone, img, address, name;
    private String inform = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("个人资料");
        inform=SpFile.getString(Constant.WECHAT_USERINFO);
        // The stored text is parsed with fastjson, and headimgurl and nickname are read from the
        // result.
        JSONObject jsonObject = JSONObject.parseObject(inform);
        img = jsonObject.getString("headimgurl");
        // Glide loads the avatar URL and crops it to a circle with GlideCircleTransform before
        // showing it.
        Glide.with(this).load(img).transform(new GlideCircleTransform(this)).into(informImg);
        name = jsonObject.getString("nickname");
        informName.setText(name);
    }

    /**
     * xUtils routes taps on each listed view id to this method.
     */
    @Event(value = {R.id.inform_ll_img, R.id.inform_ll_name, R.id.inform_ll_addr, R.id.inform_ll_pwd, R.id.textview_logout ,R.id.include_title_ib_left})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.inform_ll_img:
                Log.e("头像");
                break;
            case R.id.inform_ll_name:
                Log.e("昵称");
                break;
            case R.id.inform_ll_addr:
                Log.e("常用地址");
                break;
            case R.id.inform_ll_pwd:
                Log.e("修改密码");
                break;
            case R.id.textview_logout://退出
                new AlertDialog.Builder(this).setTitle("确认")
                        .setMessage("确定退出登录吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Both stored values are overwritten with empty strings rather
                                // than removed.
                                SpFile.putString(Constant.WECHAT_OPENID,"");
                                SpFile.putString(Constant.WECHAT_USERINFO,"");
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.include_title_ib_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        Log.e("MineInformOnresume");
        super.onResume();
        // Each resume records this screen as IApplication.mActivity.
        IApplication.mActivity = this;
    }
}
