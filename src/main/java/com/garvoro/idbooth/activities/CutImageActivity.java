/*
 * Lets the user place a stored photo under a frame sized to an ID photo format, then turns the
 * framed area into a printable sheet of copies. onCreate reads the IdPhoto settings from JSON in
 * SharedPref. It sizes the frame and an oval guide in millimetres, shrunk to fit the display, and
 * shows the photo (grey for black and white) with a touch handler. Done starts createProjectTask,
 * which runs in three steps. On the UI thread it captures the framed part of the screen. In the
 * background it resizes the capture, lays copies on a white paper-sized bitmap and saves a JPEG
 * and a scaled copy. Afterwards it stores the record and opens the viewer.
 */
package com.garvoro.idbooth.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.control.ControlIdPhoto;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.ImageOnTouchMZR;
import com.garvoro.idbooth.utils.ImgUtil;
import com.garvoro.idbooth.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CutImageActivity extends AppCompatActivity {

    private final static String TAG = CutImageActivity.class.getSimpleName();

    private ViewHolderCutFace mCutFace;
    private SharedPref mSharedPref;
    /**
     * Settings read from SharedPref in onCreate; the background task adds the HD and LD paths to
     * it before it is inserted into the database.
     */
    private IdPhoto mIdPhoto;
    private static ProgressDialog mProgress;
    /**
     * The capture set by onPreExecute on the UI thread, then replaced in doInBackground by the
     * resized copy (and, for ovals, the reshaped one) that is laid out on the sheet.
     */
    private Bitmap bitmapCut;
    private Activity mActivity;
    private Button mButtonDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        mActivity = this;

        mSharedPref = new SharedPref(this);
        Gson gson =  new GsonBuilder().create();
        // The whole IdPhoto comes from JSON kept in SharedPref, so paper, format, shape, colour
        // and quantities all come from that stored state.
        mIdPhoto = gson.fromJson(mSharedPref.getIdBoothJson(), new TypeToken<IdPhoto>(){}.getType());
        mCutFace = new ViewHolderCutFace(
                findViewById(R.id.imgVwCut),
                findViewById(R.id.viewCircle),
                findViewById(R.id.viewRect),
                findViewById(R.id.fLImageViewer)
        );

        // resize view component frame
        Point displaySize = getDisplaySize();

        // Frame and display are compared in whole millimetres; the casts drop any fraction, so a
        // 35.5 mm format is treated as 35 mm here.
        int frameX = (int) mIdPhoto.getPhotoFormat().getX();
        int frameY = (int) mIdPhoto.getPhotoFormat().getY();
        int displayX = (int) Utilities.convertPixelToMM(displaySize.x);
        int displayY = (int) Utilities.convertPixelToMM(displaySize.y);
        int topMarginY = 15;
        if ((frameX > displayX || frameY > displayY-topMarginY)){
            // Each pass shrinks the already shrunk size, so the factors compound. A 100 x 150 mm
            // frame on a 60 x 100 mm display goes to 90 x 135 at 90%, 76 x 114 at 85%, 60 x 91 at
            // 80%, then 45 x 68 at 75%, which fits above the margin. Percent keeps falling, so the
            // size reaches 0 at worst and the loop always ends.
            float percent = 90;
            frameX = (int) (frameX * percent/100);
            frameY = (int) (frameY * percent/100);
            while(frameX > displayX || frameY > displayY-topMarginY ) {
                percent -= 5;
                frameX = (int) (frameX * percent/100);
                frameY = (int) (frameY * percent/100);
            }
        }

        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams)
                mCutFace.frame.getLayoutParams();

        // The frame's pixel size comes from the millimetre size, shrunk or not, converted back for
        // this device.
        rllp.width = Utilities.convertMM2Pixels(frameX, this);
        rllp.height = Utilities.convertMM2Pixels(frameY, this);

        // After the shrink loop frameY can at most equal the display height less the 15 mm margin;
        // in that case the frame is moved 15 mm down and ends at the display's bottom edge.
        if (frameY >= displayY-topMarginY){
            rllp.topMargin = Utilities.convertMM2Pixels(topMarginY, this);
        }
        mCutFace.frame.setLayoutParams(rllp);

        RelativeLayout.LayoutParams lpOval = (RelativeLayout.LayoutParams)
                mCutFace.oval.getLayoutParams();

        // The oval guide takes fixed shares of the frame: a 400 x 500 px frame gives a 222 x 302
        // px oval (400 x 0.5555 and 500 x 0.6052, truncated).
        lpOval.width = (int) (rllp.width * 55.55f/100);
        lpOval.height = (int) (rllp.height * 60.52f/100);
        mCutFace.oval.setLayoutParams(lpOval);

        mButtonDone = (Button) findViewById(R.id.btnDone);

        ImageView imageView = (ImageView) findViewById(R.id.imgVwViewer);
        Bitmap bitmap = new BitmapDrawable(getResources(), mIdPhoto.getPathImage()).getBitmap();
        // The EXIF angle is read from the original file and applied by scaleRotateImage after any
        // grey conversion.
        int degree = Utilities.getExifOrientation(mIdPhoto.getPathImage());
        // Black and white turns the photo grey before it is rotated by its EXIF orientation and
        // scaled.
        if (mIdPhoto.getColor().getColor() == Constants.Color.BLACK_AND_WHITE)
            bitmap = toGrayScale(bitmap);
        imageView.setImageBitmap(Utilities.scaleRotateImage(bitmap, degree, this));
        imageView.setOnTouchListener(new ImageOnTouchMZR());
    }

    private Point getDisplaySize(){
        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    public void OnDone(View view){
        // Hiding Done means a second tap cannot start another task while one runs; onPostExecute
        // shows it again only after a failure.
        mButtonDone.setVisibility(View.GONE);
        new createProjectTask().execute();
    }

    /**
     * Paints an anti-aliased oval over the fixed pixel rectangle (20,20)-(50,100). The oval is
     * filled from the bitmap itself through a clamped shader, and the same bitmap object is
     * returned.
     */
    private Bitmap ovalBitmap(Bitmap bm){
        RectF rectF = new RectF(20,20,50,100);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        Canvas canvas = new Canvas(bm);
        canvas.drawOval(rectF, paint);
        return bm;
    }

    /**
     * Gaps are the paper length left over after the copies, shared per copy. With 100 mm paper, 35
     * mm photos and 2 across, 100 % 70 = 30, so each copy gets 15 mm. rectProject adds half of
     * that before each copy, which places them at 7.5 and 57.5 mm with 7.5 mm left at the right
     * edge.
     */
    private Bitmap createProject(Bitmap bm){

        float distanceXBetweenImage = (mIdPhoto.getPaperType().getX() %
                (mIdPhoto.getPhotoFormat().getX() * mIdPhoto.getQuantitySideX())) /
                mIdPhoto.getQuantitySideX();
        float distanceYBetweenImage = (mIdPhoto.getPaperType().getY() %
                (mIdPhoto.getPhotoFormat().getY() * mIdPhoto.getQuantitySideY())) /
                mIdPhoto.getQuantitySideY();

        Bitmap newBitMap;
        // Any shape but the rectangle goes to the oval layout.
        if (mIdPhoto.getShape().getShape() == Constants.Shape.RECTANGLE){
            newBitMap = rectProject(bm, distanceXBetweenImage, distanceYBetweenImage);
        } else {
            newBitMap = ovalProject(bm, distanceXBetweenImage, distanceYBetweenImage);
        }
        return newBitMap;
    }

    /**
     * Builds a white bitmap the size of the paper and draws quantity copies of bm unscaled in rows
     * of quantitySideX, each offset by half the gap. Positions are kept in millimetres and
     * converted to pixels per copy.
     */
    private Bitmap rectProject(Bitmap bm, float distanceX, float distanceY){

        float posX = 0;
        float posY = 0;
        int sizeX = Utilities.convertMM2Pixels(mIdPhoto.getPaperType().getX(), this);
        int sizeY = Utilities.convertMM2Pixels(mIdPhoto.getPaperType().getY(), this);
        Bitmap projImage = Bitmap.createBitmap(sizeX, sizeY, Bitmap.Config.ARGB_8888);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.FILL);

        Canvas comboImage = new Canvas(projImage);
        Rect bgRect = new Rect(0, 0, sizeX, sizeY);
        comboImage.drawRect(bgRect, bgPaint);

        // b counts copies from 1, so a new row starts after every quantitySideX-th copy: a
        // quantity of 6 with 3 across gives two rows of three.
        for (int a = 0, b = 1; a < mIdPhoto.getQuantity(); a++, b++) {
            float px = Utilities.convertMM2Pixels(distanceX/2+posX, this);
            float py = Utilities.convertMM2Pixels(distanceY/2+posY, this);
            comboImage.drawBitmap(bm, px, py, null);
            posX += mIdPhoto.getPhotoFormat().getX() + distanceX;
            if (b % mIdPhoto.getQuantitySideX() == 0){
                posY += mIdPhoto.getPhotoFormat().getY() + distanceY;
                posX = 0;
            }
        }
        return projImage;

    }

    /**
     * Lays out copies in the same rows as rectProject but edge to edge from the top-left corner.
     * Each copy is an oval filled through a repeating shader of bm inside a photo-sized rectangle,
     * so the corners around each oval stay white.
     */
    private Bitmap ovalProject(Bitmap bm, float distanceX, float distanceY){

        float posX = 0;
        float posY = 0;
        int sizeX = Utilities.convertMM2Pixels(mIdPhoto.getPaperType().getX(), this);
        int sizeY = Utilities.convertMM2Pixels(mIdPhoto.getPaperType().getY(), this);
        Bitmap projImage = Bitmap.createBitmap(sizeX, sizeY, Bitmap.Config.ARGB_8888);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.FILL);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        BitmapShader shader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);

        Canvas comboImage = new Canvas(projImage);
        Rect bgRect = new Rect(0, 0, sizeX, sizeY);
        comboImage.drawRect(bgRect, bgPaint);

        // Photos sit edge to edge with no gaps, so each oval meets the shader's tiling of bm.
        for (int a = 0, b = 1; a < mIdPhoto.getQuantity(); a++, b++) {

            float px = Utilities.convertMM2Pixels(posX, this);
            float py = Utilities.convertMM2Pixels(posY, this);

            RectF rectF = new RectF(px, py,
                    px+ Utilities.convertMM2Pixels(mIdPhoto.getPhotoFormat().getX(), this),
                    py+Utilities.convertMM2Pixels(mIdPhoto.getPhotoFormat().getY(), this));

            comboImage.drawOval(rectF, paint);
            posX += mIdPhoto.getPhotoFormat().getX();
            if (b % mIdPhoto.getQuantitySideX() == 0){
                posY += mIdPhoto.getPhotoFormat().getY();
                posX = 0;
            }
        }
        return projImage;

    }

    /**
     * Draws the original through a colour matrix with saturation 0 into a new ARGB_8888 bitmap of
     * the same size, leaving the original bitmap unchanged.
     */
    public Bitmap toGrayScale(Bitmap bmpOriginal)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayScale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayScale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayScale;
    }

    /**
     * Must run on the UI thread because it hides views and reads the drawing cache. The cut, oval
     * and frame overlays are hidden first so they are left out of the capture, and they stay
     * hidden until onPostExecute restores them after a failure.
     */
    private Bitmap getPortionScreen(){
        mCutFace.cut.setVisibility(View.GONE);
        mCutFace.oval.setVisibility(View.GONE);
        mCutFace.frame.setVisibility(View.GONE);
        mCutFace.screen.setDrawingCacheEnabled(true);
        Bitmap screenshot = Bitmap.createBitmap(mCutFace.screen.getDrawingCache());
        mCutFace.screen.setDrawingCacheEnabled(false);

        // The capture is cropped to the rectangle the frame covered, using the frame's position
        // within its parent and its laid-out size in pixels.
        int x= (int) mCutFace.frame.getX();
        int y= (int) mCutFace.frame.getY();
        int width = mCutFace.frame.getWidth();
        int height = mCutFace.frame.getHeight();
        return Bitmap.createBitmap(screenshot, x, y, width, height);

    }

    /**
     * Steps run in order: onPreExecute captures on the UI thread, doInBackground builds and saves
     * files, and onPostExecute records the result and navigates away.
     */
    private class createProjectTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgress = new ProgressDialog(mActivity);
            mProgress.setMessage(mActivity.getString(R.string.progressbar_creating_project));
            mProgress.setIndeterminate(true);
            // Touching outside does not close the dialog, so the screen stays blocked until
            // onPostExecute dismisses it.
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.show();

            // The capture is taken here rather than in doInBackground because it touches views.
            bitmapCut = getPortionScreen();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                File projectFile = Utilities.createImageFileInternalDir();
                OutputStream projectFileOut = new FileOutputStream(projectFile);
                // Scaling the capture to the photo format in pixels makes each copy on the sheet
                // exactly one photo wide and tall, which the layout arithmetic in createProject
                // assumes.
                bitmapCut = Utilities.resize(bitmapCut,
                        Utilities.convertMM2Pixels(mIdPhoto.getPhotoFormat().getX(), mActivity),
                        Utilities.convertMM2Pixels(mIdPhoto.getPhotoFormat().getY(), mActivity));

                if (mIdPhoto.getShape().getShape() == Constants.Shape.OVAL)
                    bitmapCut = ovalBitmap(bitmapCut);

                Bitmap bitmapProject = createProject(bitmapCut);
                // The full-size sheet is saved as JPEG at quality 100 in the internal directory;
                // its path becomes the HD path.
                bitmapProject.compress(Bitmap.CompressFormat.JPEG, 100, projectFileOut);
                projectFileOut.close();

                mIdPhoto.setPathIdBoothHD(projectFile.getAbsolutePath());
                // A second, smaller copy is made from the saved HD file, and its path becomes the
                // LD path.
                String pathImageScaled = ImgUtil.resizeSaveImage(projectFile.getAbsolutePath());
                // A null path means no scaled copy was made, and the sheet is not kept.
                if (pathImageScaled != null){
                    mIdPhoto.setPathIdBoothLD(pathImageScaled);
                    Log.i(TAG, "New Image Created: "+pathImageScaled);
                } else {
                    // toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), getString(R.string.toast_error_msg), Toast.LENGTH_LONG).show();
                        }
                    });
                    return false;
                }

            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getBaseContext(), getString(R.string.toast_error_msg), Toast.LENGTH_LONG).show();
                    }
                });
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            // After an error, which was toasted, nothing is recorded: the frame and Done come back
            // for another try.
            if (!done) {
                mCutFace.cut.setVisibility(View.VISIBLE);
                mCutFace.oval.setVisibility(View.VISIBLE);
                mCutFace.frame.setVisibility(View.VISIBLE);
                mButtonDone.setVisibility(View.VISIBLE);
                mProgress.dismiss();
                return;
            }

            ControlIdPhoto controlIdBooth = new ControlIdPhoto();
            // IdPhotoViewerFragment reads this id back from SharedPref to load the record.
            int id = (int) controlIdBooth.insert(mIdPhoto, DataBaseHandler.getInstance(mActivity));
            // The stored id is the handoff to the viewer screen opened next.
            mSharedPref.setId(id);

            Intent intent = new Intent();
            intent.setClass(mActivity, IdPhotoViewerActivity.class);
            startActivity(intent);
            // finish() removes this screen, so Back from the viewer does not return to cutting;
            // the dialog is dismissed after that call.
            finish();

            mProgress.dismiss();
        }
    }

    /**
     * Holds the four views found in onCreate. cut, oval and frame are overlays that are hidden
     * during capture, and screen is the container whose drawing cache is captured.
     */
    private static class ViewHolderCutFace{

        private View cut, oval;
        private View frame;
        private View screen;

        public ViewHolderCutFace(View cut, View oval, View frame, View screen) {
            this.cut = cut;
            this.oval = oval;
            this.frame = frame;
            this.screen = screen;
        }
    }

}
