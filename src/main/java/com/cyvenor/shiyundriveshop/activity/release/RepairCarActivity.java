/*
 * Runs a screen that creates a repair-car info post, or edits one when an "ID" extra is given,
 * with a service text, two other text fields, a count dropdown and up to five photos. In edit
 * mode, initViews switches the title texts and calls loadDetail, which fetches the record through
 * RepairCarDetailCallback. Text fields are edited in UpdateTextActivity and written back in
 * onActivityResult, and photos are added through the picker into photoPaths, which refreshPhotos
 * draws onto the five image views. The title bar's right button starts RepairCarPhotoUploadTask,
 * while buildParams validates the form into a multipart request and sendRequest posts it.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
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
import com.cyvenor.shiyundriveshop.utils.ListSelectWindow;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.activity.PhotoPickerActivity;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.image.moader.PhotoActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.BitmapUtil;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.viewdao.UpdateTextActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆维修信息发布/修改
 */
public class RepairCarActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Id of the record being edited, taken from the "ID" extra; empty or null means a new post. It
     * decides the title texts, whether buildParams sends "id", and which endpoint sendRequest
     * uses.
     */
    String recordId;

    /**
     * Ordered photo paths, where index i is shown in photo(i+1) by refreshPhotos. Entries may be
     * local files or URLs, and buildParams handles both kinds.
     */
    ArrayList<String> photoPaths;

    /**
     * Besides holding the images, its tag carries the 1-based slot number of the tapped empty
     * image from buttonClick to onPhotosSelected.
     */
    @ViewInject(R.id.grid_drive_photo)
    private LinearLayout photoGrid;

    /**
     * Each photo view's tag holds the path it shows, or null when the slot is empty; buttonClick
     * reads it to choose between the picker and the viewer.
     */
    @ViewInject(R.id.image_fengcai1)
    private ImageView photo1;

    @ViewInject(R.id.image_fengcai2)
    private ImageView photo2;

    @ViewInject(R.id.image_fengcai3)
    private ImageView photo3;

    @ViewInject(R.id.image_fengcai4)
    private ImageView photo4;

    @ViewInject(R.id.image_fengcai5)
    private ImageView photo5;

    @ViewInject(R.id.textview_driving_sum)
    TextView drivingSumView;

    @ViewInject(R.id.textview_driving_price)
    private TextView drivingPriceView;

    @ViewInject(R.id.edittext_notice)
    TextView noticeView;

    @ViewInject(R.id.edittext_price)
    private TextView priceView;

    /**
     * Filled in initViews with the strings "1" to "99" for the dropdown.
     */
    private List<String> drivingOptions = new ArrayList<String>();

    private ListSelectWindow<String> drivingPopup;

    /**
     * Set by buildParams just before it returns null, so a caller can show why the form was
     * rejected.
     */
    String errorMessage = "";

    @Override
    public void initViews() {
        // The layout must be set before ViewUtils.inject, or the @ViewInject fields would find no
        // views.
        setContentView(R.layout.activity_repaircar_release);
        ViewUtils.inject(this);
        recordId = getIntent().getStringExtra("ID");

        photoPaths = new ArrayList<String>();

        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        // Placeholder texts; the branch at the end of this method sets the final title for add or
        // edit mode.
        titleBar.getItemView(5).setText("发布");
        titleBar.setTitleText("车辆维修信息发布");
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setItemTextSize(5, 18.0F);
        titleBar.getItemView(5).setOnClickListener(this);

        photo1.setOnLongClickListener(this);
        photo2.setOnLongClickListener(this);
        photo3.setOnLongClickListener(this);
        photo4.setOnLongClickListener(this);
        photo5.setOnLongClickListener(this);

        // Runs for i = 1 through 99, giving 99 options.
        for (int i = 1; i < 100; i++) {
            drivingOptions.add(i + "");
        }
        // The binder gets the activity so a chosen item can be written back to its views.
        drivingPopup = new ListSelectWindow<>(RepairCarActivity.this, new RepairCarBinder(this));

        //修改信息
        if (!StringUtil.isEmpty(recordId)) {
            // Edit mode: relabel the button and title, then load the existing record into the
            // form.
            titleBar.getItemView(5).setText("修改");
            titleBar.setTitleText("车辆维修信息修改");
            loadDetail();
        } else {
            titleBar.getItemView(5).setText("发布");
            titleBar.setTitleText("车辆维修信息发布");
        }
    }

    @OnClick({R.id.edittext_notice, R.id.image_fengcai1, R.id.image_fengcai2, R.id.image_fengcai3, R.id.image_fengcai4,
            R.id.image_fengcai5, R.id.textview_driving_price, R.id.edittext_price,R.id.linear_driving_select})
    public void buttonClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Each text field opens UpdateTextActivity with its current text, a max length, a
            // title and an input type. The request code equals UPDATETYPE (14, 15 or 16), which is
            // what onActivityResult switches on.
            case R.id.textview_driving_price:
                //陪练价格
                intent = new Intent(RepairCarActivity.this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", drivingPriceView.getText().toString());
                // The price allows 11 characters and uses input type -99; the two text fields
                // below allow 500 characters with type 1.
                intent.putExtra("EDITLENGTH", 11);
                intent.putExtra("EDITTITLE", "陪练价格");
                intent.putExtra("INPUTTYPE",-99);
                intent.putExtra("UPDATETYPE", 14);
                startActivityForResult(intent, 14);
                break;

            case R.id.edittext_price:
                //费用说明
                intent = new Intent(RepairCarActivity.this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", priceView.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "费用说明");
                intent.putExtra("INPUTTYPE",1);
                intent.putExtra("UPDATETYPE", 15);
                startActivityForResult(intent, 15);
                break;

            case R.id.edittext_notice:
                // 服务内容
                intent = new Intent(RepairCarActivity.this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", noticeView.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "服务内容");
                intent.putExtra("INPUTTYPE",1);
                intent.putExtra("UPDATETYPE", 16);
                startActivityForResult(intent, 16);
                break;

            case R.id.linear_driving_select:
                drivingPopup.setItems(drivingOptions);
                // The dropdown always shows the full 1–99 list, anchored under the count text.
                drivingPopup.showAsDropDown(drivingSumView);
                break;

            case R.id.image_fengcai1:
                // An empty slot records its 1-based number on photoGrid and opens the single-photo
                // picker. A filled slot opens PhotoActivity on the whole list at its 0-based
                // index, so photo1 uses 0 and photo5 uses 4.
                if (photo1.getTag() == null) {
                    photoGrid.setTag(1);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 0);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;

            case R.id.image_fengcai2:
                if (photo2.getTag() == null) {
                    photoGrid.setTag(2);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 1);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai3:
                if (photo3.getTag() == null) {
                    photoGrid.setTag(3);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 2);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai4:
                if (photo4.getTag() == null) {
                    photoGrid.setTag(4);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 3);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai5:
                if (photo5.getTag() == null) {
                    photoGrid.setTag(5);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 4);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result, such as a cancel that returns no data, changes nothing.
        if (data == null) {
            return;
        }
        // Only result code 123 is accepted. The "" + prefix turns a missing RESULT_OK extra into
        // the text "null" rather than throwing.
        if (resultCode == 123) {
            switch (requestCode) {
                case 14:
                    //陪练价格
                    drivingPriceView.setText("" + data.getStringExtra("RESULT_OK"));
                    break;

                case 15:
                    //费用说明
                    priceView.setText("" + data.getStringExtra("RESULT_OK"));
                    break;

                case 16:
                    //服务内容
                    noticeView.setText("" + data.getStringExtra("RESULT_OK"));
                    break;
            }
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Ignores an empty pick or a blank first path; only the first path is used.
        if (photos == null || photos.isEmpty() || StringUtil.isEmpty(photos.get(0))) {
            return;
        }
        String path = photos.get(0);
        // The slot comes from the tag set in buttonClick. When refreshPhotos drew the grid, the
        // only visible empty slot is at size + 1, so slot - 1 equals the list size and add
        // appends. For example, with 2 photos, photo3 is the open slot; tapping it sets tag 3, and
        // add(2, path) makes the size 3.
        int slot = (Integer) photoGrid.getTag();
        photoPaths.add(slot - 1, path);
        refreshPhotos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saving runs the upload task; the left button only closes the screen without saving.
            case R.id.titlebar_right:
                // 保存信息
                new RepairCarPhotoUploadTask(RepairCarActivity.this).execute("");
                break;

            case R.id.titlebar_lift:
                finish();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Maps each image to its 0-based index. Returning true consumes the long press, so the
        // click handler does not also open the picker or viewer.
        switch (v.getId()) {
            case R.id.image_fengcai1:
                showDeleteDialog(0);
                break;

            case R.id.image_fengcai2:
                showDeleteDialog(1);
                break;

            case R.id.image_fengcai3:
                showDeleteDialog(2);
                break;

            case R.id.image_fengcai4:
                showDeleteDialog(3);
                break;

            case R.id.image_fengcai5:
                showDeleteDialog(4);
                break;
        }
        return true;
    }

    /**
     * 请求数据
     *
     */
    final RequestParams buildParams() {
        // 将部分数据添加到传递model中
        RequestParams rp = null;
        try {
            // Returns null with errorMessage set when the service text is empty, when there are no
            // photos, or when any exception occurs.
            rp = new RequestParams();
            // The service text is read from noticeView and sent as fee_desc.
            String feeDesc = noticeView.getText().toString();

            if (StringUtil.isEmpty(feeDesc)) {
                errorMessage = "请输入服务内容";
                return null;
            }

            if (photoPaths.isEmpty()) {
                errorMessage = "请上传照片!";
                return null;
            }

            // The body is {"main": {...}} plus whatever ShopDriviApp.putDeviceInfo adds, and the
            // whole object is sent as the form field "param".
            JSONObject json = new JSONObject();
            JSONObject object = new JSONObject();
            //ID
            if (!StringUtil.isEmpty(recordId)) {
                // The id is sent only in edit mode, matching the update endpoint chosen in
                // sendRequest.
                object.put("id", recordId);
            }

            // Every field except fee_desc and the optional id is sent with a fixed value.
            object.put("title", "");
            //金额
            object.put("price", "0");
            //服务说明
            object.put("fee_desc", feeDesc);
            //服务补充说明
            object.put("remark", "");
            object.put("carclass", "");
            object.put("degrees", "");
            object.put("driving_age", "");
            object.put("type", "8");
            object.put("other_props", new JSONObject());

            json.put("main", object);
            ShopDriviApp.putDeviceInfo(json);
            rp.addBodyParameter("param", json.toString());
            LogUtil.log("请求:" + json.toString());

            ArrayList<String> mPhotoList = new ArrayList<String>();
            mPhotoList.addAll(BitmapUtil.compressImages(photoPaths));

            // Parts are named photos[0], photos[1] and so on, in the order returned by
            // BitmapUtil.compressImages. Paths for which StringUtil.isUrl is true are sent as
            // their cached image files; the others are attached as files directly.
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (!StringUtil.isUrl(mPhotoList.get(i))) {
                    File photoFile = new File(mPhotoList.get(i));
                    rp.addBodyParameter("photos[" + i + "]", photoFile, "image/*");
                } else {
                    rp.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(mPhotoList.get(i)), "image/*");
                }
            }

        } catch (Exception e) {
            // Any failure, whether JSON or file handling, gives the same generic message, and no
            // partial params are returned.
            errorMessage = "数据错误";
            return null;
        }

        return rp;
    }

    /**
     * 发送请求
     *
     */
    void sendRequest(RequestParams params) {
        // A new client is created for each submission, with a 30000 ms (30 s) timeout.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(30000);

        String uri = "user/send_infor";

        // New posts go to user/send_infor and edits go to user/update_send_infor.
        if (!StringUtil.isEmpty(recordId)) {
            uri = "user/update_send_infor";
        }

        // The full URL is ApiConstants.baseUrl plus the relative path, and RepairCarSubmitCallback
        // handles the response.
        httpUtils.send(HttpMethod.POST, ApiConstants.baseUrl + uri, params, new RepairCarSubmitCallback(RepairCarActivity.this));
    }

    /*
    *显示删除dialog
    */
    private void showDeleteDialog(final int index) {

        //判断图片数量
        if (photoPaths.size() < index + 1) {
            // Stops on an empty slot. For example, with 2 photos, a long press on photo3 (index 2)
            // gives 2 < 3, so no dialog opens.
            return;
        }

        CustomDialog mDeleteDialog = new CustomDialog(this);
        mDeleteDialog.setDialogTitle("删除");
        mDeleteDialog.setMessage("您确定要删除该照片？");
        // Only the confirm listener gets the index; the cancel listener just gets the activity.
        mDeleteDialog.setButtons("取  消", "确定", new RepairCarCancelListener(RepairCarActivity.this),
                new RepairCarDeleteListener(this, index));
        try {
            // If showing fails, the exception is printed and no dialog appears.
            mDeleteDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已发布信息详情
     *
     */
    private void loadDetail() {
        // The request body is {"main": {"id": recordId}}. A JSONException is only printed, and the
        // request is still sent.
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", recordId);
            json.put("main", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading indicator is shown before the request starts; RepairCarDetailCallback
        // handles the response.
        showLoading("正在获取。。。");
        new ApiRequest().requestWithParams("infor/infor_detail", json, new RepairCarDetailCallback(RepairCarActivity.this));
    }

    /**
     * 根据照片数量刷新照片显示
     */
    final void refreshPhotos() {
        // For n photos, the first n views get their path as tag and load that image. View n+1 is
        // cleared and made visible as the add slot, and the rest are cleared and hidden. A size
        // above 5 matches no case and leaves the views unchanged.
        switch (photoPaths.size()) {
            // No photos: only photo1 stays visible, as the add slot.
            case 0:
                photo1.setImageBitmap(null);
                photo1.setTag(null);
                photo1.setVisibility(View.VISIBLE);

                photo2.setImageBitmap(null);
                photo2.setTag(null);
                photo2.setVisibility(View.INVISIBLE);

                photo3.setImageBitmap(null);
                photo3.setTag(null);
                photo3.setVisibility(View.INVISIBLE);

                photo4.setImageBitmap(null);
                photo4.setTag(null);
                photo4.setVisibility(View.INVISIBLE);

                photo5.setImageBitmap(null);
                photo5.setTag(null);
                photo5.setVisibility(View.INVISIBLE);
                break;

            // One photo: it fills photo1, and photo2 becomes the add slot.
            case 1:
                photo1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photo1, photoPaths.get(0));
                photo1.setVisibility(View.VISIBLE);

                photo2.setImageBitmap(null);
                photo2.setTag(null);
                photo2.setVisibility(View.VISIBLE);

                photo3.setImageBitmap(null);
                photo3.setTag(null);
                photo3.setVisibility(View.INVISIBLE);

                photo4.setImageBitmap(null);
                photo4.setTag(null);
                photo4.setVisibility(View.INVISIBLE);

                photo5.setImageBitmap(null);
                photo5.setTag(null);
                photo5.setVisibility(View.INVISIBLE);
                break;

            case 2:
                photo1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photo1, photoPaths.get(0));
                photo1.setVisibility(View.VISIBLE);

                photo2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photo2, photoPaths.get(1));
                photo2.setVisibility(View.VISIBLE);

                photo3.setImageBitmap(null);
                photo3.setTag(null);
                photo3.setVisibility(View.VISIBLE);

                photo4.setImageBitmap(null);
                photo4.setTag(null);
                photo4.setVisibility(View.INVISIBLE);

                photo5.setImageBitmap(null);
                photo5.setTag(null);
                photo5.setVisibility(View.INVISIBLE);
                break;

            case 3:
                photo1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photo1, photoPaths.get(0));
                photo1.setVisibility(View.VISIBLE);

                photo2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photo2, photoPaths.get(1));
                photo2.setVisibility(View.VISIBLE);

                photo3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photo3, photoPaths.get(2));
                photo3.setVisibility(View.VISIBLE);

                photo4.setImageBitmap(null);
                photo4.setTag(null);
                photo4.setVisibility(View.VISIBLE);

                photo5.setImageBitmap(null);
                photo5.setTag(null);
                photo5.setVisibility(View.INVISIBLE);
                break;

            case 4:
                photo1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photo1, photoPaths.get(0));
                photo1.setVisibility(View.VISIBLE);

                photo2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photo2, photoPaths.get(1));
                photo2.setVisibility(View.VISIBLE);

                photo3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photo3, photoPaths.get(2));
                photo3.setVisibility(View.VISIBLE);

                photo4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(photo4, photoPaths.get(3));
                photo4.setVisibility(View.VISIBLE);

                photo5.setImageBitmap(null);
                photo5.setTag(null);
                photo5.setVisibility(View.VISIBLE);

                break;

            // All five slots are filled, so there is no add slot, and tapping any image opens the
            // viewer.
            case 5:
                photo1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photo1, photoPaths.get(0));
                photo1.setVisibility(View.VISIBLE);

                photo2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photo2, photoPaths.get(1));
                photo2.setVisibility(View.VISIBLE);

                photo3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photo3, photoPaths.get(2));
                photo3.setVisibility(View.VISIBLE);

                photo4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(photo4, photoPaths.get(3));
                photo4.setVisibility(View.VISIBLE);

                photo5.setTag(photoPaths.get(4));
                ImageLoader.loadImage(photo5, photoPaths.get(4));
                photo5.setVisibility(View.VISIBLE);
                break;
        }
    }
}
