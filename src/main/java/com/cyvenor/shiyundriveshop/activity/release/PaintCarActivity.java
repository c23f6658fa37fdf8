/*
 * Runs a form screen that collects a service description, two other text fields, a count picked
 * from a dropdown, and up to five photos, then posts them as one multipart request. Each text
 * field is edited in UpdateTextActivity and returned through onActivityResult. The shared list
 * photoPaths drives the five image slots through refreshPhotos, and buildParams uploads it. A
 * non-empty "ID" extra switches the screen to edit mode: the labels change, the existing record is
 * fetched through loadDetail, and the submission carries the id and goes to the update endpoint.
 * initViews must run first, because it creates photoPaths and the dropdown that the other handlers
 * use.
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
import com.lidroid.xutils.http.client.HttpRequest;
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
 * 钣金喷漆信息发布
 */
public class PaintCarActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Filled in initViews with the strings "1" to "99" (99 entries), and handed to the dropdown
     * again each time it opens.
     */
    private List<String> drivingOptions = new ArrayList<>();
    /**
     * Created in initViews with a PaintCarTextSetter bound to this activity; it is null before
     * then, so dropdown clicks depend on initViews having run.
     */
    private ListSelectWindow<String> drivingSelectPopup;
    /**
     * Package-private, so same-package helpers given this activity can reach it; buildParams sends
     * its text as fee_desc and refuses to build when it is empty.
     */
    @ViewInject(R.id.edittext_notice)
    TextView noticeText;
    /**
     * Edited through request 14, with an 11-character limit passed to the editor.
     */
    @ViewInject(R.id.textview_driving_price)
    private TextView drivingPriceText;
    /**
     * Edited through request 15, with a 500-character limit.
     */
    @ViewInject(R.id.edittext_price)
    private TextView priceText;
    /**
     * Its tag carries the 1-based number of the empty slot last tapped, from buttonClick to
     * onPhotosSelected.
     */
    @ViewInject(R.id.grid_drive_photo)
    private LinearLayout photoGrid;
    /**
     * Serves as the anchor view that the number dropdown opens beneath.
     */
    @ViewInject(R.id.textview_driving_sum)
    TextView drivingSumText;
    /**
     * The five slots mirror photoPaths by position. A slot's tag holds its path when filled and is
     * null when empty, and buttonClick uses that null test to choose between adding and
     * previewing.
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
     * Ordered photo paths or URLs, bounded by the five slots; created in initViews, added to by
     * onPhotosSelected, shown by refreshPhotos and uploaded by buildParams.
     */
    ArrayList<String> photoPaths;
    /**
     * Read from the "ID" extra; when non-empty it switches the labels, triggers loadDetail, adds
     * "id" to the request and selects the update endpoint.
     */
    String carId;
    /**
     * Holds the reason text whenever buildParams returns null; it starts empty and a successful
     * build does not clear it.
     */
    String errorMessage = "";

    /**
     * Wired by ViewUtils.inject. Each text row opens UpdateTextActivity with the current text, a
     * length limit, a title, an input type and an update type equal to the request code, so
     * onActivityResult can route the reply back to the same view.
     */
    @OnClick({R.id.linear_driving_select, R.id.edittext_price, R.id.edittext_notice, R.id.textview_driving_price,
            R.id.image_fengcai1, R.id.image_fengcai2, R.id.image_fengcai3, R.id.image_fengcai4, R.id.image_fengcai5})
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.textview_driving_price: {
                Intent intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", drivingPriceText.getText().toString());
                intent.putExtra("EDITLENGTH", 11);
                intent.putExtra("EDITTITLE", "陪练价格");
                intent.putExtra("INPUTTYPE", -99);
                intent.putExtra("UPDATETYPE", 14);
                startActivityForResult(intent, 14);
            }
            break;
            case R.id.edittext_price: {
                Intent intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", priceText.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "费用说明");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 15);
                startActivityForResult(intent, 15);
            }
            break;
            case R.id.edittext_notice: {
                Intent intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", noticeText.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "服务内容");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 16);
                startActivityForResult(intent, 16);
            }
            break;
            // The items are set again on every open, then the list drops down under the count
            // label.
            case R.id.linear_driving_select:
                drivingSelectPopup.setItems(drivingOptions);
                drivingSelectPopup.showAsDropDown(drivingSumText);
                break;
            case R.id.image_fengcai1:
                // A null tag marks the empty add slot: slot 1 is stored in the grid's tag and the
                // single-photo popup is shown. A filled slot instead opens PhotoActivity at
                // zero-based index 0 with the whole list.
                if (photoView1.getTag() == null) {
                    photoGrid.setTag(1);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 0);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            // Slots 2 to 5 repeat the slot 1 pattern, with slot numbers 2 to 5 stored in the tag
            // and preview indexes 1 to 4.
            case R.id.image_fengcai2:
                if (photoView2.getTag() == null) {
                    photoGrid.setTag(2);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 1);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai3:
                if (photoView3.getTag() == null) {
                    photoGrid.setTag(3);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 2);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai4:
                if (photoView4.getTag() == null) {
                    photoGrid.setTag(4);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 3);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai5:
                if (photoView5.getTag() == null) {
                    photoGrid.setTag(5);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 4);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void initViews() {
        // The layout must be set before ViewUtils.inject, which fills the @ViewInject fields and
        // binds buttonClick; every later view access relies on this order.
        setContentView(R.layout.activity_paintcar_release);
        ViewUtils.inject(this);
        carId = getIntent().getStringExtra("ID");
        photoPaths = new ArrayList<>();
        // Items 1 and 5 of the title bar are routed to onClick, where their ids decide between
        // closing and submitting.
        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        titleBar.getItemView(5).setText("发布");
        titleBar.setTitleText("钣金喷漆信息发布");
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setItemTextSize(5, 18.0F);
        titleBar.getItemView(5).setOnClickListener(this);
        // Long presses go to onLongClick for deletion, while short taps go to buttonClick.
        photoView1.setOnLongClickListener(this);
        photoView2.setOnLongClickListener(this);
        photoView3.setOnLongClickListener(this);
        photoView4.setOnLongClickListener(this);
        photoView5.setOnLongClickListener(this);
        // i runs from 1 to 99, so the options are "1" through "99".
        for (int i = 1; i < 100; i++) {
            drivingOptions.add(i + "");
        }
        drivingSelectPopup = new ListSelectWindow<String>(this, new PaintCarTextSetter(this));
        // In edit mode the labels switch to modify and the existing record is requested. The else
        // branch applies the same publish labels that were already set above.
        if(!StringUtil.isEmpty(carId)){
            titleBar.getItemView(5).setText("修改");
            titleBar.setTitleText("钣金喷漆信息修改");
            loadDetail();
        }else{
            titleBar.getItemView(5).setText("发布");
            titleBar.setTitleText("钣金喷漆信息发布");
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Only the first returned path is used; a null list, an empty list or an empty first entry
        // leaves everything unchanged.
        if (photos != null && !photos.isEmpty()) {
            if (!StringUtil.isEmpty(photos.get(0))) {
                String path = photos.get(0);
                // the grid's tag holds the 1-based slot that was tapped
                Integer idx = (Integer) photoGrid.getTag();
                // refreshPhotos leaves exactly one empty slot visible, at position size + 1. So idx
                // - 1 equals the list size and this add appends. Example: with two photos, slot 3
                // is the empty one, idx is 3, and the new path goes to index 2.
                this.photoPaths.add(idx - 1, path);
                refreshPhotos();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply is handled only when data is non-null and resultCode is 123. The request code
        // then picks the text view that matches the UPDATETYPE sent in buttonClick, and the new
        // text comes from the "RESULT_OK" extra.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 123:
                    switch (requestCode) {
                        case 14:
                            drivingPriceText.setText(data.getStringExtra("RESULT_OK") + "");
                            break;
                        case 15:
                            priceText.setText(data.getStringExtra("RESULT_OK") + "");
                            break;
                        case 16:
                            noticeText.setText(data.getStringExtra("RESULT_OK") + "");
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the title bar: the left item closes the screen without submitting, and the
        // right item starts submission.
        switch (v.getId()) {
            case R.id.titlebar_lift:
                finish();
                break;
            case R.id.titlebar_right:
                // Submit runs in a background task. It builds the parameters through buildParams
                // and posts them through send.
                new PaintCarImageTask(this).execute("");
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Each slot maps to its zero-based list index. Returning true consumes the long press, so
        // Android does not also deliver a click to buttonClick.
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
        return true;
    }

    private void confirmDeletePhoto(final int removeIndex) {
        // Only filled slots can be removed. For example, with two photos a long press on slot 3
        // gives index 2, and 2 >= 3 is false, so the empty add slot shows no dialog.
        if (photoPaths.size() >= (removeIndex + 1)) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setDialogTitle("删除");
            dialog.setMessage("您确定要删除该照片？");
            // The removal itself is left to PaintCarRemovePhotoListener, which receives the index;
            // the cancel listener gets only the activity.
            dialog.setButtons("取  消", "确定", new PaintCarCancelListener(this), new PaintCarRemovePhotoListener(this, removeIndex));
            // If show throws, the exception is caught and printed rather than propagating out of
            // the long-press handler.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For a list of size n, slots 1 to n get their path as tag and load their image, slot n+1 is
     * cleared and left visible as the add target, and the rest are cleared and hidden. With five
     * photos every slot is filled. A size outside 0 to 5 matches no case and leaves the views as
     * they were.
     */
    final void refreshPhotos() {
        switch (photoPaths.size()) {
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
        }
    }

    /**
     * Returns null, with errorMessage set, on failure. The service text is checked before the
     * photos, so when both are missing the user sees the text message.
     */
    final RequestParams buildParams() {
        RequestParams params = null;
        try {
            params = new RequestParams();
            String noticeData = noticeText.getText().toString();
            if (StringUtil.isEmpty(noticeData)) {
                errorMessage = "请输入服务内容";
                return null;
            }
            if (photoPaths.isEmpty()) {
                errorMessage = "请上传照片!";
                return null;
            }
            JSONObject json = new JSONObject();
            JSONObject main = new JSONObject();
            // "id" is added only in edit mode, matching the endpoint choice in send.
            if (!StringUtil.isEmpty(carId)) {
                main.put("id", carId);
            }
            // Everything except fee_desc is fixed: price "0", type "6", an empty other_props
            // object and blank strings.
            main.put("title", "");
            main.put("price", "0");
            main.put("fee_desc", noticeData);
            main.put("remark", "");
            main.put("carclass", "");
            main.put("degrees", "");
            main.put("driving_age", "");
            main.put("type", "6");
            main.put("other_props", new JSONObject());
            json.put("main", main);
            // Device info is added to the outer object, which already holds "main".
            ShopDriviApp.putDeviceInfo(json);
            // The whole JSON goes in a single "param" form field, and the photos follow as
            // separate multipart parts.
            params.addBodyParameter("param", json.toString());
            LogUtil.log("请求:" + json.toString());
            ArrayList<String> photos = new ArrayList<String>();
            // The parts are numbered by the order of the compressed list. For example, three
            // photos become photos[0], photos[1] and photos[2].
            photos.addAll(BitmapUtil.compressImages(photoPaths));
            for (int i = 0; i < photos.size(); i++) {
                // Local paths are attached as files. Entries that are already URLs are sent as their
                // cached image files.
                if (!StringUtil.isUrl(photos.get(i))) {
                    params.addBodyParameter("photos[" + i + "]", new File(photos.get(i)), "image/*");
                } else {
                    params.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(photos.get(i)), "image/*");
                }
            }
        } catch (Exception e) {
            // Any exception here, including JSON or file errors, ends in the generic message and a
            // null result.
            errorMessage = "数据错误";
            return null;
        }
        return params;
    }

    /**
     * Expects the non-null result of buildParams; the endpoint is chosen from carId at the time of
     * sending.
     */
    void send(RequestParams params) {
        HttpUtils httpUtils = new HttpUtils();
        // 3 * 10 * 1000 = 30000 milliseconds, a 30-second timeout.
        httpUtils.configTimeout(3 * 10 * 1000);
        // Paths are appended directly to the base address, so it must end with a slash.
        String address = ApiConstants.baseUrl;
        // The endpoint follows the same carId test as buildParams, so an edit request carries "id"
        // and goes to update_send_infor.
        if (!StringUtil.isEmpty(carId)) {
            address += "user/update_send_infor";
        } else {
            address += "user/send_infor";
        }
        // The server reply goes to PaintCarSubmitCallback, which holds this activity.
        httpUtils.send(HttpRequest.HttpMethod.POST, address, params, new PaintCarSubmitCallback(this));
    }

    /**
     * Sends {"main":{"id":carId}} to infor/infor_detail. A JSONException is only printed, and the
     * request still goes out with whatever was built.
     */
    private void loadDetail() {
        JSONObject json = new JSONObject();
        JSONObject main = new JSONObject();
        try {
            main.put("id", carId);
            json.put("main", main);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading indicator is shown before the request, so it is visible while
        // PaintCarDetailCallback is pending.
        showLoading("正在获取。。。");
        new ApiRequest().requestWithParams("infor/infor_detail", json, new PaintCarDetailCallback(this));
    }

}
