/*
 * Connects a page's file input to the system camera, video recorder and gallery, and also drives
 * the page's progress bar and toolbar title. When a page asks for a file, onShowFileChooser stores
 * the WebView callback and uses the first accept type to choose between video capture and a photo
 * action sheet. Runtime permissions are requested first on Android M and up. The host activity
 * must pass its results to onActivityResult, which sends request code 11 to the video or photo
 * handler according to isVideoMode and request code 12 to the gallery handler. Each handler
 * resolves the stored callback. The context is cast to BaseActivity on every launch, so it must be
 * one.
 */
package com.lanterel.lend.ui.webview.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.base.PermissionCallback;
import com.lanterel.lend.utils.ChannelUtils;
import com.lanterel.lend.utils.ToolbarHelper;
import com.lanterel.lend.utils.FileUtils;
import com.lanterel.lend.utils.log.AndroidLog;
import com.lanterel.lend.utils.toast.ToastHelper;
import com.lanterel.lend.widget.ActionSheetDialog;

import java.io.File;
import java.util.List;

public class FileChooserChromeClient extends WebChromeClient {
    private ProgressBar progressBar;
    private Context context;
    /**
     * Pending WebView callback, kept from onShowFileChooser until a result or cancellation
     * resolves it. It is declared raw so it can be given either a Uri[] or a single Uri, depending
     * on the API level branch in the handlers.
     */
    protected ValueCallback filePathCallback;
    //相机的临时文件
    private File cameraFile;
    /**
     * Needed because photo and video capture share request code 11, so onActivityResult cannot
     * tell them apart without this flag.
     */
    private boolean isVideoMode;
    /**
     * A fixed toolbar title that, when non-empty, is used instead of the title the page reports.
     */
    private String title;

    private ToolbarHelper titleBar;
    private View.OnClickListener backClickListener;

