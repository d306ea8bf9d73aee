/*
 * Runs a camera preview, lets the user take one picture, stores it as a JPEG on external storage
 * and returns its path to the caller. Intent extras choose the front or back camera, the label
 * used in the file name, and which of two folders is used. The camera is opened in onResume and
 * released in onPause, and the picture callback is rebuilt each time a camera is opened. Capture
 * disables its button until Refresh clears the stored path and restarts the preview. Save returns
 * the path in the IMAGE_PATH extra with RESULT_OK only once a path has been stored.
 */
package com.rallenex.sfa.ui.attendance;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.CameraPreview;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CaptureImageActivity extends AppCompatActivity {
    private Camera mCamera;
    private CameraPreview mPreview;

    /**
     * Built in onResume once a camera is open and cleared in releaseCamera; takePicture receives
     * it.
     */
    private Camera.PictureCallback mPicture;
    private Context myContext;

    private boolean cameraFront = false;

    /**
     * Maps display rotation to the JPEG rotation used for back-camera pictures; for example, a
     * display at ROTATION_0 gives 90 degrees.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Absolute path of the last stored picture, or empty when none is stored; Save proceeds only
     * when it is non-empty.
     */
    private String barcodeImagePath;
    private Button capture;
    /**
     * Label taken from the FROM extra and placed in the middle of the saved file name.
     */
    private String whichImage="";
    private boolean isSingle;
    private File bitmapFile;

    private boolean externalStorageAvailable;
    private boolean externalStorageWriteable;
    private static final String filePath = "MediaTest/images";
    public static final String IMAGE_PATH = "image_path";
    /**
     * Set from the WHERE extra; true stores pictures in the m-connect folder, false in mconnect.
     */
    boolean fromWhere=false;
    private SurfaceView surfaceView;
    private android.hardware.Camera.Parameters parameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myContext = this;

        // initialize binds the buttons, and init installs the custom action bar header that
        // setScreenTitle below looks inside.
        initialize();
        init();

        if(getIntent()!=null){
            // The front camera is the default when the FRONT_CAMERA extra is absent.
            cameraFront=getIntent().getBooleanExtra("FRONT_CAMERA", true);
            whichImage=getIntent().getStringExtra("FROM");
            fromWhere = getIntent().getBooleanExtra("WHERE", false);
        }else {
            cameraFront=true;
        }
        if(cameraFront){
            setScreenTitle("Capture Image");
        }else {
            setScreenTitle("Capture Image");
        }
        surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        // No camera is open yet at this point; onResume opens one and hands it to the preview
        // through refreshCamera.
        mPreview = new CameraPreview(this, mCamera, surfaceView);

    }

    private void init() {
        View v=getLayoutInflater().inflate(R.layout.header,null);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    public void setScreenTitle(String title) {

        // Depends on init having installed the header, since the title view is looked up inside
        // it; the text is shown upper-cased.
        TextView titleTxtView= getSupportActionBar().getCustomView().findViewById(R.id.titleview);
        titleTxtView.setText(title.toUpperCase());

    }

    /**
     * Returns the index of the first camera reported as front-facing, or -1 when there is none;
     * the first match wins.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;

        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    private View.OnClickListener captrureListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                switch (v.getId()) {
                    case R.id.button_capture:
                            // Disabling the button keeps a second tap from calling takePicture
                            // again; it stays disabled until Refresh.
                            capture.setEnabled(false);
                        mCamera.takePicture(null, null, mPicture);

                        break;

                    case R.id.btn_save:
                        // An empty path, whether from no capture or a failed save, keeps the
                        // activity open and shows a prompt.
                        if(!TextUtils.isEmpty(barcodeImagePath)){
                            Intent intent=new Intent();
                              intent.putExtra(IMAGE_PATH, barcodeImagePath);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Please capture image.", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case R.id.btn_refresh:
                        // Clearing the path first means Save refuses until the next picture is
                        // stored.
                        barcodeImagePath="";
                        mPreview.refreshCamera(mCamera);
                        capture.setEnabled(true);
                        capture.setBackgroundResource(R.drawable.shadow);
                        capture.setPadding(20, 0, 20, 0);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Same search as findFrontFacingCamera, but for the first back-facing camera; -1 means none.
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        // Search for the back facing camera
        // get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        // for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!hasCamera(myContext)) {
            Toast toast = Toast.makeText(myContext, R.string.sorry_your_phone_does_not_have_a_camera_, Toast.LENGTH_LONG);
            toast.show();
            finish();
        } else {
            // A missing front camera falls back to the back camera by clearing cameraFront; a
            // missing back camera finishes the activity.
            if (cameraFront) {
                int cameraId = findFrontFacingCamera();
                if (cameraId < 0) {
                    Toast.makeText(this, R.string.no_front_facing_camera_found_, Toast.LENGTH_LONG).show();
                    cameraFront = false;
                }
            } else {
                int cameraId = findBackFacingCamera();
                if (cameraId < 0) {
                    Toast.makeText(this, R.string.no_back_facing_camera_found_, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            // A camera is opened only when none is held; onPause releases it and sets it to null,
            // so every resume after a pause opens it again.
            if (mCamera == null) {
                try {
                    WindowManager wmanager = getWindowManager();
                    final int rotation = wmanager.getDefaultDisplay().getRotation();
                    if (cameraFront) {
                        mCamera = Camera.open(findFrontFacingCamera());
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(findFrontFacingCamera(), info);
                        final int rotationOffset = info.orientation;
                        // The front camera's picture rotation comes from the sensor orientation,
                        // not the display rotation. For a sensor at 270 degrees, (270 - 90 + 360)
                        // % 360 = 180; at 90 degrees the result is 0. Adding 360 keeps the value
                        // non-negative before the modulo.
                        int result = (rotationOffset - 90 + 360) % 360;

                        parameters = mCamera.getParameters();
                        parameters.setRotation(result);

                        setCameraPictureQuality(parameters);
                        mCamera.setParameters(parameters);


                    } else {
                        mCamera = Camera.open(findBackFacingCamera());

                        parameters = mCamera.getParameters();
                        // The back camera uses the display rotation through ORIENTATIONS;
                        // ROTATION_90 maps to 0 and ROTATION_270 to 180.
                        parameters.setRotation(ORIENTATIONS.get(rotation));
                        try {
                            // Flash is turned on only when the device lists FLASH_MODE_ON. The
                            // inner try catches a null flash-mode list, so the picture size is
                            // still set afterwards.
                            if (parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        setCameraPictureQuality(parameters);
                        mCamera.setParameters(parameters);
                    }
                } catch (Exception e) {

                    // A failed open or parameter change is only logged; the mCamera check below
                    // then decides the button state.
                    LogMgr.e("Error starting camera : " + e.getMessage());
                }

                // Without a camera, the capture button is disabled and shown greyed out. Otherwise
                // a new picture callback is built and the preview restarts with the new camera.
                if (mCamera == null) {
                    capture.setEnabled(false);
                    capture.setBackgroundResource(R.drawable.button_disabled);

                } else {
                    mPicture = getPictureCallback();
                    mPreview.refreshCamera(mCamera);
                    capture.setEnabled(true);
                    capture.setBackgroundResource(R.drawable.shadow);
                    capture.setPadding(20, 0, 20, 0);
                }
            }
        }
    }

    /**
     * Chooses the supported size with the largest width and keeps the earlier entry on ties; from
     * 1280x720, 4000x3000 and 3264x2448 it picks 4000x3000. The first entry is read before the
     * loop, so the list must hold at least one size.
     */
    private void setCameraPictureQuality(Camera.Parameters parameters) {
        List<Camera.Size> allSizes = parameters.getSupportedPictureSizes();
        Camera.Size size = allSizes.get(0);
        for (int i = 0; i < allSizes.size(); i++)
        {
            if (allSizes.get(i).width > size.width)
            {
                size = allSizes.get(i);
            }
        }
        parameters.setPictureSize(size.width, size.height);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public void initialize() {
        capture = (Button) findViewById(R.id.button_capture);
        capture.setOnClickListener(captrureListener);

        findViewById(R.id.btn_save).setOnClickListener(captrureListener);
        findViewById(R.id.btn_refresh).setOnClickListener(captrureListener);
    }

    /**
     * Reports whether external storage is usable, showing a toast and returning false when it is
     * missing or read-only.
     */
    private boolean checkAvailabity()

    {
        if (isExternalStorageAvailableAndWriteable()) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.sd_card_not_available_or_not_writeable_), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private boolean isExternalStorageAvailableAndWriteable() {
        checkStorage();
        if (!externalStorageAvailable)
            return false;
        if (!externalStorageWriteable)
            return false;
        return true;
    }

    /**
     * MEDIA_MOUNTED sets both flags, and MEDIA_MOUNTED_READ_ONLY marks storage available but not
     * writeable. Every other state clears both.
     */
    private void checkStorage() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            externalStorageWriteable = true;
            externalStorageAvailable = true;
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            externalStorageAvailable = true;
            externalStorageWriteable = false;
        } else {
            externalStorageWriteable = false;
            externalStorageAvailable = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera and makes onResume open it again.
        releaseCamera();
    }

    private boolean hasCamera(Context context) {
        // Requires both the camera feature flag and at least one camera reported by the Camera
        // API.
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && Camera.getNumberOfCameras() > 0;

    }

    private Camera.PictureCallback getPictureCallback() {
        Camera.PictureCallback picture = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The shutter sound plays first, then the JPEG bytes are stored; the capture
                // button stays disabled afterwards until Refresh.
                shootSound();

                try {
                    // getBarcodeImagePath catches its own storage failures and returns an empty
                    // path; this catch handles anything thrown beyond that.
                    barcodeImagePath = getBarcodeImagePath(data);


                } catch (Exception error) {
                    LogMgr.e(myContext + error.toString());
                }
            }
        };
        return picture;
    }

    /**
     * Wraps the bitmap in a drawable that rotates the canvas by angle degrees about the bitmap's
     * centre while drawing. save and restore keep the rotation from affecting later drawing on the
     * same canvas.
     */
    Drawable getRotateDrawable(final Bitmap b, final float angle) {
        final BitmapDrawable drawable = new BitmapDrawable(getResources(), b) {
            @Override
            public void draw(final Canvas canvas) {
                canvas.save();
                canvas.rotate(angle, b.getWidth() / 2, b.getHeight() / 2);
                super.draw(canvas);
                canvas.restore();
            }
        };
        return drawable;
    }


    private String getBarcodeImagePath(byte[] data) {
        barcodeImagePath = "";
        try {
            String userNAme= SharedPreference.getInstance().getSavedData(this,Constant.UserName);

            // The camera bytes are decoded and re-encoded as JPEG at quality 100, not written as
            // received.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            String fileName = "";

            File file = null;
            if(fromWhere){
                 fileName = Environment.getExternalStorageDirectory() + File.separator+ "m-connect";
            }else {
                 fileName = Environment.getExternalStorageDirectory() + File.separator + "mconnect";
            }

            file = new File(fileName);
            // mkdir creates only this one folder, directly under the external storage root.
            if (!file.exists()) {
                // Create the directory
                file.mkdir();
            }
            // The name has no timestamp, so a new capture with the same user name and label
            // overwrites the earlier file. Only the user name is upper-cased: user "abc" with
            // label "Self" gives ABC_Self_IMAGE.jpg.
            File pictureFile=new File(file + "/" + userNAme.toUpperCase() + "_" + whichImage + "_IMAGE.jpg");

            OutputStream locoutstream = new FileOutputStream(pictureFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, locoutstream);
            } finally {
                locoutstream.close();
            }

            barcodeImagePath=pictureFile.getAbsolutePath();
        } catch (IOException e) {
            Log.w("CAMERA", "Unable to create temporary file and store bitmap! " + e);
        } catch (Exception error) {
            Log.w("CAMERA", error);
        }
        // On any failure the field is returned empty, so Save refuses until a new picture is
        // stored.
        return barcodeImagePath;
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap sized from its bounds, or from its intrinsic size when the bounds are empty.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = !drawable.getBounds().isEmpty() ? drawable.getBounds()
                .width() : drawable.getIntrinsicWidth();

        int height = !drawable.getBounds().isEmpty() ? drawable.getBounds()
                .height() : drawable.getIntrinsicHeight();

        // Sizes of zero or below become 1, since createBitmap rejects non-positive dimensions;
        // empty bounds with an intrinsic size of -1 give a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width,
                height <= 0 ? 1 : height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are set to the whole bitmap before drawing, which also changes the
        // bounds of the caller's drawable.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    private void processCameraPicture(Bitmap bitmap) throws Exception {


    }

    /**
     * Writes the bytes as given; errors are logged and not rethrown.
     */
    protected void writeDataIntoFile(File file, byte[] data) {

        try {

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.close();

        } catch (Exception e) {

            LogMgr.e("Error writeDataIntoFile: " + e.getMessage());
        }
    }

    public void shootSound() {
        AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The click plays only when the notification stream volume is above zero.
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        if (volume != 0) {
            MediaPlayer _shootMP = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            // MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
            // plays. Each player releases itself when playback completes.
            if (_shootMP != null) {
                _shootMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                _shootMP.start();
            }
        }
    }

    /**
     * Builds a timestamped IMG_ file path under the app-name folder plus MediaTest/images,
     * creating missing folders, and returns null when they cannot be created. The file itself is
     * not created here.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                getString(R.string.app_name) + "/" + filePath);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Stops the preview before releasing the camera, then clears both the camera and its picture
     * callback so that onResume opens and wires a new pair.
     */
    private void releaseCamera() {
        // stop and release camera
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            mPicture = null;


        }
    }


}
