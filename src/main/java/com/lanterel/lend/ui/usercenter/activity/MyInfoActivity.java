/*
 * Shows the signed-in user's profile: avatar, nickname, masked phone number and an avatar-review
 * label. It also lets the user change the avatar, edit the nickname or log out. To change the
 * avatar, the user picks a source in a dialog, passes a runtime permission check on API 23+, and
 * then the gallery or camera opens through startActivityForResult. onActivityResult turns the
 * reply into a file path, shows it at once with Glide and hands it to compressAndUpload, which
 * works on a new thread and ends in uploadAvatar. A successful upload's URL goes to the
 * presenter's updateAvatar. Request codes 10000, 10001 and 10002 link each started screen to its
 * branch in onActivityResult.
 */
package com.lanterel.lend.ui.usercenter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.commonlibrary.uploader.ImageUploader;
import com.app.commonlibrary.uploader.UploadCallback;
import com.bumptech.glide.Glide;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.base.PermissionCallback;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.ui.usercenter.contract.UserInfoContract;
import com.lanterel.lend.ui.usercenter.profile.MyInfoPresenter;
import com.lanterel.lend.ui.usercenter.bean.MyInfoBean;
import com.lanterel.lend.utils.ImageLoader;
import com.lanterel.lend.utils.FileUtils;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.toast.ToastHelper;
import com.lanterel.lend.views.CircleImageView;
import com.lanterel.lend.widget.AvatarPickDialog;
import a.a.a.a_2;
import a.a.a.b;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/*
 * 个人信息页面
 */