    public FileChooserChromeClient(Context context,
                                   ProgressBar progressBar,
                                   ToolbarHelper titleBar,
                                   String title,
                                   View.OnClickListener listener) {
        this.context = context;
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.title = title;
        this.backClickListener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Starts as an empty array and is replaced by the chooser's accept types only on Lollipop
        // and up.
        String[] acceptTypes = new String[]{};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            acceptTypes = fileChooserParams.getAcceptTypes();
        }
        isVideoMode = !TextUtils.isEmpty(acceptTypes[0]) && acceptTypes[0].contains("video");
        if (isVideoMode) {
            requestVideoCapture();
        } else {
            showImageSourceDialog();
        }
        this.filePathCallback = filePathCallback;
        // Returning true tells WebView that this client will call the callback itself.
        return true;
    }

    private void requestVideoCapture() {
        // Runtime permission prompts exist only from API 23; below that, capture starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((BaseActivity) context).requestRuntimePermissions(
                    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startVideoCapture();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isPermanentlyDenied) {
                            // The toast appears only on permanent denial, but every denial cancels
                            // the chooser so the page's input is not left waiting for a value.
                            if (isPermanentlyDenied) {
                                AndroidLog.logError("权限已被禁止");
                                ToastHelper.showToast("读取存储权限已被禁止");
                            }
                            cancelFileChooser();
                        }
                    });
        } else {
            startVideoCapture();
        }
    }

    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Asks for a recording limited to 6 seconds; the result returns under request code 11 and
        // is routed by isVideoMode.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.8);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 6);
        ((BaseActivity) context).startActivityForResult(intent, 11);
    }

    //弹出拍照或相册选择dialog
    private void showImageSourceDialog() {
        // Builds a two-item sheet: the camera item asks for camera and storage permissions, and
        // the gallery item asks only for read storage.
        ActionSheetDialog dialog = new ActionSheetDialog(context).builder().addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.SheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((BaseActivity) context).requestRuntimePermissions(
                            new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    startCameraCapture();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions, boolean isPermanentlyDenied) {
                                    if (isPermanentlyDenied) {
                                        AndroidLog.logError("权限已被禁止");
                                        ToastHelper.showToast("拍照或储存权限已被禁止");
                                    }
                                    cancelFileChooser();
                                }

                            });
                } else {
                    startCameraCapture();
                }
            }
        }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.SheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((BaseActivity) context).requestRuntimePermissions(
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    startGalleryPick();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions, boolean isPermanentlyDenied) {
                                    if (isPermanentlyDenied) {
                                        AndroidLog.logError("权限已被禁止");
                                        ToastHelper.showToast("读取存储权限已被禁止");
                                    }
                                    cancelFileChooser();
                                }


                            });
                } else {
                    startGalleryPick();
                }
            }
        }).setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.show();
        // The listener set here resolves the pending callback with null, which ends the chooser
        // request.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFileChooser();
            }
        });
    }

    private void startCameraCapture() {
        //用于保存调用相机拍照后所生成的文件
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is unique per millisecond, for example IvMG_<millis>.jpg, and it is kept in
        // cameraFile so the result handler can find the photo.
        cameraFile = new File(dir + File.separator + "IvMG_" + System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        //Android 7.0 用FileProvider做了隐私保护
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            imageUri = Uri.fromFile(cameraFile);
        } else {
            imageUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.filepath), cameraFile);
            //申请临时访问权限
            context.grantUriPermission(ChannelUtils.getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // EXTRA_OUTPUT makes the camera write to cameraFile, so the photo result handler ignores
        // the returned intent and builds the URI from cameraFile.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        ((BaseActivity) context).startActivityForResult(cameraIntent, 11);
    }

    private void startGalleryPick() {
        // Opens the system picker over external images; the chosen item comes back under request
        // code 12.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((BaseActivity) context).startActivityForResult(intent, 12);
    }

    /**
     * @param requestCode 请求code
     * @param intent      返回data数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Codes 11 and 12 match those used when the capture and pick activities were started; any
        // other code is ignored.
        switch (requestCode) {
            case 11:
                if (isVideoMode) {
                    handleVideoResult(resultCode, intent);
                } else {
                    handlePhotoResult(resultCode);
                }
                break;

            case 12:
                handlePickResult(resultCode, intent);
                break;

            default:
                break;
        }
    }

    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
        }

        @Override
        public void onDenied(List<String> deniedPermissions, boolean isPermanentlyDenied) {
            for (String name : deniedPermissions) {
                if (name.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastHelper.showToast("请打开存储权限");
                }
            }
        }
    };

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The progress value is passed straight to the bar, if a bar was supplied.
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String pageTitle) {
        super.onReceivedTitle(view, pageTitle);
        if (titleBar != null) {
            // A non-empty fixed title always wins; otherwise the toolbar shows the title the page
            // reported.
            if (!TextUtils.isEmpty(title)) {
                titleBar.configure(true, R.drawable.ic_back, backClickListener, android.R.color.white, title);
            } else {
                titleBar.configure(true, R.drawable.ic_back, backClickListener, android.R.color.white, pageTitle);

            }
        }
    }

    private void handlePhotoResult(int resultCode) {
        // Returns early if the request was already resolved, for example by cancelFileChooser.
        if (filePathCallback == null) return;
        if (resultCode == Activity.RESULT_OK) {
            // The URI is built from cameraFile as a file URI, even on versions where the camera
            // was given a FileProvider URI.
            Uri contentUri = Uri.fromFile(cameraFile);
            // Above API 18 the value is wrapped in a one-element array; otherwise the bare Uri is
            // passed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                filePathCallback.onReceiveValue(new Uri[]{contentUri});
            } else {
                filePathCallback.onReceiveValue(contentUri);
            }
        } else {
            // A non-OK result reports null, meaning no file was chosen, and clears the pending
            // callback.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

    }

    /**
     * 取消本次选择
     */
    private void cancelFileChooser() {
        // Because the callback is cleared after it is used, a second call does nothing.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    private void handlePickResult(int resultCode, Intent intent) {
        if (filePathCallback == null) return;
        String picPath = null;
        Uri uri = null;
        // The picked URI is read only when an intent came back with RESULT_OK; in every other case
        // the else branch reports null.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
        }
        if (uri != null) {
            picPath = FileUtils.getPathFromUri(context, uri);//通过content解析得到图片的真实路径
            Uri contentUri = Uri.fromFile(new File(picPath));
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                filePathCallback.onReceiveValue(new Uri[]{contentUri});
            } else {
                filePathCallback.onReceiveValue(contentUri);
            }
        } else {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    private void handleVideoResult(int resultCode, Intent intent) {
        // On RESULT_OK, the page gets a one-element array holding the returned URI, which is null
        // if no intent came back. On any other result it gets an empty array instead of null. In
        // both cases the callback is then cleared.
        if (filePathCallback == null) return;
        Uri uri = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
        }
        if (filePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                filePathCallback.onReceiveValue(new Uri[]{});
            }
            filePathCallback = null;
        }
    }
}
