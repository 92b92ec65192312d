/*
 * Sets up a toolbar whose up arrow acts like back, then one button. If every permission in
 * RepicConstant.PERMISSIONS is already granted, the button opens MainActivity at once. Otherwise
 * it shows the system prompt, and the result handler opens MainActivity whatever the user chose,
 * adding a toast only when a permission is still missing.
 */
package com.SelviRen.Bangladesh.subscription;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelviRen.Bangladesh.MainActivity;
import com.SelviRen.Bangladesh.R;

/** Last step of the registration: asks for the storage permissions the scan needs, then opens MainActivity. */
public class PermissionFragment extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult; only this screen's own request goes on
     * to MainActivity.
     */
    private static final int REQUEST_STORAGE = 0;
    private static final String[] PERMISSIONS = com.SelviRen.Bangladesh.Utils.RepicConstant.PERMISSIONS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_permission);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Permission");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable homeIcon = ContextCompat.getDrawable(this, R.drawable.back);
        getSupportActionBar().setHomeAsUpIndicator(homeIcon);

        AppCompatButton storage_btn = findViewById(R.id.storage_btn);
        storage_btn.setOnClickListener(v -> {
            if (allGranted()) {
                openMain();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_STORAGE);
            }
        });
    }

    /**
     * Returns false at the first permission not granted; an empty list counts as all granted.
     */
    private boolean allGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // Rechecks the actual grants instead of reading grantResults, so a cancelled prompt
            // with empty results is handled like a denial.
            if (!allGranted()) {
                Toast.makeText(this, "Without storage permission the deep scan can't find your files.", Toast.LENGTH_SHORT).show();
            }
            openMain();
        }
    }

    private void openMain() {
        // CLEAR_TOP closes any activities above an existing MainActivity in the task, and finish()
        // drops this screen, so back does not return here.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