@Route(path="/user/MyInfo")
public class MyInfoActivity extends BaseActivity<MyInfoPresenter> implements UserInfoContract.UserInfoView {
    @BindView(R.id.iv_avatar)
    CircleImageView mAvatar;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_mobile)
    TextView mPhone;
    @BindView(R.id.tv_shenhe)
    TextView mTvShenhe;
    //头像dialog
    private AvatarPickDialog avatarDialog;
    //相机头像权限
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Gallery picking requests storage only; the camera is not needed for it.
     */
    private String[] galleryPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main looper; uploadAvatar uses it to leave the worker thread started by
     * compressAndUpload.
     */
    private Handler uiHandler = new Handler();

    /**
     * The dialog is dismissed before routing, so a click on any other id only closes it.
     */
    private View.OnClickListener avatarDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            avatarDialog.dismiss();
            switch (view.getId()) {
                case R.id.tv_pick:
                    pickFromGallery();
                    break;
                case R.id.tv_camera:
                    requestCameraPhoto();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info_layout;
    }

    /**
     * A null bean leaves every view unchanged. The review label is shown only when
     * avatarAuditStatus equals "1" exactly; any other value hides it.
     */
    @Override
    public void showUserInfo(MyInfoBean bean) {
        if (bean != null) {
            String avatarAuditStatus=bean.avatarAuditStatus;
            if(avatarAuditStatus.equals("1")){
                mTvShenhe.setVisibility(View.VISIBLE);
            }else{
                mTvShenhe.setVisibility(View.GONE);
            }

            ImageLoader.load(bean.userAvatar, mAvatar, null);
            mName.setText(bean.nickName);
            // Masking needs at least 11 characters: "12345678901" becomes "123" + "****" + "8901",
            // and characters after index 10 are dropped. Shorter or empty numbers are shown as
            // given.
            if(!TextUtils.isEmpty(bean.phoneNum) && bean.phoneNum.length()>=11){
                StringBuilder sb=new StringBuilder();
                sb.append(bean.phoneNum.substring(0,3));
                sb.append("****");
                sb.append(bean.phoneNum.substring(7,11));
                mPhone.setText(sb.toString());
            }else {
                mPhone.setText(bean.phoneNum);
            }
        }
    }

    /**
     * Reached from compressAndUpload's worker thread, directly or through the a_2 chain's a(File)
     * callback. The post moves the start of the upload onto the main thread. Only a reply whose
     * returnCode reads "200" and whose data holds a url goes on to saveAvatarUrl.
     */
    public void uploadAvatar(final File file) {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageUploader.upload(
                        "http://uploads.example/upload/image",
                        file, "1", new UploadCallback() {
                    @Override
                    public void onFileTooLarge() {
                        ToastHelper.showToast("上传图片大小过大！");
                    }

                    @Override
                    public void onProgress(long progress) {

                    }

                    @Override
                    public void onSuccess(byte[] result) {

                        try {
                            // Bytes are decoded with the platform default charset. A missing
                            // returnCode or data key makes getString or getJSONObject throw; that
                            // is caught below and the callback ends with no message.
                            String ret = new String(result);
                            JSONObject json = new JSONObject(ret);
                            String returnCode = json.getString("returnCode");
                            if (!TextUtils.isEmpty(returnCode) && TextUtils.equals("200", returnCode)) {
                                JSONObject object = json.getJSONObject("data");
                                if (null != object && object.has("url")) {
                                    String path = object.getString("url");
                                    saveAvatarUrl(path);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Registers this activity as the presenter's view, so the presenter can reach the UserInfoView
     * methods such as showUserInfo and onAvatarSaved.
     */
    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    private void saveAvatarUrl(String url) {
        mPresenter.updateAvatar(url);
    }

    /**
     * Starts the profile load; showUserInfo is the view method that renders a MyInfoBean.
     */
    @Override
    public void initData() {
        mPresenter.loadUserInfo();
    }

    /**
     * Shows the review label directly, without reloading the profile. It then posts a MessageEvent
     * on the default EventBus for any subscriber elsewhere in the app.
     */
    @Override
    public void onAvatarSaved() {
        ToastHelper.showToast("上传头像成功");
        mTvShenhe.setVisibility(View.VISIBLE);
        //发送消息
        EventBus.getDefault().post(new MessageEvent(34,
                "1003",
                ""));
    }

    /**
     * Clears local login state: the SpUtils flag records that the login status changed, the stored
     * user info is replaced with null, and the screen closes.
     */
    @Override
    public void onLoggedOut() {
        SpUtils.putBoolean("APP_LOGIN_STATUS_CHANGED", true);
        App.getConfigManager().saveUserInfo(null);
        finish();
    }

    /**
     * 显示头像弹窗
     */
    private void showAvatarDialog() {
        // The dialog is built once and reused; the isShowing check stops a second show while it is
        // open.
        if (avatarDialog == null) avatarDialog = new AvatarPickDialog(this, avatarDialogListener);
        if (avatarDialog.isShowing()) return;
        avatarDialog.showDialog();
    }

    /**
     * From API 23 (M), camera and storage must be granted at run time. Below that, install-time
     * grants apply and the camera opens at once.
     */
    private void requestCameraPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(cameraPermissions, cameraPermissionCallback);
        } else {
            takePhoto();
        }
    }

    /**
     * Same version split as requestCameraPhoto, but only storage is requested.
     */
    private void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(galleryPermissions, galleryPermissionCallback);
        } else {
            openGallery();
        }
    }

    private PermissionCallback galleryPermissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            openGallery();
        }

        @Override
        public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
            ToastHelper.showToast("未找到相机应用");
        }
    };

    /**
     * 相机权限回调
     */
    private PermissionCallback cameraPermissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            takePhoto();
        }

        @Override
        public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
            ToastHelper.showToast("未找到相机应用");
        }
    };


    /**
     * msg is set just before startActivityForResult so that, if no app handles
     * ACTION_IMAGE_CAPTURE and the call throws, the catch shows the camera-missing text. No output
     * Uri is passed, so the photo must be read from the returned Intent under request code 10001.
     */
    private void takePhoto() {
        String msg = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                msg = "未找到相机应用";
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 10001);
            } catch (Throwable e) {
                ToastHelper.showToast(msg);
            }
        } else {
            msg = "SD卡不可用";
            ToastHelper.showToast(msg);
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 10000);
    }

    /**
     * For gallery (10000) and camera (10001), a null Intent or an empty resolved path returns
     * early. Otherwise the path is uploaded and previewed locally, falling back to imgbg_defalut
     * if loading fails. Code 10002 updates the nickname only on RESULT_OK and returns before the
     * upload step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picPath = "";
        switch (requestCode) {
            case 10000://相册
                if (data == null) return;
                picPath = FileUtils.getPathFromUri(this, data.getData());
                if (TextUtils.isEmpty(picPath)) return;
                break;
            case 10001://相机
                if (data == null) return;
                picPath = FileUtils.getPathFromIntent(this, data);
                if (TextUtils.isEmpty(picPath)) return;
                break;
            case 10002://修改昵称
                if (resultCode == Activity.RESULT_OK) {
                    // Kept so that the next nickname edit receives it as the "result" extra.
                    modifiedNickname = data.getStringExtra("Result");
                    mName.setText(modifiedNickname);
                }
                return;
            default:
                return;
        }

        compressAndUpload(this, picPath);
        Glide.with(this).load(picPath).error(R.drawable.imgbg_defalut).into(mAvatar);
    }

    /**
     * File size is read on the worker thread. A 150 KB file (153600 bytes) gives sizeKb 150 and is
     * uploaded as is. A 300 KB file (307200 bytes) gives 300 and goes through the a_2 chain, whose
     * a(File) callback uploads the file it delivers.
     */
    private void compressAndUpload(Context context, final String path) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                float sizeKb = file.length() / 1024f;
                // 小于200KB的图片直接上传，否则先压缩
                if (sizeKb < 200) {
                    uploadAvatar(file);
                } else {
                    a_2.a(MyInfoActivity.this)
                            .a(new File(path))
                            .a(3)
                            .a(new b() {
                                @Override
                                public void a() {
                                }

                                @Override
                                public void a(File file) {
                                    uploadAvatar(file);
                                }

                                @Override
                                public void a(Throwable e) {
                                }
                            })
                            .a();
                }
            }
        }).start();
    }

    /**
     * Last nickname returned by ModifyNicknameActivity; it stays null until an edit comes back
     * with RESULT_OK.
     */
    private String modifiedNickname;

    /**
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check. The
     * layout-fullscreen flag lets content draw under the status bar.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.rl_modify_avatar, R.id.rl_nick, R.id.tv_exit})
    public void onClick(View view) {
        // Clicks reach this method through MyInfoActivity_ViewBinding, which wires the same four
        // ids.
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.rl_modify_avatar://修改头像
                showAvatarDialog();
                break;
            case R.id.rl_nick://修改昵称
                // The editor gets the name currently on screen and, after an earlier edit, that
                // edit as well; its reply returns under request code 10002.
                Intent intent = new Intent(this, ModifyNicknameActivity.class);
                intent.putExtra("nickName", mName.getText().toString());
                if (!TextUtils.isEmpty(modifiedNickname)) {
                    intent.putExtra("result", modifiedNickname);
                }
                startActivityForResult(intent, 10002);
                break;
            case R.id.tv_exit://退出登录
                // Logout needs confirmation: only the positive button calls mPresenter.logout, and
                // the negative button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定退出APP吗");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.logout();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
