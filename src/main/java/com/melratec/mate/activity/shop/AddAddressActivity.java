/*
 * Lets the user enter a new shipping address, or edit one passed in under the "address_bean"
 * extra, and returns it to the caller. onCreate binds the views, prepares the title bar and
 * keyboard, and fills the form from the passed address if there is one. Saving validates the form,
 * then calls the shop API's add or update endpoint depending on whether the address already has an
 * addressid. On a reCode of "0", setResultData copies the form into mAddress and finishes with
 * result code 1. The location row opens an address selector whose choice is written as dash-joined
 * text.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AddAddressEntity;
import com.melratec.mate.network.entity.AddressListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.address_selector.AddressSelectorPopWindow;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 新建 地址或者编辑旧的地址
public class AddAddressActivity extends SwipeBackActivity {

    /**
     * Package-private so the view binder can assign these; ButterKnife.bind sets them in onCreate.
     */
    EditText mNameET;
    EditText mPhoneET;
    TextView mLocationTV;
    EditText mDetailedAddressET;
    TextView mTitleTV;
    TextView mTitleRightTV;

    /**
     * The address being edited, or a new empty bean when none was passed; setResultData writes the
     * saved form back into it.
     */
    private AddressListEntity.DataBean mAddress;
    /**
     * True only when an address came in with the intent; it is returned as the "is_edit" extra.
     */
    private boolean mIsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // initUI and initData both use the bound views, so they must run after bind.
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mAddress = (AddressListEntity.DataBean) getIntent().getSerializableExtra("address_bean");
        if( mAddress == null ){
            mIsEdit = false;
            mAddress = new AddressListEntity.DataBean();
        }else{
            mIsEdit = true;
            // Only non-empty values are copied into the form. The cursor is placed after the name
            // so typing continues at its end.
            if (!TextUtils.isEmpty(mAddress.username)) {
                mNameET.setText(mAddress.username);
                mNameET.setSelection(mAddress.username.length());
            }
            if (!TextUtils.isEmpty(mAddress.phone)) {
                mPhoneET.setText(mAddress.phone);
            }
            if (!TextUtils.isEmpty(mAddress.area)) {
                mLocationTV.setText(mAddress.area);
            }
            if (!TextUtils.isEmpty(mAddress.address)) {
                mDetailedAddressET.setText(mAddress.address);
            }
        }
    }

    /**
     * 初始化标题
     */
    private void initUI() {
        mTitleTV.setText(getString(R.string.add_shipping_address));
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(getString(R.string.save));
        Utils.popKeyboard(mNameET);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_text:
                save();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ll_location:
                showCitySelector();
                break;
            default:
                break;
        }
    }

    /**
     * 地址选择框
     */
    private void showCitySelector() {
        Utils.hideKeybord(this);
        AddressSelectorPopWindow window = new AddressSelectorPopWindow(this);
        String address = mLocationTV.getText().toString();
        String province = "";
        String city ="";
        String district = "";
        // Splits the location text written by the selector back into its parts. "A-B-C" gives
        // province A, city B and district C; "A-B" leaves district empty; parts after the third
        // are ignored.
        if (!TextUtils.isEmpty(address)) {
            String[] addressArray = address.split("-");
            for (int i = 0; i < addressArray.length; i++) {
                switch (i) {
                    case 0:
                        province = addressArray[i];
                        break;
                    case 1:
                        city = addressArray[i];
                        break;
                    case 2:
                        district = addressArray[i];
                    default:
                        break;
                }
            }
        }
        window.setAddress(province, city, district);
        window.showAtLocation(mTitleTV, Gravity.BOTTOM, 0, 0);
        // Writes the selector's choice in the same dash-joined form that the split above reads,
        // dropping the area part when it is empty.
        window.setAddresskListener(new AddressSelectorPopWindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                if (TextUtils.isEmpty(area)) {
                    mLocationTV.setText(province + "-" + city);
                } else {
                    mLocationTV.setText(province + "-" + city + "-" + area);
                }
            }
        });
    }

    /**
     * 点击保存按钮
     */
    private void save() {
        if (checkData()) {
            // An empty addressid means the server has not stored this address yet, so it is added;
            // otherwise it is updated. A passed-in address with no addressid is therefore added,
            // while mIsEdit stays true.
            if (TextUtils.isEmpty(mAddress.addressid)) {
                addRequest();
            } else {
                editRequest();
            }
        }
    }

    /**
     * 编辑下
     */
    private void editRequest() {
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().updateAddress(getParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emptyEntity -> {
                    dialog.dismiss();
                    if ("0".equals(emptyEntity.reCode)) {
                        setResultData();
                    }
                }, (throwable) -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }
    /**
     * 添加新的地址
     */
    private void addRequest() {
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().addAddress(getParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addAddressEntity -> {
                    dialog.dismiss();
                    if ("0".equals(addAddressEntity.reCode)) {
                        onAddLoadSuccess(addAddressEntity);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Success needs a non-empty addressid in the response. Storing it on mAddress lets the
     * returned bean carry the server's id.
     */
    private void onAddLoadSuccess(AddAddressEntity addAddressEntity) {
        if (addAddressEntity.data != null) {
            if (!TextUtils.isEmpty(addAddressEntity.data.addressid)) {
                mAddress.addressid = addAddressEntity.data.addressid;
                setResultData();
            }
        }
    }

    /**
     * 返回数据
     */
    private void setResultData() {
        // Copies the trimmed form fields, the same values getParam sent, into mAddress before
        // returning it.
        mAddress.username = mNameET.getText().toString().trim();
        mAddress.phone = mPhoneET.getText().toString().trim();
        mAddress.area = mLocationTV.getText().toString().trim();
        mAddress.address = mDetailedAddressET.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("address_bean", mAddress);
        intent.putExtra("is_edit", mIsEdit);
        // Result code 1 is used for both adding and editing; the caller tells them apart by the
        // "is_edit" extra.
        setResult(1, intent);
        finish();
    }

    /**
     * 获取请求参数
     */
    private  Map<String, String> getParam() {
        Map<String, String> param = new HashMap<>();
        try {
            // addressid is sent only when known, so an add request carries just the four form
            // fields. Any exception is reported, and the map built so far is returned.
            if( !TextUtils.isEmpty(mAddress.addressid)){
                param.put("addressid", mAddress.addressid);
            }
            param.put("username", mNameET.getText().toString().trim());
            param.put("phone", mPhoneET.getText().toString().trim());
            param.put("area", mLocationTV.getText().toString().trim());
            param.put("address", mDetailedAddressET.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendUmengError(e);
        }
        return param;
    }

    private boolean checkData() {
        // Checks run in form order and stop at the first failure, whose toast names the missing
        // field. Whitespace-only input counts as empty.
        if (mNameET.getText().toString().trim().length() == 0) {
            CustomToask.showToast(getString(R.string.input_consignee_name));
            return false;
        }
        if (mPhoneET.getText().toString().trim().length() == 0) {
            CustomToask.showToast(getString(R.string.input_phone));
            return false;
        }
        // The phone format check receives the untrimmed text, while the empty check above trims
        // it.
        if (!Utils.isLegalCellphone(mPhoneET.getText().toString())) {
            CustomToask.showToast(getString(R.string.input_effective_phone));
            return false;
        }
        if (mLocationTV.getText().toString().trim().length() == 0) {
            CustomToask.showToast(getString(R.string.select_location));
            return false;
        }
        if (mDetailedAddressET.getText().toString().trim().length() == 0) {
            CustomToask.showToast(getString(R.string.input_detailed_address));
            return false;
        }
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
