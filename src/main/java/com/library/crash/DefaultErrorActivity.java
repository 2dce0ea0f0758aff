/*
 * Shows the crash screen for CustomActivityOnCrash. It reads the crash config from the launching
 * intent, closes at once if there is none, and sets up the buttons from that config. The restart
 * button either restarts through the configured activity or closes the app. The details button
 * opens a dialog whose text can be copied to the clipboard, and an optional drawable replaces the
 * layout's image.
 */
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

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import com.galmevex.app.R;

public final class DefaultErrorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断主题
        final TypedArray ta = obtainStyledAttributes(R.styleable.AppCompatTheme);
        // This check runs before setContentView because AppCompatActivity needs an AppCompat
        // theme; when the current theme lacks windowActionBar, an AppCompat light theme with a
        // dark action bar is applied.
        if (!ta.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        }
        // Returns the TypedArray for reuse once the single check is done.
        ta.recycle();
        setContentView(R.layout.activity_crash_default_error);

        // 异常界面重启按钮
        Button restartButton = findViewById(R.id.crash_activity_restart_button);
        // 读取异常信息
        final CaocConfig crashInfo = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        // Without a config no listener is attached, and the activity closes right after inflating
        // its layout.
        if (crashInfo == null) {
            finish();
            return;
        }
        // Restarting needs both the flag and a known activity class; otherwise the button keeps
        // its layout text but closes the app when tapped.
        if (crashInfo.isShowRestartButton() && crashInfo.getRestartActivityClass() != null) {
            restartButton.setText(R.string.crash_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(DefaultErrorActivity.this, crashInfo);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(DefaultErrorActivity.this, crashInfo);
                }
            });
        }

        // 异常错误详情按钮
        Button moreInfoButton = findViewById(R.id.crash_activity_more_info_button);
        if (crashInfo.isShowErrorDetails()) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message view is looked up only after show(), when the dialog's views
                    // exist.
                    TextView TxtDetailMessage = new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(R.string.crash_error_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.crash_error_details_close, null)
                            .setNeutralButton(R.string.crash_error_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyErrorDetails();
                                }
                            })
                            .show()
                            .findViewById(android.R.id.message);
                    // Covers a dialog layout without the message view; the size is 12 raw pixels,
                    // not scaled sp.
                    if (TxtDetailMessage != null) {
                        TxtDetailMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
                    }
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        // 异常界面图片
        Integer errorImageRes = crashInfo.getErrorDrawable();
        ImageView errorImage = findViewById(R.id.crash_activity_image);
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
        // Reads the details from the intent again rather than reusing the dialog's text.
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable, nothing is copied and no toast appears.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.crash_error_details_clipboard_label), errorInformation);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.crash_error_details_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
