package com.library.crash;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import unnamed.CrashInfo;
import unnamed.CrashR;
import unnamed.CrashUtil;

public final class DefaultErrorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断主题
        final TypedArray ta = obtainStyledAttributes(CrashR.styleable.AppCompatTheme);
        // Without windowActionBar the current theme is not an AppCompat theme. AppCompatActivity
        // and AlertDialog need one, so the fallback must be set before setContentView.
        if (!ta.hasValue(CrashR.styleable.AppCompatTheme_windowActionBar)) {
            setTheme(CrashR.style.Theme_AppCompat_Light_DarkActionBar);
        }
        ta.recycle();
        setContentView(CrashR.layout.activity_crash_default_error);

        // 异常界面重启按钮
        Button restartButton = findViewById(CrashR.id.crash_activity_restart_button);
        // 读取异常信息
        final CrashInfo crashInfo = CrashUtil.getCrashInfo(getIntent());
        // With no crash info, the activity closes before any listener could reach a null
        // crashInfo.
        if (crashInfo == null) {
            finish();
            return;
        }
        // Restart is offered only when it is allowed and a restart intent exists. Otherwise the
        // same button exits the app and keeps its layout label.
        if (crashInfo.canRestart() && crashInfo.getRestartIntent() != null) {
            restartButton.setText(CrashR.string.crash_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashUtil.restartApp(DefaultErrorActivity.this, crashInfo);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashUtil.exitApp(DefaultErrorActivity.this, crashInfo);
                }
            });
        }

        // 异常错误详情按钮
        Button moreInfoButton = findViewById(CrashR.id.crash_activity_more_info_button);
        // When details are not enabled, the button is hidden rather than disabled.
        if (crashInfo.showErrorDetails()) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView TxtDetailMessage = (TextView) new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(CrashR.string.crash_error_details_title)
                            .setMessage(CrashUtil.getErrorDetails(DefaultErrorActivity.this, getIntent()))
                            .setPositiveButton(CrashR.string.crash_error_details_close, null)
                            .setNeutralButton(CrashR.string.crash_error_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyErrorDetails();
                                }
                            })
                            .show()
                            .findViewById(android.R.id.message);
                    // The message view is looked up after show(), when it exists. The size 12 is
                    // in raw pixels, so it ignores the user's font scale.
                    if (TxtDetailMessage != null) {
                        TxtDetailMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
                    }
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        // 异常界面图片
        Integer errorImageRes = crashInfo.getErrorImageRes();
        ImageView errorImage = findViewById(CrashR.id.crash_activity_image);
        // A null image resource keeps whatever the layout shows.
        if (errorImageRes != null) {
            errorImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), errorImageRes, getTheme()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    private void copyErrorDetails() {
        String errorInformation = CrashUtil.getErrorDetails(this, getIntent());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The details are read from the intent again, and the toast appears only if a
            // clipboard service was returned.
            ClipData clip = ClipData.newPlainText(getString(CrashR.string.crash_error_details_clipboard_label), errorInformation);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, CrashR.string.crash_error_details_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
