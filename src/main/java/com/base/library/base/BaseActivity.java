package com.base.library.base;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmevex.app.R;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the screens: sets the layout, injects the route's extras, then runs initView,
 * initData and start; shows a loading dialog and hands permission results to EasyPermissions.
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ARouter.getInstance().inject(this);
        initView();
        initData();
        start();
    }

    protected abstract int layoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void start();

    public void showBaseLoading() {
        showBaseLoading(null);
    }

    public void showBaseLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this).setView(R.layout.loading_view).setCancelable(false).create();
        }
        loadingDialog.setMessage(message);
        if (!isFinishing()) loadingDialog.show();
    }

    public void dismissBaseLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
