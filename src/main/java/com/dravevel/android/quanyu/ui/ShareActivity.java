/*
 * Shows a preview of an item about to be shared and passes it to ShareCommon when a share button
 * is clicked. onCreate must run getintentData first, because doInit fills the title, text and
 * image views from the static fields it sets. saveBaseInfo then stores the part of the
 * "wechat_share" value before the first comma under "wechatAPPID". onClick picks a share type from
 * the button, turns the shown image into a bitmap and hands it over with the title, text and link.
 * It then records the item id and type in IApplication.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.BitmapHelper;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShareCommon;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;

/**
 * 分享
 */
@ContentView(R.layout.share_activity)
public class ShareActivity extends BaseActivity {
    /**
     * Static, so these values outlive the activity and are shared by every instance; each onCreate
     * overwrites them from the intent.
     */
    private static String strName = "", strContent = "", strLinkUrl = "http://app.example/downapp.aspx?apptype=1&AppCode=24285",
            id = "", strImageUrl = "", strType = "";

    /**
     * Also static; a click on a view not listed in onClick keeps the last chosen type.
     */
    private static int currentShareType = 1; // 默认分享方式为新浪微博
    private TextView tvName, tvContent;
    private ImageView image;
    private Bitmap bmp = null;

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        getintentData();
        doInit();
        saveBaseInfo();
        bmp = null;
        setTitle("告诉小伙伴");
        ibLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getintentData() {
        // The link is rebuilt from IApplication.DOMAIN each time; a type that matches none of the
        // branches below leaves just the domain.
        strLinkUrl = IApplication.DOMAIN;
        Intent intent = getIntent();

        strName = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        strImageUrl = intent.getStringExtra("imageUrl");
        strType = intent.getStringExtra("type");
        // The content and type extras must be present, because methods are called on them
        // directly. Every "null" in the content, even inside a word, becomes the no-description
        // text.
        strContent = intent.getStringExtra("content").replace("null", "暂无简介");
        // Self-closing and paired img tags are removed before Html.fromHtml. Line breaks, tabs,
        // plain spaces and double no-break spaces are then stripped to give one compact line.
        String patternStrig = "<img.+?/>|<img.+?</img>";
        strContent = Html.fromHtml(strContent.replaceAll(patternStrig, "")).toString().replaceAll("\n\r", "").replaceAll("\n", "").replaceAll("\r", "").replace("\t", "").replace(" ", "").replaceAll("\u00a0\u00a0", "").trim();

        if (strType.equals(Constant.SCENERY)) {
            strLinkUrl += "ticket-desc.html?id=" + id;
        } else if (strType.equals(Constant.HOTEL)) {
            // Check-out is now plus 86,400,000 ms, one day, so stime and etime are today and
            // tomorrow in MM-dd form.
            long departureDate = DateUtil.getNowTimeStamp() + (24 * 60 * 60 * 1000);
            strLinkUrl += "hotel-desc.html?id=" + id + "&stime=" + DateUtil.getNowDateTime("MM-dd") + "&etime=" + DateUtil.getDateLongToString(departureDate, "MM-dd");
        } else if (strType.equals(Constant.DINING)) {
            strLinkUrl += "food-desc.html?id=" + id;
        } else if (strType.equals(Constant.MainGongLue)) {
            strLinkUrl += "activity-desc.html?id=" + id;
        } else if (strType.equals(Constant.VIDEO)) {
            strLinkUrl += "video.html?bbid=" + id;
        }
    }

    private void saveBaseInfo() {
        String[] splits = IApplication.getValbyKey("wechat_share").split(",");
        if (Utils.isnotNull(splits)) {
            SpFile.putString("wechatAPPID", splits[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doInit() {
        image = (ImageView) findViewById(R.id.wiv_share_image);
        tvName = (TextView) findViewById(R.id.tv_share_title);
        tvContent = (TextView) findViewById(R.id.tv_share_content);
        // Only a URL containing "http" is loaded; otherwise the image has no drawable and onClick
        // shows the not-loaded toast.
        if (Utils.isnotNull(strImageUrl) && strImageUrl.contains("http")) {
            glideManager.load(strImageUrl).asBitmap().
                    into(image);
        }
        tvName.setText(strName);
        tvContent.setText(strContent);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_sina:
                currentShareType = 1; // 新浪微博
                break;
            case R.id.btn_share_qzone:
                currentShareType = 2;
                break;
            case R.id.btn_share_wechat:
                currentShareType = 5;
                break;
            case R.id.btn_share_wechatmoments:
                currentShareType = 4;
                break;
        }

        bmp = BitmapHelper.drawableToBitmap(image.getDrawable());
        if (bmp != null) {
            // Only types 4 and 5 get a copy scaled with 300 and 200; the other types send the
            // bitmap as drawn.
            Bitmap newbmp = (currentShareType == 4 || currentShareType == 5) ? BitmapHelper.scaleImageTo(bmp, 300, 200) : bmp;
            ShareCommon.onlyTextImage(this, currentShareType, IApplication.getProperties(),
                    strName, strContent, strLinkUrl, strImageUrl, newbmp);
            // Set in IApplication after the share call, so other code can read which item and type
            // were shared.
            IApplication.CurrentShareID = id;
            IApplication.CurrentShareType = strType;
        } else {
            ShowToast.showText("图片暂未加载出来，请稍后再试！");
        }

    }
}
