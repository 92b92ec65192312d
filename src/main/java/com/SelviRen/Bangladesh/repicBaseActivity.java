/*
 * A base activity that sets a fixed layout and status bar colour and turns off the opening
 * transition. It can request the permissions in RepicConstant.PERMISSIONS under request code 0,
 * checking the first three entries. When a result arrives, it asks again if the first permission
 * was granted but any of the three is still missing.
 */
package com.SelviRen.Bangladesh;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.SelviRen.Bangladesh.Utils.RepicConstant;

public class repicBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repicactivity_main);
        setStatusBarColor(R.color.repiccolorprimary);
        // Zero for both animation resources disables the enter and exit transition for this
        // activity.
        overridePendingTransition(0, 0);
    }

    public void checkRunTimePermission() {
        // Below API 23, permissions are granted at install time, so nothing is checked or
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(RepicConstant.PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(RepicConstant.PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(RepicConstant.PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED) {
                // Asks only when at least one of the three checked permissions is missing, and
                // requests the whole array at once.
                requestPermissions(RepicConstant.PERMISSIONS, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Acts only when the first result is a grant. If the first permission is denied, no
            // toast is shown and nothing is asked again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(RepicConstant.PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(RepicConstant.PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(RepicConstant.PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Permission must be required for this app", Toast.LENGTH_SHORT).show();
                        requestPermissions(RepicConstant.PERMISSIONS, 0);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Takes a colour resource id, which ContextCompat resolves. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
     * must be set for setStatusBarColor to take effect.
     */
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }


}
