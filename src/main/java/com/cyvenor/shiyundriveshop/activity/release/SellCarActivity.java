/*
 * Drives a form for a used-car listing. Field views are bound by xUtils injection and filled
 * through editor screens, date pickers, a shared option popup and a broadcast receiver; on submit
 * the form is validated and packed into a multipart request. The ID extra read in initViews sets
 * the mode: when present, the listing's detail is fetched and the update endpoint is used; when
 * absent, the create endpoint is used and no id is sent. Up to five photos live in photoPaths,
 * whose order maps to the five image slots; refreshPhotos redraws the slots from that list, and
 * view tags mark which slots are filled. A tap on an empty slot stores the slot number in the
 * photo grid's tag before the picker opens, and onPhotosSelected reads it back to place the new
 * path.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.cyvenor.shiyundriveshop.activity.carautomobile.AutomobileActivity;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.ListSelectWindow;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.activity.PhotoPickerActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.util.BitmapUtil;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.image.moader.PhotoActivity;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.viewdao.UpdateTextActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// publishes a new used-car listing or edits an existing one
public class SellCarActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Matches the single action string set in initViews; the filter is used once, when
     * carSelectReceiver is registered.
     */
    private IntentFilter receiverFilter;
    /**
     * Built around this activity and registered in initViews; onDestroy unregisters it, so its
     * lifetime follows the activity's.
     */
    private SellCarDataReceiver carSelectReceiver;
    /**
     * Container of the five slots; its tag holds the 1-based number of the empty slot last tapped,
     * which onPhotosSelected turns into a list index.
     */
    @ViewInject(R.id.grid_drive_photo)
    private LinearLayout photoGrid;
    /**
     * Slots 1 to 5 show photoPaths entries 0 to 4; a non-null tag on a slot means it holds a
     * photo, and buttonClick uses that to choose between adding and viewing.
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
     * Extra section that the sell_show row toggles between VISIBLE and GONE in buttonClick.
     */
    @ViewInject(R.id.show_gengduo)
    private LinearLayout moreLayout;
    @ViewInject(R.id.yanse_text)
    TextView colorText;
    @ViewInject(R.id.jiage_text)
    TextView priceText;
    @ViewInject(R.id.shangpaitime_text)
    TextView registerTimeText;
    @ViewInject(R.id.xingshilicheng_text)
    TextView mileageText;
    @ViewInject(R.id.shiyong_text)
    TextView usageText;
    @ViewInject(R.id.guohushouxu_text)
    TextView transferText;
    @ViewInject(R.id.baoxian_text)
    TextView insuranceText;
    @ViewInject(R.id.biansu_text)
    TextView gearboxText;
    @ViewInject(R.id.pailiang_text)
    TextView displacementText;
    @ViewInject(R.id.paifangbiaozhun_text)
    TextView emissionText;
    @ViewInject(R.id.qudong_text)
    TextView driveText;
    /**
     * Its text only gates validation in buildParams; its tag is reused by buttonClick to record
     * which option list the shared popup is showing.
     */
    @ViewInject(R.id.pinpai_text)
    TextView brandText;
    /**
     * Holds the reason for the last null from buildParams.
     */
    String errorMessage = "";
    /**
     * One popup reused for every fixed-choice field; buttonClick swaps its items before each
     * showing.
     */
    private ListSelectWindow optionPopup;
    /**
     * buildParams sends these fields, not brandText's text, as the brand, carset and model
     * attributes.
     */
    String brand, carSet, model;
    /**
     * Empty or null means a new listing; otherwise it selects the update endpoint, the detail
     * fetch in initViews and the id key in the request body.
     */
    String carId;
    /**
     * Items of the option list shown last; a new list is built on every tap of a fixed-choice row.
     */
    private List<String> options;
    /**
     * Ordered photo list: index i is shown in slot i + 1, and refreshPhotos fills slots from index
     * 0, so no empty slot sits between two photos. It is created in initViews, so nothing may use
     * it earlier.
     */
    ArrayList<String> photoPaths;

    /**
     * Picks the endpoint by mode: a non-empty carId posts to the update path, otherwise to the
     * send path, both under ApiConstants.baseUrl, with a 30 * 1000 = 30000 ms timeout. xUtils
     * sends asynchronously, and the reply goes to SellCarSubmitCallback, built around this
     * activity.
     */
    void postCarInfo(RequestParams httpParams) {
        HttpUtils http = new HttpUtils();
        http.configTimeout(30 * 1000);
        String urlPath = null;
        urlPath = !StringUtil.isEmpty(carId) ? "user/update_send_infor" : "user/send_infor";
        http.send(HttpMethod.POST, ApiConstants.baseUrl + urlPath, httpParams, new SellCarSubmitCallback(this));
    }

    /**
     * Asks before removing the photo at 0-based index i. The guard drops presses on empty slots:
     * with two photos, a long press on slot 3 gives i = 2, and 2 < 3 returns at once. The removal
     * itself is left to SellCarDeleteListener, which receives i.
     */
    private void confirmDeletePhoto(final int i) {
        if (photoPaths.size() < i + 1) return;
        CustomDialog chooseDialog = new CustomDialog(SellCarActivity.this);
        chooseDialog.setDialogTitle("删除");
        chooseDialog.setMessage("您确定要删除该照片？");
        chooseDialog.setButtons("取  消", "确定", new SellCarCancelListener(this), new SellCarDeleteListener(this, i));
        // Any exception from show is printed and ignored, so the long press ends without a dialog
        // instead of crashing the screen.
        try {
            chooseDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each slot to its 0-based index. It returns true even for other views, which consumes
     * the long press, so the slot's normal click does not also fire.
     */
    @Override
    public boolean onLongClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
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

    /**
     * Fetches the stored listing for edit mode. The body is {"main":{"id":carId}}; a JSONException
     * is only printed and the request still goes out. The loading indicator appears before the
     * asynchronous request, and SellCarDetailCallback receives the reply.
     */
    private void loadDetail() {
        JSONObject carObject = new JSONObject();
        JSONObject main = new JSONObject();
        try {
            main.put("id", carId);
            carObject.put("main", main);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("正在获取。。。");
        new ApiRequest().requestWithParams("infor/infor_detail", carObject, new SellCarDetailCallback(this));
    }

    /**
     * Builds the multipart body for postCarInfo. It returns null when validation fails. Fields
     * are checked in screen order, and only the first empty one, a missing photo or an exception
     * is reported, through errorMessage, which the caller has to show. Emission and drive are
     * optional.
     */
    final RequestParams buildParams() {
        RequestParams httpParams = null;
        try {
            httpParams = new RequestParams();
            String brandValue;
            String colorValue;
            String priceValue;
            String registerTimeValue;
            String mileageValue;
            String usageValue;
            String transferValue;
            String insuranceValue;
            String gearboxValue;
            String displacementValue;
            String emissionValue;
            String driveValue;
            JSONObject headJson;
            JSONObject dataJson;
            // Example: brand set, colour and price empty; the colour check sets its message and
            // returns null, and the price text is never read.
            brandValue = brandText.getText().toString();
            if (StringUtil.isEmpty(brandValue)) {
                errorMessage = "请选择品牌";
                return null;
            }
            colorValue = colorText.getText().toString();
            if (StringUtil.isEmpty(colorValue)) {
                errorMessage = "请输入颜色";
                return null;
            }
            priceValue = priceText.getText().toString();
            if (StringUtil.isEmpty(priceValue)) {
                errorMessage = "请输入价格";
                return null;
            }
            registerTimeValue = registerTimeText.getText().toString();
            if (StringUtil.isEmpty(registerTimeValue)) {
                errorMessage = "请输入上牌时间";
                return null;
            }
            mileageValue = mileageText.getText().toString();
            if (StringUtil.isEmpty(mileageValue)) {
                errorMessage = "请输入行驶里程";
                return null;
            }
            usageValue = usageText.getText().toString();
            if (StringUtil.isEmpty(usageValue)) {
                errorMessage = "请选择使用性质";
                return null;
            }
            transferValue = transferText.getText().toString();
            if (StringUtil.isEmpty(transferValue)) {
                errorMessage = "请选择过户手续";
                return null;
            }
            insuranceValue = insuranceText.getText().toString();
            if (StringUtil.isEmpty(insuranceValue)) {
                errorMessage = "请选择保险到期时间";
                return null;
            }
            gearboxValue = gearboxText.getText().toString();
            if (StringUtil.isEmpty(gearboxValue)) {
                errorMessage = "请选择变速箱";
                return null;
            }
            displacementValue = displacementText.getText().toString();
            if (StringUtil.isEmpty(displacementValue)) {
                errorMessage = "请输入排量";
                return null;
            }
            // These two are read without a check and go out as empty strings when unset.
            emissionValue = emissionText.getText().toString();
            driveValue = driveText.getText().toString();
            // Photos are checked after all the required text fields, so a form with an empty price
            // and no photos reports the price first.
            if (photoPaths.isEmpty()) {
                errorMessage = "请上传照片!";
                return null;
            }
            headJson = new JSONObject();
            dataJson = new JSONObject();
            // Only edit mode carries the id; a create request has no id key at all.
            if (!StringUtil.isEmpty(carId)) {
                dataJson.put("id", carId);
            }
            // Fixed values for every listing sent from here: degrees carries the used-car label
            // and type is "2"; the empty keys are still sent, with empty strings.
            dataJson.put("title", "");
            dataJson.put("price", priceValue);
            dataJson.put("fee_desc", "");
            dataJson.put("remark", "");
            dataJson.put("carclass", "");
            dataJson.put("degrees", "二手车");
            dataJson.put("driving_age", "");
            dataJson.put("type", "2");
            // Detailed attributes are nested under other_props2 inside main; brand, carset and
            // model come from the fields, not from brandText.
            JSONObject attrsJson = new JSONObject();
            attrsJson.put("card_time", registerTimeValue);
            attrsJson.put("drive_long", mileageValue);
            attrsJson.put("output", displacementValue);
            attrsJson.put("brand", brand);
            attrsJson.put("carset", carSet);
            attrsJson.put("model", model);
            attrsJson.put("status", usageValue);
            attrsJson.put("transfer", transferValue);
            attrsJson.put("quality_year", insuranceValue);
            attrsJson.put("speed_changer", gearboxValue);
            attrsJson.put("color", colorValue);
            attrsJson.put("output_level", emissionValue);
            attrsJson.put("drive_method", driveValue);
            dataJson.put("other_props2", attrsJson);
            headJson.put("main", dataJson);
            // Device data is added to the head object before it is serialized, so whatever
            // putDeviceInfo writes travels in the same text part.
            ShopDriviApp.putDeviceInfo(headJson);
            // The whole JSON goes as one text part named param, and each photo follows as its own
            // file part.
            httpParams.addBodyParameter("param", headJson.toString());
            LogUtil.log("请求:" + headJson.toString());
            ArrayList<String> photoData = new ArrayList<String>();
            // The list order is kept, so photos[0], photos[1], and so on match the slot order.
            // Local paths are sent as file parts. Entries that are already network URLs, such as
            // photos from a loaded listing, are sent as their file in the image disk cache.
            photoData.addAll(BitmapUtil.compressImages(photoPaths));
            for (int i = 0; i < photoData.size(); i++) {
                if (!StringUtil.isUrl(photoData.get(i))) {
                    httpParams.addBodyParameter("photos[" + i + "]", new File(photoData.get(i)), "image/*");
                } else {
                    httpParams.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(photoData.get(i)), "image/*");
                }
            }
        } catch (Exception exception) {
            errorMessage = "数据错误";
            httpParams = null;
        }
        return httpParams;
    }

    /**
     * Redraws the five slots from photoPaths. Filled slots get their path as tag and a loaded
     * image; the slot right after the last photo is shown empty with a null tag, acting as the add
     * button, and later slots are INVISIBLE, so the row keeps its width. Example: size 2 fills
     * slots 1 and 2, shows slot 3 empty and hides 4 and 5. At size 5 no empty slot remains; a size
     * above 5 matches no case and leaves the views unchanged.
     */
    final void refreshPhotos() {
        switch (photoPaths.size()) {
            case 0:
                // Bitmap and tag are cleared together because buttonClick tests the tag, not the
                // image, to decide whether a tap adds or views.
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
     * Uses only the first returned path and ignores null, an empty list or an empty first path.
     * The grid tag is the 1-based slot set in buttonClick; since only the first empty slot is
     * visible, tag - 1 equals the list size. Example: two photos and slot 3 tapped give add(2,
     * path), an append. refreshPhotos then shows the next empty slot.
     */
    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        if (photos == null || photos.isEmpty() || StringUtil.isEmpty(photos.get(0))) return;
        String photoPath = photos.get(0);
        int photoOrder = (Integer) photoGrid.getTag();
        this.photoPaths.add(photoOrder - 1, photoPath);
        refreshPhotos();
    }

    /**
     * xUtils binds these ids to this method during ViewUtils.inject in initViews, so the handler
     * works only after that call.
     */
    @OnClick({R.id.shiyongxingzhi_linear, R.id.guohushouxu_linear, R.id.baoxiantime_linear, R.id.biansu_linear,
            R.id.pailiang_linear, R.id.pinpai_linear, R.id.image_fengcai4, R.id.image_fengcai5, R.id.yanse_linear,
            R.id.jiage_linear, R.id.shangpaitime_linear, R.id.xingshilicheng_linear, R.id.sell_show_linear,
            R.id.paifangbiaozhun_linear, R.id.qudong_linear, R.id.image_fengcai1, R.id.image_fengcai2, R.id.image_fengcai3})
    public void buttonClick(View view) {
        Intent updateIntent;
        switch (view.getId()) {
            // Empty slot: remember its 1-based number in the grid tag and open the picker. Filled
            // slot: open PhotoActivity at the 0-based index with the whole list; the other four
            // slots follow the same pattern.
            case R.id.image_fengcai1:
                if (photoView1.getTag() == null) {
                    photoGrid.setTag(1);
                    showSinglePopup();
                } else {
                    updateIntent = new Intent(this, PhotoActivity.class);
                    updateIntent.putExtra("ID", 0);
                    updateIntent.putExtra("ISDELANDCEN", true);
                    updateIntent.putStringArrayListExtra("data", photoPaths);
                    startActivity(updateIntent);
                    break;
                }
                break;
            case R.id.image_fengcai2:
                if (photoView2.getTag() == null) {
                    photoGrid.setTag(2);
                    showSinglePopup();
                } else {
                    updateIntent = new Intent(this, PhotoActivity.class);
                    updateIntent.putExtra("ID", 1);
                    updateIntent.putExtra("ISDELANDCEN", true);
                    updateIntent.putStringArrayListExtra("data", photoPaths);
                    startActivity(updateIntent);
                }
                break;
            case R.id.image_fengcai3:
                if (photoView3.getTag() == null) {
                    photoGrid.setTag(3);
                    showSinglePopup();
                } else {
                    updateIntent = new Intent(this, PhotoActivity.class);
                    updateIntent.putExtra("ID", 2);
                    updateIntent.putExtra("ISDELANDCEN", true);
                    updateIntent.putStringArrayListExtra("data", photoPaths);
                    startActivity(updateIntent);
                }
                break;
            case R.id.image_fengcai4:
                if (photoView4.getTag() == null) {
                    photoGrid.setTag(4);
                    showSinglePopup();
                } else {
                    updateIntent = new Intent(this, PhotoActivity.class);
                    updateIntent.putExtra("ID", 3);
                    updateIntent.putExtra("ISDELANDCEN", true);
                    updateIntent.putStringArrayListExtra("data", photoPaths);
                    startActivity(updateIntent);
                }
                break;
            case R.id.image_fengcai5:
                if (photoView5.getTag() == null) {
                    photoGrid.setTag(5);
                    showSinglePopup();
                } else {
                    updateIntent = new Intent(this, PhotoActivity.class);
                    updateIntent.putExtra("ID", 4);
                    updateIntent.putExtra("ISDELANDCEN", true);
                    updateIntent.putStringArrayListExtra("data", photoPaths);
                    startActivity(updateIntent);
                }
                break;
            // Started without a request code, so onActivityResult plays no part in the brand
            // choice.
            case R.id.pinpai_linear:
                startActivity(new Intent(this, AutomobileActivity.class));
                break;
            case R.id.yanse_linear:
                // Text fields share one editor screen. EDITDEFULT preloads the current text and
                // EDITLENGTH caps it, and the request code equals UPDATETYPE, so onActivityResult
                // can route the answer back: 21 colour, 22 price, 24 mileage, 26 displacement.
                updateIntent = new Intent(this, UpdateTextActivity.class);
                updateIntent.putExtra("EDITDEFULT", colorText.getText().toString());
                updateIntent.putExtra("EDITLENGTH", 5);
                updateIntent.putExtra("EDITTITLE", "汽车颜色");
                updateIntent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                updateIntent.putExtra("UPDATETYPE", 21);
                startActivityForResult(updateIntent, 21);
                break;
            case R.id.jiage_linear:
                updateIntent = new Intent(this, UpdateTextActivity.class);
                updateIntent.putExtra("EDITDEFULT", priceText.getText().toString());
                updateIntent.putExtra("EDITLENGTH", 5);
                updateIntent.putExtra("EDITTITLE", "汽车价格");
                updateIntent.putExtra("INPUTTYPE", -99);
                updateIntent.putExtra("UPDATETYPE", 22);
                startActivityForResult(updateIntent, 22);
                break;
            case R.id.shangpaitime_linear:
                // The picker opens on today's date; Calendar.MONTH is 0-based, as DatePickerDialog
                // expects. SellCarRegisterDateListener handles the chosen date, not
                // onActivityResult.
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dpDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                        new SellCarRegisterDateListener(this), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dpDialog.show();
                break;
            case R.id.xingshilicheng_linear:
                updateIntent = new Intent(this, UpdateTextActivity.class);
                updateIntent.putExtra("EDITDEFULT", mileageText.getText().toString());
                updateIntent.putExtra("EDITLENGTH", 5);
                updateIntent.putExtra("EDITTITLE", "行驶里程");
                updateIntent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_NUMBER);
                updateIntent.putExtra("UPDATETYPE", 24);
                startActivityForResult(updateIntent, 24);
                break;
            case R.id.shiyongxingzhi_linear:
                // Fixed-choice fields rebuild options, load them into the shared popup, drop it
                // below the title bar and tag brandText with a code: 1 usage, 2 transfer, 3
                // gearbox, 4 emission, 5 drive. That tag is the only value in this class that says
                // which field a pick belongs to.
                options = new ArrayList<>();
                options.add("非营运");
                options.add("营运");
                optionPopup.setItems(options);
                optionPopup.showAsDropDown(titleBar);
                brandText.setTag(1);
                break;
            case R.id.guohushouxu_linear:
                options = new ArrayList<>();
                options.add("自理");
                options.add("代办");
                optionPopup.setItems(options);
                optionPopup.showAsDropDown(titleBar);
                brandText.setTag(2);
                break;
            case R.id.baoxiantime_linear:
                // Same picker setup as the registration date, but the result goes to
                // SellCarInsuranceDateListener.
                Calendar insuCal = Calendar.getInstance();
                DatePickerDialog insuDpDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                        new SellCarInsuranceDateListener(this), insuCal.get(Calendar.YEAR),
                        insuCal.get(Calendar.MONTH), insuCal.get(Calendar.DAY_OF_MONTH));
                insuDpDialog.show();
                break;
            case R.id.biansu_linear:
                options = new ArrayList<>();
                options.add("自动");
                options.add("手动");
                options.add("手自一体");
                optionPopup.setItems(options);
                optionPopup.showAsDropDown(titleBar);
                brandText.setTag(3);
                break;
            case R.id.pailiang_linear:
                updateIntent = new Intent(this, UpdateTextActivity.class);
                updateIntent.putExtra("EDITDEFULT", displacementText.getText().toString());
                updateIntent.putExtra("EDITLENGTH", 15);
                updateIntent.putExtra("EDITTITLE", "排量");
                updateIntent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                updateIntent.putExtra("UPDATETYPE", 26);
                startActivityForResult(updateIntent, 26);
                break;
            case R.id.sell_show_linear:
                // isShown is false when the view or any ancestor is not visible; in that case this
                // branch makes the section VISIBLE.
                if (moreLayout.isShown()) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.paifangbiaozhun_linear:
                options = new ArrayList<>();
                options.add("国一");
                options.add("国二");
                options.add("国三");
                options.add("国四");
                options.add("国五");
                options.add("国六");
                optionPopup.setItems(options);
                optionPopup.showAsDropDown(titleBar);
                brandText.setTag(4);
                break;
            case R.id.qudong_linear:
                options = new ArrayList<>();
                options.add("前驱");
                options.add("后驱");
                options.add("四驱");
                optionPopup.setItems(options);
                optionPopup.showAsDropDown(titleBar);
                brandText.setTag(5);
                break;
        }
    }

    @Override
    public void initViews() {
        // Order matters: the layout comes first, then inject fills the @ViewInject fields and
        // binds the @OnClick ids, then the photo views are used. carId is read and photoPaths is
        // created before loadDetail starts.
        setContentView(R.layout.activity_sellcar_release);
        this.carId = getIntent().getStringExtra("ID");
        carSelectReceiver = new SellCarDataReceiver(this);
        // Registered here and released in onDestroy, so broadcasts with this action reach the form
        // only while the activity exists.
        receiverFilter = new IntentFilter("com.huazhong.chexingxuanze_shop");
        registerReceiver(carSelectReceiver, receiverFilter);
        ViewUtils.inject(this);
        photoPaths = new ArrayList<>();
        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        // Mode switch: title item 5, the text button also wired to onClick, is labelled publish or
        // modify; only edit mode fetches the stored listing.
        if (StringUtil.isEmpty(carId)) {
            titleBar.getItemView(5).setText("发布");
            titleBar.setTitleText("二手车发布");
        } else {
            titleBar.getItemView(5).setText("修改");
            titleBar.setTitleText("二手车修改");
            loadDetail();
        }
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setItemTextSize(5, 18.0F);
        titleBar.getItemView(5).setOnClickListener(this);
        // Long presses go to onLongClick for deletion; short taps are already bound through
        // @OnClick.
        photoView1.setOnLongClickListener(this);
        photoView2.setOnLongClickListener(this);
        photoView3.setOnLongClickListener(this);
        photoView4.setOnLongClickListener(this);
        photoView5.setOnLongClickListener(this);
        optionPopup = new ListSelectWindow<>(this, new SellCarBinder(this));
    }

    /**
     * Only results that carry an Intent and result code 123 are used; the request code picks the
     * field, and the text comes from the RESULT_OK extra. A result with no Intent leaves every
     * field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 123:
                switch (requestCode) {
                    case 21:
                        colorText.setText("" + data.getStringExtra("RESULT_OK"));
                        break;
                    case 22:
                        priceText.setText("" + data.getStringExtra("RESULT_OK"));
                        break;
                    case 23:
                        registerTimeText.setText("" + data.getStringExtra("RESULT_OK"));
                        break;
                    case 24:
                        mileageText.setText("" + data.getStringExtra("RESULT_OK"));
                        break;
                    case 25:
                        insuranceText.setText("" + data.getStringExtra("RESULT_OK"));
                        break;
                    case 26:
                        displacementText.setText("" + data.getStringExtra("RESULT_OK"));
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back closes the screen; the right title item builds a new SellCarPhotoUploadTask on each
     * press and executes it with an empty string argument.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_lift:
                finish();
                break;
            case R.id.titlebar_right:
                SellCarPhotoUploadTask photoUploadTask = new SellCarPhotoUploadTask(this);
                photoUploadTask.execute("");
                break;
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * any exception here is ignored so teardown continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(carSelectReceiver);
        } catch (Exception e) {
        }
    }

}
