/*
 * Runs a form for publishing or editing a tire-change listing, made of eight tire fields, a remark
 * and up to five photos. Each field is edited in UpdateTextActivity, launched with a request code
 * from 30 to 38 that onActivityResult maps back to the matching TextView. Photo paths are kept in
 * photoPaths, and refreshPhotos redraws the five ImageViews from that list after every add. When
 * the launching intent carries an ID, loadDetail fetches the existing listing and the screen works
 * in edit mode. The title-bar submit button starts TireCarPhotoUploadTask; buildParams validates
 * the form and assembles the multipart body, and sendForm posts it to the create or update
 * endpoint depending on carId.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.activity.PhotoPickerActivity;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.image.moader.PhotoActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.BitmapUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.viewdao.UpdateTextActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TireCarActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Each of these nine TextViews holds one form value that buildParams reads, and the form is
     * rejected if any of them is empty.
     */
    @ViewInject(R.id.tire_picre_text)
    TextView priceText;
    @ViewInject(R.id.tire_pinpai_text)
    TextView brandText;
    @ViewInject(R.id.tire_xinghao_text)
    TextView modelText;
    @ViewInject(R.id.tire_guige_text)
    TextView specText;
    @ViewInject(R.id.tire_taisu_text)
    TextView speedLevelText;
    @ViewInject(R.id.tire_fuhe_text)
    TextView loadLevelText;
    @ViewInject(R.id.tire_zhijing_text)
    TextView diameterText;
    @ViewInject(R.id.tire_taimian_text)
    TextView widthText;
    @ViewInject(R.id.edittext_notice)
    TextView noticeText;

    /**
     * Besides holding the photo slots, this layout's tag carries the 1-based slot number chosen in
     * buttonClick, which onPhotosSelected reads to know where the picked photo goes.
     */
    @ViewInject(R.id.grid_drive_photo)
    private LinearLayout photoContainer;

    /**
     * In each photo slot a non-null tag means the slot shows the photo at that path, and a null
     * tag means it is empty, so tapping it opens the picker instead of the viewer.
     */
    @ViewInject(R.id.image_fengcai1)
    private ImageView photoView1;
    @ViewInject(R.id.image_fengcai2)
    private ImageView photoView2;
    @ViewInject(R.id.image_fengcai3)
    private ImageView photoView3;
    @ViewInject(R.id.image_fengcai4)
    private ImageView photoView4;
    @ViewInject(R.id.image_fengcai5)
    private ImageView photoView5;

    /**
     * Non-empty means edit mode, which changes the title-bar text, triggers loadDetail, adds the
     * id to the payload and switches sendForm to the update URL.
     */
    String carId;
    /**
     * Ordered list where index i is shown in slot i + 1; refreshPhotos has cases only for sizes 0
     * to 5.
     */
    ArrayList<String> photoPaths;

    /**
     * Set by buildParams whenever it returns null, and left at the last failure reason until the
     * next call overwrites it.
     */
    String errorMessage = "";

    @Override
    public void initViews() {
        // The layout must be set before ViewUtils.inject, which binds the @ViewInject fields and
        // the @OnClick handler; the long-click registrations below need those fields to be
        // non-null.
        setContentView(R.layout.activity_tirecar_release);
        // 将页面添加到注入器
        ViewUtils.inject(this);

        // 如果有值就是修改，否则就是发布
        carId = getIntent().getStringExtra("ID");

        // Created before the edit-mode branch runs, so later picks, deletes and refreshPhotos
        // never find it null.
        photoPaths = new ArrayList<String>();

        // Items 1 and 5 of the title bar both send clicks to onClick, which tells them apart by
        // view ID.
        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        // 标题栏左边按钮
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        // 标题栏右边按钮
        titleBar.setItemTextSize(5, 18.0F);
        titleBar.getItemView(5).setOnClickListener(this);

        // A long press on any slot offers deletion, but confirmDeletePhoto ignores slots beyond
        // the current photo count.
        photoView1.setOnLongClickListener(this);
        photoView2.setOnLongClickListener(this);
        photoView3.setOnLongClickListener(this);
        photoView4.setOnLongClickListener(this);
        photoView5.setOnLongClickListener(this);
        // 如果ID存在就是修改，否则就是发布
        if (!StringUtil.isEmpty(carId)) {
            // In edit mode the submit button reads 修改 and the existing record is fetched at once,
            // with a loading message shown by loadDetail.
            titleBar.getItemView(5).setText("修改");
            titleBar.setTitleText("换轮胎信息修改");
            loadDetail();
        } else {
            // Publish mode starts with an empty form and an empty photo list.
            titleBar.getItemView(5).setText("发布");
            titleBar.setTitleText("换轮胎信息发布");
        }
    }

    @OnClick({R.id.tire_picre_linear, R.id.tire_pinpai_linear, R.id.tire_xinghao_linear, R.id.tire_guige_linear,
            R.id.tire_taisu_linear, R.id.tire_fuhe_linear, R.id.tire_zhijing_linear, R.id.tire_taimian_linear,
            R.id.image_fengcai1, R.id.image_fengcai2, R.id.image_fengcai3, R.id.image_fengcai4, R.id.image_fengcai5,
            R.id.edittext_notice})
    public void buttonClick(View view) {
        // Each field row opens UpdateTextActivity with the current text as default, a maximum
        // length, a title, an input type and an UPDATETYPE equal to its request code, so
        // onActivityResult can route the answer back to that field.
        Intent it;
        switch (view.getId()) {
        // 换轮胎信息
            case R.id.tire_picre_linear:
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", priceText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 5);
                it.putExtra("EDITTITLE", "轮胎价格");
                // 输入状态
                it.putExtra("INPUTTYPE", -99);
                // 修改码
                it.putExtra("UPDATETYPE", 30);
                // The price uses a 5-character limit and input type -99, unlike the 20-character
                // plain-text fields; request code 30 pairs with case 30 in onActivityResult.
                startActivityForResult(it, 30);
                break;
            case R.id.tire_pinpai_linear:
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", brandText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 20);
                it.putExtra("EDITTITLE", "轮胎品牌");
                // 输入状态
                it.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                // 修改码
                it.putExtra("UPDATETYPE", 31);
                startActivityForResult(it, 31);
                break;
            case R.id.tire_xinghao_linear:
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", modelText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 20);
                it.putExtra("EDITTITLE", "轮胎型号");
                // 输入状态
                it.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                // 修改码
                it.putExtra("UPDATETYPE", 32);
                startActivityForResult(it, 32);
                break;
            case R.id.tire_guige_linear:
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", specText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 20);
                it.putExtra("EDITTITLE", "轮胎规格");
                // 输入状态
                it.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                // 修改码
                it.putExtra("UPDATETYPE", 33);
                startActivityForResult(it, 33);
                break;
            case R.id.tire_taisu_linear:
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", speedLevelText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 20);
                it.putExtra("EDITTITLE", "轮胎胎速");
                // 输入状态
                it.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                // 修改码
                it.putExtra("UPDATETYPE", 34);
                startActivityForResult(it, 34);
                break;
            case R.id.tire_fuhe_linear:
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", loadLevelText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 20);
                it.putExtra("EDITTITLE", "轮胎负荷");
                // 输入状态
                it.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                // 修改码
                it.putExtra("UPDATETYPE", 35);
                startActivityForResult(it, 35);
                break;
            case R.id.tire_zhijing_linear:
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", diameterText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 20);
                it.putExtra("EDITTITLE", "轮胎直径");
                // 输入状态
                it.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                // 修改码
                it.putExtra("UPDATETYPE", 36);
                startActivityForResult(it, 36);
                break;
            case R.id.tire_taimian_linear:
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", widthText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 20);
                it.putExtra("EDITTITLE", "轮胎宽度");
                // 输入状态
                it.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                // 修改码
                it.putExtra("UPDATETYPE", 37);
                startActivityForResult(it, 37);
                break;
            case R.id.image_fengcai1:
                // An empty slot records its 1-based number on photoContainer and opens the
                // single-photo picker; a filled slot opens PhotoActivity at 0-based index 0 over
                // the whole photoPaths list.
                if (photoView1.getTag() == null) {
                    photoContainer.setTag(1);
                    showSinglePopup();
                } else {
                    it = new Intent(this, PhotoActivity.class);
                    it.putExtra("ID", 0);
                    it.putExtra("ISDELANDCEN", true);
                    it.putStringArrayListExtra("data", photoPaths);
                    startActivity(it);
                }
                break;
            case R.id.image_fengcai2:
                // Same pattern as slot 1, here storing slot number 2 and opening the viewer at
                // index 1.
                if (photoView2.getTag() == null) {
                    photoContainer.setTag(2);
                    showSinglePopup();
                } else {
                    it = new Intent(this, PhotoActivity.class);
                    it.putExtra("ID", 1);
                    it.putExtra("ISDELANDCEN", true);
                    it.putStringArrayListExtra("data", photoPaths);
                    startActivity(it);
                }
                break;
            case R.id.image_fengcai3:
                if (photoView3.getTag() == null) {
                    photoContainer.setTag(3);
                    showSinglePopup();
                } else {
                    it = new Intent(this, PhotoActivity.class);
                    it.putExtra("ID", 2);
                    it.putExtra("ISDELANDCEN", true);
                    it.putStringArrayListExtra("data", photoPaths);
                    startActivity(it);
                }
                break;
            case R.id.image_fengcai4:
                if (photoView4.getTag() == null) {
                    photoContainer.setTag(4);
                    showSinglePopup();
                } else {
                    it = new Intent(this, PhotoActivity.class);
                    it.putExtra("ID", 3);
                    it.putExtra("ISDELANDCEN", true);
                    it.putStringArrayListExtra("data", photoPaths);
                    startActivity(it);
                }
                break;
            case R.id.image_fengcai5:
                if (photoView5.getTag() == null) {
                    photoContainer.setTag(5);
                    showSinglePopup();
                } else {
                    it = new Intent(this, PhotoActivity.class);
                    it.putExtra("ID", 4);
                    it.putExtra("ISDELANDCEN", true);
                    it.putStringArrayListExtra("data", photoPaths);
                    startActivity(it);
                }
                break;
            case R.id.edittext_notice:
                // The remark is the only field allowed up to 500 characters, and it uses request
                // code 38.
                it = new Intent(this, UpdateTextActivity.class);
                // 传默认值
                it.putExtra("EDITDEFULT", noticeText.getText().toString());
                // 长度和标题
                it.putExtra("EDITLENGTH", 500);
                it.putExtra("EDITTITLE", "备注");
                // 输入状态
                it.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                // 修改码
                it.putExtra("UPDATETYPE", 38);
                startActivityForResult(it, 38);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Receives only the title-bar clicks; field and photo clicks go through buttonClick
        // instead.
        switch (v.getId()) {
        // 点击了返回
            case R.id.titlebar_lift:
                finish();
                break;
            // 点击了发布
            case R.id.titlebar_right:
                // Submission is handed to TireCarPhotoUploadTask; the validation reason, if any,
                // comes from buildParams through errorMessage.
                new TireCarPhotoUploadTask(this).execute("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry a data intent and result code 123 are applied, so closing the
        // editor without that code leaves the field as it was.
        if (data != null && resultCode == 123) {
            switch (requestCode) {
                case 30:
                    priceText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
                case 31:
                    brandText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
                case 32:
                    modelText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
                case 33:
                    specText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
                case 34:
                    speedLevelText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
                case 35:
                    loadLevelText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
                case 36:
                    diameterText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
                case 37:
                    widthText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
                case 38:
                    noticeText.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
            }
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Only the first picked path is used, and an empty list or an empty first path changes
        // nothing.
        if (photos != null && !photos.isEmpty()) {
            if (!StringUtil.isEmpty(photos.get(0))) {
                String photo = photos.get(0);
                // The tag is the 1-based slot saved by buttonClick; for example tapping empty slot
                // 3 stored 3, so i is 2, and with two photos already held the path lands at index
                // 2.
                int i = (Integer) photoContainer.getTag() - 1;
                // After refreshPhotos runs, the only visible empty slot sits at index
                // photoPaths.size(). Picking into it therefore appends the path in slot order.
                photoPaths.add(i, photo);
                // Redraws the slots so the new photo appears and the next empty slot becomes
                // visible.
                refreshPhotos();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Each slot maps to its 0-based index in photoPaths.
        switch (v.getId()) {
            case R.id.image_fengcai1:

                confirmDeletePhoto(0);

                break;
            case R.id.image_fengcai2:

                confirmDeletePhoto(1);

                break;
            case R.id.image_fengcai3:

                confirmDeletePhoto(2);

                break;
            case R.id.image_fengcai4:

                confirmDeletePhoto(3);

                break;
            case R.id.image_fengcai5:

                confirmDeletePhoto(4);
                break;
        }
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }

    private void confirmDeletePhoto(final int index) {
        // Only slots that hold a photo qualify; with 2 photos, index 1 passes since 2 >= 2, while
        // index 2 fails, so long-pressing the visible empty slot does nothing.
        if (photoPaths.size() >= index + 1) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setDialogTitle("删除");
            dialog.setMessage("您确定要删除该照片？");
            // The cancel and delete actions live in the two listener classes, and the delete
            // listener receives the 0-based index to remove.
            dialog.setButtons("取  消", "确定", new TireCarCancelListener(this),
                    new TireCarDeleteListener(this, index));

            // Any exception from showing the dialog is printed and swallowed, so the long press
            // still returns normally.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 按已选照片数量刷新五个照片位
    final void refreshPhotos() {
        // Each case fills slots 1 to n from photoPaths and tags them with their paths, clears slot
        // n + 1 and shows it as the add target, and hides the rest; for example size 2 fills slots
        // 1 and 2, shows an empty slot 3 and hides 4 and 5. Size 5 shows all five filled, and any
        // other size matches no case and leaves the views as they were.
        switch (photoPaths.size()) {
            case 1:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);

                photoView2.setImageBitmap(null);
                photoView2.setTag(null);
                photoView2.setVisibility(View.VISIBLE);

                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.INVISIBLE);

                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);

                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;

            case 2:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);

                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);

                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.VISIBLE);

                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);

                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);

                break;
            case 3:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);

                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);

                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);

                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.VISIBLE);

                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);

                break;
            case 4:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);

                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);

                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);

                photoView4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(photoView4, photoPaths.get(3));
                photoView4.setVisibility(View.VISIBLE);

                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.VISIBLE);
                break;
            case 5:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);

                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);

                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);

                photoView4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(photoView4, photoPaths.get(3));
                photoView4.setVisibility(View.VISIBLE);

                photoView5.setTag(photoPaths.get(4));
                ImageLoader.loadImage(photoView5, photoPaths.get(4));
                photoView5.setVisibility(View.VISIBLE);
                break;
            // With no photos, only slot 1 stays visible, empty, as the add target.
            case 0:
                photoView1.setImageBitmap(null);
                photoView1.setTag(null);
                photoView1.setVisibility(View.VISIBLE);

                photoView2.setImageBitmap(null);
                photoView2.setTag(null);
                photoView2.setVisibility(View.INVISIBLE);

                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.INVISIBLE);

                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);

                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void loadDetail() {
        // Sends {"main":{"id":carId}} to infor/infor_detail through ApiRequest; a JSONException is
        // only printed, and the request still goes out with whatever was built.
        JSONObject json = new JSONObject();
        JSONObject main = new JSONObject();
        try {
            main.put("id", carId);
            json.put("main", main);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading message is shown before the request is started, so it is already up while
        // the request is in flight.
        showLoading("正在获取。。。");
        ApiRequest api = new ApiRequest();
        api.requestWithParams("infor/infor_detail", json, new TireCarDetailCallback(this));
    }

    /**
     * 发布：校验输入并组装请求参数，校验失败时返回null
     */
    final RequestParams buildParams() {

        // Null is returned both for a failed check and for any caught exception, so a caller can
        // treat any null as failure and show errorMessage.
        RequestParams params = null;

        try {

            params = new RequestParams();

            String price = priceText.getText().toString();

            // Checks run in form order and stop at the first empty field, so errorMessage names
            // only that one; for example, with brand and model both empty the message is 请输入品牌.
            if (StringUtil.isEmpty(price)) {
                errorMessage = "请输入价格";
                return null;
            }
            String brand = brandText.getText().toString();

            if (StringUtil.isEmpty(brand)) {
                errorMessage = "请输入品牌";
                return null;
            }
            String model = modelText.getText().toString();

            if (StringUtil.isEmpty(model)) {
                errorMessage = "请输入型号";
                return null;
            }
            String spec = specText.getText().toString();

            if (StringUtil.isEmpty(spec)) {
                errorMessage = "请输入规格";
                return null;
            }

            String speed_level = speedLevelText.getText().toString();

            if (StringUtil.isEmpty(speed_level)) {
                errorMessage = "请输入胎速";
                return null;
            }

            String load_level = loadLevelText.getText().toString();

            if (StringUtil.isEmpty(load_level)) {
                errorMessage = "请输入负荷";
                return null;
            }
            String diameter = diameterText.getText().toString();

            if (StringUtil.isEmpty(diameter)) {
                errorMessage = "请输入轮辋直径";
                return null;
            }
            String width = widthText.getText().toString();

            if (StringUtil.isEmpty(width)) {
                errorMessage = "请输入胎面宽度";
                return null;
            }
            String remark = noticeText.getText().toString();

            if (StringUtil.isEmpty(remark)) {
                errorMessage = "请输入备注";
                return null;
            }

            // At least one photo is required, in edit mode as well as when publishing.
            if (photoPaths.isEmpty()) {
                errorMessage = "请上传照片!";
                return null;
            }

            JSONObject json = new JSONObject();
            JSONObject main = new JSONObject();

            // The id is added only in edit mode; the other shared keys are sent as empty strings,
            // with type fixed to "9".
            if (!StringUtil.isEmpty(carId)) {
                main.put("id", carId);
            }
            main.put("title", "");
            main.put("price", price);
            main.put("fee_desc", "");
            main.put("remark", remark);
            main.put("carclass", "");
            main.put("degrees", "");
            main.put("driving_age", "");
            main.put("type", "9");

            // Tire-specific values go into the nested other_props1 object, and key names such as
            // spead_level and shoe_format are sent exactly as written here.
            JSONObject otherProps = new JSONObject();
            otherProps.put("brand", brand);
            otherProps.put("carset", "");
            otherProps.put("model", model);
            otherProps.put("shoe_format", spec);
            otherProps.put("spead_level", speed_level);
            otherProps.put("weight_level", load_level);
            otherProps.put("diameter", diameter);
            otherProps.put("width", width);
            main.put("other_props1", otherProps);

            json.put("main", main);
            // Device info is merged into the same JSON before it is turned into the single param
            // body field.
            ShopDriviApp.putDeviceInfo(json);

            params.addBodyParameter("param", json.toString());

            LogUtil.debug("请求:" + json.toString());

            // 添加图片
            ArrayList<String> files = new ArrayList<String>();
            // Compression runs inside this method, and the photos[i] part names are numbered by
            // position in the list it returns, starting at photos[0].
            files.addAll(BitmapUtil.compressImages(photoPaths));
            for (int i = 0; i < files.size(); i++) {
                // Paths that StringUtil reports as URLs are sent from the xUtils disk
                // cache file instead.
                if (!StringUtil.isUrl(files.get(i))) {
                    params.addBodyParameter("photos[" + i + "]", new File(files.get(i)), "image/*");
                } else {
                    params.addBodyParameter("photos[" + i + "]",
                                    EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(files
                                            .get(i)), "image/*");
                }
            }

        } catch (Exception e) {
            // Any exception thrown while building, including one from JSON or from image handling,
            // becomes the generic 数据错误 message.
            errorMessage = "数据错误";
            return null;
        }
        return params;
    }

    void sendForm(RequestParams params) {
        HttpUtils http = new HttpUtils();
        // The 30000 ms timeout applies to the whole multipart upload built by buildParams.
        http.configTimeout(30000);

        // Publish posts to user/send_infor and edit posts to user/update_send_infor, both under
        // ApiConstants.baseUrl, and TireCarSubmitCallback handles the response.
        String url = ApiConstants.baseUrl + "user/send_infor";
        if (!StringUtil.isEmpty(carId)) {
            url = ApiConstants.baseUrl + "user/update_send_infor";
        }
        http.send(HttpMethod.POST, url, params, new TireCarSubmitCallback(this));
    }
}
