/*
 * Shows and edits a driving shop's profile: name, contact, up to two phones, area, address,
 * introduction, a logo and up to five photos. initViews sets up location and the area picker, then
 * requests the area list and the shop's current data, which fillShopInfo puts into the views. Text
 * fields are edited in UpdateTextActivity and return through onActivityResult, and images come
 * back through onPhotosSelected. View tags hold shared state: photoGrid's tag names the slot being
 * filled, a photo slot's tag marks it as filled, and the area and logo tags hold what
 * buildUploadParams sends. buildUploadParams checks the fields and builds a multipart form that
 * submitUpdate posts.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.viewdao.UpdateTextActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMenageActivity extends PhotoPickerActivity
		implements View.OnClickListener, View.OnLongClickListener {

	@ViewInject(R.id.textview_shop_name)
	private TextView shopNameText;

	@ViewInject(R.id.textview_drive_username)
	private TextView contactText;

	@ViewInject(R.id.textview_shop_phone1)
	private TextView phone1Text;

	@ViewInject(R.id.textview_shop_phone2)
	private TextView phone2Text;

	@ViewInject(R.id.image_logo)
	private ImageView logoImage;

	@ViewInject(R.id.linear_drive_shop_address)
	private LinearLayout shopAddressLayout;

	@ViewInject(R.id.textview_drive_quyu)
	TextView driveAreaText;

	@ViewInject(R.id.textview_shop_address)
	TextView shopAddressText;

	@ViewInject(R.id.shop_text_jianjie)
	private TextView introText;

	@ViewInject(R.id.grid_drive_photo)
	private LinearLayout photoGrid;

	@ViewInject(R.id.image_fengcai1)
	private ImageView featureImage1;

	@ViewInject(R.id.image_fengcai2)
	private ImageView featureImage2;

	@ViewInject(R.id.image_fengcai3)
	private ImageView featureImage3;

	@ViewInject(R.id.image_fengcai4)
	private ImageView featureImage4;

	@ViewInject(R.id.image_fengcai5)
	private ImageView featureImage5;

	/**
	 * Set by buildUploadParams whenever it returns null, so the caller can show why the form was
	 * refused.
	 */
	String errorMessage;

	/**
	 * Photo sources in display order: index i appears in slot i+1, and each entry is either a URL
	 * from the server or a local file path from the picker.
	 */
	ArrayList<String> imageUrls;

	List<JSONObject> areaList;
	private ListSelectWindow<JSONObject> areaWindow;

	/**
	 * Cleared before each location request from the locate button.
	 */
	BDLocation currentLocation;
	public LocationClient locationClient;
	public ShopMenageLocationListener locationListener;

	/**
	 * Sends the form from buildUploadParams as a POST with a 30-second timeout, and passes this
	 * activity to the callback.
	 */
	void submitUpdate(RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(30000);
		httpUtils.send(HttpMethod.POST,
				ApiConstants.baseUrl + "user/business_update_info", params,
				new ShopMenageUploadCallback(this));
	}

	/**
	 * Puts the server's shop record into the views. Any missing key throws JSONException, which
	 * ends filling at that field and leaves later views as they were.
	 */
	void fillShopInfo(JSONObject json) {
		try {
			shopNameText.setText(json.getString("nickname"));
			contactText.setText(json.getString("contact"));
			// The phone field holds one or two numbers joined by a comma. For example, "138,139"
			// sets phone1 to "138" and phone2 to "139", while "138" leaves phone2 unchanged.
			phone1Text.setText(json.getString("phone").split(",")[0]);
			if (json.getString("phone").split(",").length > 1) {
				phone2Text.setText(json.getString("phone").split(",")[1]);
			}

			if (!StringUtil.isEmpty(json.getString("address"))) {
				shopAddressText.setText(json.getString("address"));

			}
			introText.setText(json.getString("introduction"));

			driveAreaText.setText(json.getString("areaname"));

			// The area tag only needs an "id". buildUploadParams reads it through getString("id")
			// and refuses to submit while the tag is null.
			JSONObject areaInfo = new JSONObject();
			areaInfo.put("id", json.getString("areaid"));
			driveAreaText.setTag(areaInfo);
			ImageLoader.loadImage(logoImage, "" + json.getString("logo"));
			// The logo is tagged only when it is non-empty, so an empty logo is left out of the
			// upload.
			if (!StringUtil.isEmpty(json.getString("logo"))) {
				logoImage.setTag(json.getString("logo"));
			}

			JSONArray imgs = json.getJSONArray("imgs");
			for (int i = 0; i < imgs.length(); ++i) {
				JSONObject imgJson = imgs.getJSONObject(i);
				// The URLs are appended to what imageUrls already holds, then the slots are
				// redrawn from the list.
				imageUrls.add(imgJson.getString("url"));
			}
			refreshImages();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * position is the zero-based index into imageUrls; an index past the end shows no dialog.
	 */
	private void confirmDelete(final int position) {
		if (imageUrls.size() < position + 1) {
			return;
		}

		// The cancel and delete listeners get this activity, and the delete listener also gets the
		// position to remove.
		CustomDialog dialog = new CustomDialog(this);
		dialog.setDialogTitle("删除");
		dialog.setMessage("您确定要删除该照片？");
		dialog.setButtons("取  消", "确定", new ShopMenageCancelListener(this),
				new ShopMenageDeleteListener(this, position));
		// A failure in show() is printed and the dialog is dropped.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for the full user record, sending the stored user id and last latitude and
	 * longitude under "main". The request goes out even if building the JSON failed.
	 */
	private void loadShopInfo() {
		JSONObject json = new JSONObject();
		JSONObject mainJson = new JSONObject();
		try {
			mainJson.put("uid", PreferenceUtil.getValue("USERID", "").toString());
			mainJson.put("lat", PreferenceUtil.getValue("LAT", "").toString());
			mainJson.put("lng", PreferenceUtil.getValue("LON", "").toString());

			json.put("main", mainJson);
			showLoading("正在获取商铺信息");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest().requestWithParams("user/get_full_userinfo", json,
				new ShopMenageResultCallback(this));

	}

	/**
	 * Requests the areas for a fixed city id. The result goes to the list callback, which gets
	 * this activity and so can reach areaList.
	 */
	private void loadAreas() {
		JSONObject json = new JSONObject();
		JSONObject mainJson = new JSONObject();
		try {
			mainJson.put("cityid", "297");

			json.put("main", mainJson);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		new ApiRequest().requestWithParams("basedata/get_area", json,
				new ShopMenageListCallback(this));
	}

	/**
	 * Checks the fields in a fixed order: name, contact, a phone, area, then address. It returns
	 * null at the first failure with errorMessage set, so only one message shows at a time. The
	 * introduction and logo are optional.
	 */
	final RequestParams buildUploadParams() {

		RequestParams params;

		try {
			params = new RequestParams();

			String merchantName = shopNameText.getText().toString();
			if (StringUtil.isEmpty(merchantName)) {
				errorMessage = "请输入商户名称";
				return null;
			}

			String contact = contactText.getText().toString();
			if (StringUtil.isEmpty(contact)) {
				errorMessage = "请输入联系人";
				return null;
			}

			String phone1 = phone1Text.getText().toString();
			String phone2 = phone2Text.getText().toString();

			// One phone is enough. If phone1 is "" and phone2 is "139", phones becomes ",139",
			// keeping the same comma layout that fillShopInfo splits.
			if (StringUtil.isEmpty(phone1) && StringUtil.isEmpty(phone2)) {
				errorMessage = "请输入商户电话";
				return null;
			}
			String phones;
			if (StringUtil.isEmpty(phone2)) {
				phones = phone1;
			} else {
				phones = phone1 + "," + phone2;
			}
			String logoImagePath = (String) logoImage.getTag();

			JSONObject areaInfo = (JSONObject) driveAreaText.getTag();
			if (areaInfo == null) {
				errorMessage = "请选择商户所在区域";
				return null;
			}

			String address = shopAddressText.getText().toString();
			if (StringUtil.isEmpty(address)) {
				errorMessage = "请输入商户地址";
				return null;
			}
			String shopIntro = introText.getText().toString();
			JSONObject json = new JSONObject();
			JSONObject mainJson = new JSONObject();
			mainJson.put("name", merchantName);
			mainJson.put("contact", contact);
			mainJson.put("phone", phones);
			mainJson.put("introduction", shopIntro);
			mainJson.put("areaid", areaInfo.getString("id"));
			mainJson.put("address", address);
			// The coordinates are read from preferences, not taken from currentLocation.
			mainJson.put("lat", PreferenceUtil.getValue("LAT", "").toString());
			mainJson.put("lng", PreferenceUtil.getValue("LON", "").toString());
			json.put("main", mainJson);
			// Device fields are added to the same JSON before it is turned into the "param" body
			// part.
			ShopDriviApp.putDeviceInfo(json);
			params.addBodyParameter("param", json.toString());

			// The shop's photos go as img[0], img[1], ... in slot order, each sent as the logo is.
			for (int i = 0; i < imageUrls.size(); i++) {
				// Local paths are compressed first and sent as that file. URLs are sent as the
				// image loader's cached file for that URL.
				if (!StringUtil.isUrl(imageUrls.get(i))) {
					params.addBodyParameter("img[" + i + "]", new File(BitmapUtil.compressFile(imageUrls.get(i))),
							"image/*");
				} else {
					params.addBodyParameter("img[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(imageUrls.get(i)),
							"image/*");
				}
			}

			// The logo tag is a URL when it came from the server and a file path when it came from
			// the picker.
			if (!StringUtil.isEmpty(logoImagePath)) {
				if (!StringUtil.isUrl(logoImagePath)) {
					logoImagePath = BitmapUtil.compressFile(logoImagePath);

					params.addBodyParameter("logo", new File(logoImagePath),
							"image/*");
				} else {
					params.addBodyParameter("logo", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(logoImagePath),
									"image/*");

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "执行失败!";
			return null;
		}

		return params;
	}

	/**
	 * Redraws the five slots from imageUrls. With n images, slots 1..n show them and get the
	 * source as their tag. Slot n+1 is blank, untagged and visible as the place to add the next
	 * photo, and the rest are hidden. For example, with n = 2, slots 1 and 2 show photos, slot 3
	 * is an empty visible slot, and slots 4 and 5 are invisible. A null tag is what buttonClick
	 * and onLongClick read as an empty slot.
	 */
	final void refreshImages() {
		switch (imageUrls.size()) {
		case 0:
			featureImage1.setImageBitmap(null);
			featureImage1.setTag(null);
			featureImage1.setVisibility(View.VISIBLE);

			featureImage2.setImageBitmap(null);
			featureImage2.setTag(null);
			featureImage2.setVisibility(View.INVISIBLE);

			featureImage3.setImageBitmap(null);
			featureImage3.setTag(null);
			featureImage3.setVisibility(View.INVISIBLE);

			featureImage4.setImageBitmap(null);
			featureImage4.setTag(null);
			featureImage4.setVisibility(View.INVISIBLE);

			featureImage5.setImageBitmap(null);
			featureImage5.setTag(null);
			featureImage5.setVisibility(View.INVISIBLE);
			break;
		case 1:
			featureImage1.setTag(imageUrls.get(0));
			ImageLoader.loadImage(featureImage1, imageUrls.get(0));
			featureImage1.setVisibility(View.VISIBLE);
			featureImage2.setImageBitmap(null);
			featureImage2.setTag(null);
			featureImage2.setVisibility(View.VISIBLE);

			featureImage3.setImageBitmap(null);
			featureImage3.setTag(null);
			featureImage3.setVisibility(View.INVISIBLE);

			featureImage4.setImageBitmap(null);
			featureImage4.setTag(null);
			featureImage4.setVisibility(View.INVISIBLE);

			featureImage5.setImageBitmap(null);
			featureImage5.setTag(null);
			featureImage5.setVisibility(View.INVISIBLE);
			break;
		case 2:
			featureImage1.setTag(imageUrls.get(0));
			ImageLoader.loadImage(featureImage1, imageUrls.get(0));
			featureImage1.setVisibility(View.VISIBLE);

			featureImage2.setTag(imageUrls.get(1));
			ImageLoader.loadImage(featureImage2, imageUrls.get(1));
			featureImage2.setVisibility(View.VISIBLE);

			featureImage3.setImageBitmap(null);
			featureImage3.setTag(null);
			featureImage3.setVisibility(View.VISIBLE);

			featureImage4.setImageBitmap(null);
			featureImage4.setTag(null);
			featureImage4.setVisibility(View.INVISIBLE);

			featureImage5.setImageBitmap(null);
			featureImage5.setTag(null);
			featureImage5.setVisibility(View.INVISIBLE);
			break;
		case 3:
			featureImage1.setTag(imageUrls.get(0));
			ImageLoader.loadImage(featureImage1, imageUrls.get(0));
			featureImage1.setVisibility(View.VISIBLE);

			featureImage2.setTag(imageUrls.get(1));
			ImageLoader.loadImage(featureImage2, imageUrls.get(1));
			featureImage2.setVisibility(View.VISIBLE);

			featureImage3.setTag(imageUrls.get(2));
			ImageLoader.loadImage(featureImage3, imageUrls.get(2));
			featureImage3.setVisibility(View.VISIBLE);

			featureImage4.setImageBitmap(null);
			featureImage4.setTag(null);
			featureImage4.setVisibility(View.VISIBLE);

			featureImage5.setImageBitmap(null);
			featureImage5.setTag(null);
			featureImage5.setVisibility(View.INVISIBLE);
			break;
		case 4:
			featureImage1.setTag(imageUrls.get(0));
			ImageLoader.loadImage(featureImage1, imageUrls.get(0));
			featureImage1.setVisibility(View.VISIBLE);

			featureImage2.setTag(imageUrls.get(1));
			ImageLoader.loadImage(featureImage2, imageUrls.get(1));
			featureImage2.setVisibility(View.VISIBLE);

			featureImage3.setTag(imageUrls.get(2));
			ImageLoader.loadImage(featureImage3, imageUrls.get(2));
			featureImage3.setVisibility(View.VISIBLE);

			featureImage4.setTag(imageUrls.get(3));
			ImageLoader.loadImage(featureImage4, imageUrls.get(3));
			featureImage4.setVisibility(View.VISIBLE);

			featureImage5.setImageBitmap(null);
			featureImage5.setTag(null);
			featureImage5.setVisibility(View.VISIBLE);
			break;
		// With five images there is no empty slot, so no more photos can be added.
		case 5:
			featureImage1.setTag(imageUrls.get(0));
			ImageLoader.loadImage(featureImage1, imageUrls.get(0));
			featureImage1.setVisibility(View.VISIBLE);

			featureImage2.setTag(imageUrls.get(1));
			ImageLoader.loadImage(featureImage2, imageUrls.get(1));
			featureImage2.setVisibility(View.VISIBLE);

			featureImage3.setTag(imageUrls.get(2));
			ImageLoader.loadImage(featureImage3, imageUrls.get(2));
			featureImage3.setVisibility(View.VISIBLE);

			featureImage4.setTag(imageUrls.get(3));
			ImageLoader.loadImage(featureImage4, imageUrls.get(3));
			featureImage4.setVisibility(View.VISIBLE);

			featureImage5.setTag(imageUrls.get(4));
			ImageLoader.loadImage(featureImage5, imageUrls.get(4));
			featureImage5.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Only the first path returned by the picker is used.
	 */
	@Override
	protected void onPhotosSelected(ArrayList<String> listPath) {
		if (listPath != null && !listPath.isEmpty()) {
			if (!StringUtil.isEmpty(listPath.get(0))) {
				String path = listPath.get(0);
				// -1 marks the logo, 1..5 the photo slot that was tapped
				int buttonIndex = (Integer) photoGrid.getTag();
				if (buttonIndex == -1) {
					logoImage.setTag(path);
					ImageLoader.loadImage(logoImage, path);
				} else {

					// The only empty slot that can be tapped is the visible one just after the
					// last photo, so buttonIndex - 1 equals the list size and the new path is
					// appended. For example, with two photos, slot 3 gives index 2.
					imageUrls.add(buttonIndex - 1, path);

					refreshImages();
				}
			}
		}
	}

	/**
	 * Each UPDATETYPE sent to UpdateTextActivity is also the request code that onActivityResult
	 * switches on (8 to 13), and EDITLENGTH sets the length limit for that field.
	 */
	@OnClick({ 2131492922, 2131493037, 2131493039, 2131493041, 2131492930,
			2131493043, 2131493046, 2131493048, 2131493047, 2131492906,
			2131492907, 2131492908, 2131492909, 2131492910 })
	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.linear_drive_name: {
			Intent i = new Intent(this, UpdateTextActivity.class);
			i.putExtra("EDITDEFULT", shopNameText.getText().toString());
			i.putExtra("EDITLENGTH", 20);
			i.putExtra("EDITTITLE", "商户名称");
			i.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
			i.putExtra("UPDATETYPE", 8);
			startActivityForResult(i, 8);
		}

			break;
		case R.id.linear_drive_logo:
			// Stores which image the picker result belongs to before the picker opens, because
			// onPhotosSelected reads the tag when the result comes back.
			photoGrid.setTag(-1);
			showSinglePopup();
			break;
		case R.id.image_fengcai1:
			// An empty slot opens the picker. A filled slot opens the viewer at the zero-based ID,
			// with the whole list and the ISDELANDCEN flag.
			if (featureImage1.getTag() == null) {
				photoGrid.setTag(1);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 0);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", imageUrls);
				startActivity(intent);
			}
			break;
		case R.id.image_fengcai2:
			if (featureImage2.getTag() == null) {
				photoGrid.setTag(2);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 1);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", imageUrls);
				startActivity(intent);

			}
			break;
		case R.id.image_fengcai3:

			if (featureImage3.getTag() == null) {
				photoGrid.setTag(3);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 2);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", imageUrls);
				startActivity(intent);

			}

			break;
		case R.id.image_fengcai4:

			if (featureImage4.getTag() == null) {
				photoGrid.setTag(4);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 3);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", imageUrls);
				startActivity(intent);

			}
			break;
		case R.id.image_fengcai5:
			if (featureImage5.getTag() == null) {
				photoGrid.setTag(5);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 4);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", imageUrls);
				startActivity(intent);

			}

			break;
		case R.id.linear_shop_lianxiren: {
			Intent i = new Intent(this, UpdateTextActivity.class);
			i.putExtra("EDITDEFULT", contactText.getText().toString());
			i.putExtra("EDITLENGTH", 10);
			i.putExtra("EDITTITLE", "联系人");
			i.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
			i.putExtra("UPDATETYPE", 9);
			startActivityForResult(i, 9);
		}
			break;
		case R.id.linear_shop_lianxiphone1: {
			Intent i = new Intent(this, UpdateTextActivity.class);
			i.putExtra("EDITDEFULT", phone1Text.getText().toString());
			i.putExtra("EDITLENGTH", 11);
			i.putExtra("EDITTITLE", "联系电话1");
			i.putExtra("INPUTTYPE", InputType.TYPE_CLASS_PHONE);
			i.putExtra("UPDATETYPE", 10);
			startActivityForResult(i, 10);
		}
			break;
		case R.id.linear_shop_lianxiphone2: {

			Intent i = new Intent(this, UpdateTextActivity.class);
			i.putExtra("EDITDEFULT", phone2Text.getText().toString());
			i.putExtra("EDITLENGTH", 11);
			i.putExtra("EDITTITLE", "联系电话2");
			i.putExtra("INPUTTYPE", InputType.TYPE_CLASS_PHONE);
			i.putExtra("UPDATETYPE", 11);
			startActivityForResult(i, 11);

		}
			break;

		case R.id.linear_drive_shop_address:
			// The popup is refilled from areaList each time, so it shows whatever areas have
			// loaded by then.
			areaWindow.setItems(areaList);
			areaWindow.showAsDropDown(shopAddressLayout);
			break;
		case R.id.textview_shop_address:
			{
				Intent i = new Intent(this, UpdateTextActivity.class);
				i.putExtra("EDITDEFULT", shopAddressText.getText().toString());
				i.putExtra("EDITLENGTH", 50);
				i.putExtra("EDITTITLE", "商铺地址");
				i.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
				i.putExtra("UPDATETYPE", 12);
				startActivityForResult(i, 12);
			}
			break;
		case R.id.school_dingwei:

			// The old fix is cleared so the location listener can tell that a new one has arrived.
			// The client is started and a loading view is shown.
			currentLocation = null;
			locationClient.start();
			showLoading("");
			break;
		case R.id.shop_text_jianjie: {
			Intent intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", introText.getText().toString());
			intent.putExtra("EDITLENGTH", 500);
			intent.putExtra("EDITTITLE", "商铺简介");
			intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
			intent.putExtra("UPDATETYPE", 13);
			startActivityForResult(intent, 13);
		}

			break;
		}
	}

	@Override
	public void initViews() {

		// ViewUtils.inject must run after setContentView and before any injected field is used,
		// such as the long-click setup below.
		setContentView(R.layout.activity_shop_menage);
		ViewUtils.inject(this);
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// The options are high accuracy, gcj02 coordinates, a 1000 ms scan span and address
		// lookup. The listener registered below receives the results.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);

		locationListener = new ShopMenageLocationListener(this);
		locationClient.registerLocationListener(locationListener);

		// imageUrls must exist before loadShopInfo, because fillShopInfo appends the server's
		// photos to it.
		imageUrls = new ArrayList<String>();
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setTitleText("我的店铺");
		titleBar.setItemImage(1, R.drawable.we_back);
		// Both title bar items use this activity's onClick, which tells them apart by view id.
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setItemTextSize(5, 18.0F);
		titleBar.getItemView(5).setText("保存");
		titleBar.getItemView(5).setBackgroundResource(
				R.drawable.rounded_white_bg_baise);
		titleBar.getItemView(5).setPadding(10, 10, 10, 10);
		titleBar.getItemView(5).setOnClickListener(this);

		featureImage1.setOnLongClickListener(this);
		featureImage2.setOnLongClickListener(this);
		featureImage3.setOnLongClickListener(this);
		featureImage4.setOnLongClickListener(this);
		featureImage5.setOnLongClickListener(this);

		// A stored address is shown first. fillShopInfo overwrites it later if the server's
		// address is non-empty.
		String locationAddres = PreferenceUtil.getValue("ADDRESS", "")
				.toString();
		if (!StringUtil.isEmpty(locationAddres)) {
			shopAddressText.setText(locationAddres);
		}

		// The area list and picker are set up before the shop request, and the picker gets a
		// binder built on this activity.
		areaList = new ArrayList<JSONObject>();
		loadAreas();

		areaWindow = new ListSelectWindow<JSONObject>(ShopMenageActivity.this,
				new ShopMenageViewBinder(ShopMenageActivity.this));

		loadShopInfo();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results with code 123 that carry data are used. Anything else, such as a cancelled
		// edit, leaves the fields unchanged.
		if (data == null || resultCode != 123) {
			return;
		}

		switch (requestCode) {
		case 8:
			// Each case writes the edited text from the RESULT_OK extra back to the view whose
			// editor used that request code.
			shopNameText.setText(data.getStringExtra("RESULT_OK"));
			break;
		case 9:
			contactText.setText(data.getStringExtra("RESULT_OK"));
			break;
		case 10:
			phone1Text.setText(data.getStringExtra("RESULT_OK"));
			break;
		case 11:
			phone2Text.setText(data.getStringExtra("RESULT_OK"));
			break;
		case 12:
			shopAddressText.setText(data.getStringExtra("RESULT_OK"));
			break;
		case 13:
			introText.setText(data.getStringExtra("RESULT_OK"));
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_lift:
			this.finish();
			break;
		// Saving is handed to the task, which gets this activity and is started with an empty
		// string argument.
		case R.id.titlebar_right: {
			final ShopMenageImageTask task = new ShopMenageImageTask(this);
			task.execute("");

		}
			break;

		}
	}

	/**
	 * A long press on a filled slot asks to delete that photo, using its zero-based index. A long
	 * press on an empty slot does nothing.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.image_fengcai1:
			if (featureImage1.getTag() != null) {
				confirmDelete(0);
			}
			break;
		case R.id.image_fengcai2:

			if (featureImage2.getTag() != null) {
				confirmDelete(1);
			}

			break;
		case R.id.image_fengcai3:
			if (featureImage3.getTag() != null) {
				confirmDelete(2);
			}

			break;
		case R.id.image_fengcai4:
			if (featureImage4.getTag() != null) {
				confirmDelete(3);
			}

			break;
		case R.id.image_fengcai5:
			if (featureImage5.getTag() != null) {
				confirmDelete(4);
			}

			break;
		}

		// Returning true consumes the long press, so the click handler does not also open the
		// picker or the viewer.
		return true;
	}
}
