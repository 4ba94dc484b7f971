/*
 * Form screen for submitting a report with a contact phone, a contact name, a description and
 * photos. onViewCreated sets up a custom action bar, the photo grid and the send button, and reads
 * the catalog from the activity's "target" extra. "collect" and "invite" change the texts and
 * hints, and any other value becomes "baoliao". Tapping the last grid cell opens ImageCrop, and
 * the path it returns is added to the grid adapter. send checks the fields, builds a News and
 * posts it through BrokeTheNewsTask on the shared thread pool, closing the activity on success.
 */
package com.torrelix.xhsjphone.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.github.kevinsawicki.wishlist.Toaster;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.activity.ImageCrop;
import com.torrelix.xhsjphone.adapter.BaoliaoGridAdapter;
import com.torrelix.xhsjphone.model.News;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.task.BrokeTheNewsTask;
import com.torrelix.xhsjphone.util.LoginHelper;

public class BaoliaoFragment extends BaseFragment implements AdapterView.OnItemClickListener, ImageChooserListener {

	private BaoliaoGridAdapter adapter;
	private ImageView photo;
	/**
	 * This is the catalog sent with the News; onViewCreated sets it to the target extra or to
	 * "baoliao".
	 */
	private String catalog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result that carries data is taken as a photo path, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String imagePath = data.getStringExtra("imagePath");
				Log.e("fanxin_str", imagePath);
				adapter.addPhoto(imagePath);
			}
		}

	}

	/**
	 * AQuery calls this by name from the action bar back icon, so it must stay public and keep its
	 * name.
	 */
	public void onBackClicked() {
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_baoliao);
	}

	@Override
	public void onError(String message) {

	}

	@Override
	public void onImageChosen(ChosenImage image) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a click on the last grid item starts ImageCrop; clicks on other items do nothing.
		if (position == adapter.getCount() - 1) {
			startActivityForResult(new Intent(getActivity(), ImageCrop.class), 1);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater(savedInstanceState).inflate(R.layout.actionbar_title_rightbtn, null);
		AQuery query = new AQuery(v);
		// AQuery looks up the handler method by name through reflection, so renaming it breaks the
		// click without a compile error.
		query.id(R.id.iv_back).clicked(this, "onBackClicked");
		query.id(R.id.tv_title).text(R.string.actionbar_input_info);
		query.id(R.id.tv_right).invisible();
		query.id(R.id.line_right).invisible();
		actionBar.setCustomView(v);

		adapter = new BaoliaoGridAdapter();
		$.id(R.id.grid).adapter(adapter).itemClicked(this);
		$.id(R.id.btn_send).clicked(this, "send");

		catalog = getActivity().getIntent().getStringExtra("target");
		if ("collect".equals(catalog)) {
			$.id(R.id.tv_title).text(R.string.label_zhengji);
			$.id(R.id.tv_content).text(R.string.content_zhengji);
			$.id(R.id.et_phone).getEditText().setHint("请留手机号，方便与您联系");
			$.id(R.id.et_author).getEditText().setHint("联系人");
			$.id(R.id.et_picturedesc).getEditText().setHint("内容或图片说明");
		} else if ("invite".equals(catalog)) {
			$.id(R.id.tv_title).text(R.string.label_yaoqing);
			$.id(R.id.tv_content).text(R.string.content_yaoqing);
			$.id(R.id.et_phone).getEditText().setHint("请留手机号，方便与您联系");
			$.id(R.id.et_author).getEditText().setHint("联系人");
			$.id(R.id.et_picturedesc).getEditText().setHint("请留下采访的时间、地点、事件");
		} else {
			catalog = "baoliao";
		}
		
		UserCertificate cert = LoginHelper.getCertificate();
		// The phone field is prefilled from the login certificate when one is cached, and the user
		// can still edit it.
		if(cert != null && !TextUtils.isEmpty(cert.getPhoneNum())){
			$.id(R.id.et_phone).text(cert.getPhoneNum());
		}
		
	}

	public void send() {
		String pictureDesc = $.id(R.id.et_picturedesc).getText().toString();
		// The phone and the contact name are required; the description may be empty.
		String phone = $.id(R.id.et_phone).getText().toString();
		String author = $.id(R.id.et_author).getText().toString();

		// The phone is checked first, so if both fields are empty only the phone hint is shown.
		if (TextUtils.isEmpty(phone)) {
			Toaster.showShort(getActivity(), R.string.hint_phone2);
		} else if (TextUtils.isEmpty(author)) {
			Toaster.showShort(getActivity(), R.string.hint_author2);
		} else {
			News news = new News();
			news.setContent(pictureDesc);
			news.setPhone_num(phone);
			news.setProvide_name(author);
			news.setPhotos(adapter.getPhotos());
			news.setCatalog(catalog);

			BrokeTheNewsTask broke = new BrokeTheNewsTask(getActivity(), news);
			broke.setListener(broke.new AsyncTaskListener(broke){
				@Override
				public void onPostExecute(Message result) {
					// A what above zero counts as success. Zero or a negative value shows the
					// failure toast and keeps the form open for another try.
					if(result.what > 0){
						Toaster.showShort(BaoliaoFragment.this.getActivity(), "发送成功");
						BaoliaoFragment.this.getActivity().finish();
					} else{
						Toaster.showShort(BaoliaoFragment.this.getActivity(), "发送失败");
					}
				}
			}).executeOnExecutor(Application.getThreadPool());
			
		}
	}

}
