/*
 * Full-screen activity that runs a face comparison through NewFaceSwiping and returns the outcome
 * to its caller. The endpoint, key, group id and person id come from the launching intent. Success
 * finishes with RESULT_OK and the extras isIdentical, confidence and a base64 image. Error codes
 * -3 and 0 show a toast and close the activity. The comparison is released in onPause and started
 * again in onRestart.
 */
package com.yt.bdc.wzbdc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class CameraActivity extends AppCompatActivity {

    private SurfaceView mySurfaceView;
    private NewFaceSwiping faceSwiping;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // Any exception during setup is printed and the activity closes.
        try {
             mySurfaceView = findViewById(R.id.surface);
             // Extra keys must match these strings exactly, including the spelling "ApiEndPoiont"
             // and the lower-case "personId".
             String ApiEndPoiont = getIntent().getStringExtra("ApiEndPoiont");
             String ApiKey = getIntent().getStringExtra("ApiKey");
             // Unlike the other values, the secret is not read from the intent.
             String ApiSecret = "YOUR_API_SECRET";
             String LargePersonGroupId = getIntent().getStringExtra("LargePersonGroupId");
             String PersonId = getIntent().getStringExtra("personId");
             // The builder-style setters return the instance, so the configured object is what
             // gets stored in faceSwiping.
             faceSwiping = new NewFaceSwiping(this,mySurfaceView,ApiEndPoiont,ApiKey,ApiSecret,LargePersonGroupId,PersonId)
                     .setConfidence(0.8)
                     .setLoopTime(2000)
                     .setTimes(10)
                     .setFaceCallBack(new NewFaceSwiping.FaceCallBack() {
                         @Override
                         public void onError(int errorCode) {
                             // Only codes -3 and 0 are handled; any other code does nothing and
                             // leaves the activity open.
                             switch (errorCode){
                                 case -3:
                                     Toast.makeText(CameraActivity.this,"打开相机失败",Toast.LENGTH_SHORT).show();
                                     finish();
                                     break;
                                 case 0:
                                     Toast.makeText(CameraActivity.this,"识别失败",Toast.LENGTH_SHORT).show();
                                     finish();
                                     break;
                             }
                         }

                         @Override
                         public void onResponse(byte[] img,String isIdentical, String confidence) {
                             Intent intent = new Intent();
                             intent.putExtra("isIdentical",isIdentical);
                             intent.putExtra("confidence",confidence);
                             // NO_WRAP produces one unbroken base64 line, so the extra has no
                             // embedded newlines.
                             String base64 = Base64.encodeToString(img,Base64.NO_WRAP);


                             intent.putExtra("base64",base64);
                             // The caller receives three string extras: "isIdentical",
                             // "confidence" and "base64".
                             setResult(RESULT_OK,intent);
                             finish();
                         }
                     });
             faceSwiping.start();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity returns from the stopped state, so the comparison
        // restarts after it was released in onPause.
        faceSwiping.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        faceSwiping.release();
    }

    /**
     * Has the public (View) signature of a layout onClick handler; it finishes without calling
     * setResult, so the caller gets RESULT_CANCELED.
     */
    public void backOnClick(View view) {
        finish();
    }
}
