/*
 * Exercises the editor screen under Robolectric. Each test opens it on a fixed 2 by 1 photo and a
 * frame position, then drives it through clicks, raw touch events sent to the window, and dialog
 * or activity results. AsyncTasks run inline and main-looper work is drained after each tap, so
 * effects, text changes and saves are finished before the assertions run. The helpers read back
 * the frame's resource id, the shown bitmap and the photo's image matrix.
 */
package com.misavio.policesuitphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /**
     * Kept so that a test can pause and resume the same editor.
     */
    ActivityController<FinalActivity> controller;
    FinalActivity editor;

    @Before
    public void openEditor() {
        // AsyncTasks run on the calling thread, so an effect's result is in place as soon as the
        // tap's looper drain ends.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Position 5 selects R.drawable.f, the sixth frame.
        editor = open(5);
    }

    FinalActivity open(int pos) {
        Bitmap photo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        // Pixel 0 is rgb(200, 100, 50) and pixel 1 is white, so each effect can be checked on a
        // coloured pixel and on a white one.
        photo.setPixel(0, 0, Color.rgb(200, 100, 50));
        photo.setPixel(1, 0, Color.WHITE);
        PhotoSelectionActivity.selectedBitmap = photo;
        controller = Robolectric.buildActivity(FinalActivity.class, new Intent().putExtra("pos", pos)).setup();
        return controller.get();
    }

    static int frameOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePhotoShowsUnderTheFrameOfPos() {
        assertEquals(R.drawable.f, frameOf(editor.frameView));
        assertEquals(Color.rgb(200, 100, 50), shown(editor.photoView).getPixel(0, 0));
        // 17 is the last frame; 25 is past the end, and the editor is expected to show the last
        // frame for it too.
        assertEquals(R.drawable.r, frameOf(open(17).frameView));
        assertEquals(R.drawable.r, frameOf(open(25).frameView));
    }

    /** A touch event with one pointer for each x, y pair. */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time 0; meta and button state 0; x and y precision 1; device, edge flags,
        // source and flags 0.
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    float[] photoMatrix() {
        float[] values = new float[9];
        editor.photoView.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void aDragMovesThePhoto() {
        editor.photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        editor.photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 40));
        // The finger moves from (10, 10) to (30, 40), so the photo moves by (20, 30).
        assertEquals(20f, photoMatrix()[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, photoMatrix()[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void aPinchScalesAndTurnsThePhoto() {
        editor.photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The action carries pointer index 1 in its upper bits: the second finger goes down 100 px
        // to the right of the first.
        editor.photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        editor.photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
        // The spacing grows from 100 to 150 with no turn, so the scale is 150 / 100 = 1.5.
        assertEquals(1.5f, photoMatrix()[Matrix.MSCALE_X], 0.01f);

        // the second finger goes round a quarter turn at the same spacing
        editor.photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        // A spacing back at 100 gives scale 1, and a 90 degree turn puts cos 90 = 0 in MSCALE_X
        // and sin 90 = ±1 in MSKEW_X; the sign depends on the direction of rotation.
        assertEquals(0f, photoMatrix()[Matrix.MSCALE_X], 0.01f);
        assertEquals(1f, Math.abs(photoMatrix()[Matrix.MSKEW_X]), 0.01f);
    }

    /** A finger's tap: down and up, sent to the window at the middle of the view, which the strip first scrolls to. */
    void tap(int id) {
        // Drains pending layout and posted work first so that the view has its final position.
        idle();
        View view = editor.findViewById(id);
        // Strip buttons sit two levels inside a HorizontalScrollView. Scrolling the button to the
        // left edge puts it on screen so that the window's hit test can reach it.
        if (view.getParent().getParent() instanceof HorizontalScrollView) {
            ((HorizontalScrollView) view.getParent().getParent()).scrollTo(view.getLeft(), 0);
            idle();
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = editor.getWindow().getDecorView();
        // Sending the touch through the decor view runs normal hit testing, so a hidden or covered
        // view would not get the click.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        idle();
    }

    @Test
    public void aFrameTappedInTheStripReplacesTheFrame() {
        // effectbtn opens the frame strip; choosing image2 in it sets the second frame,
        // R.drawable.b, and hides the strip.
        tap(R.id.effectbtn);
        View strip = editor.findViewById(R.id.popup);
        assertEquals(View.VISIBLE, strip.getVisibility());
        tap(R.id.image2);
        assertEquals(R.drawable.b, frameOf(editor.frameView));
        assertEquals(View.GONE, strip.getVisibility());
    }

    /** Taps an effect in the strip and returns the photo's pixels afterwards. */
    int[] effect(int id) {
        // loadeffects shows the effect strip scrl, and choosing an effect hides it again.
        tap(R.id.loadeffects);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.scrl).getVisibility());
        tap(id);
        assertEquals(View.GONE, editor.findViewById(R.id.scrl).getVisibility());
        Bitmap result = shown(editor.photoView);
        return new int[] {result.getPixel(0, 0), result.getPixel(1, 0)};
    }

    @Test
    public void anEffectReplacesThePhotoWithItsResult() {
        // The first effect is expected to give 255 minus each channel: 255 - 200 = 55, 255 - 100 =
        // 155, 255 - 50 = 205. Each effect starts from the photo as opened, not from the previous
        // result, because the sepia and grayscale numbers below are worked from rgb(200, 100, 50).
        assertEquals(Color.rgb(55, 155, 205), effect(R.id.id1)[0]);
        // sepia: gray level 0.3 * 200 + 0.59 * 100 + 0.11 * 50 = 124, toned +16, +32, +6
        assertEquals(Color.rgb(140, 156, 130), effect(R.id.id2)[0]);
        // contrast at 1.0 keeps every channel, give or take the rounding
        int contrast = effect(R.id.id4)[0];
        assertEquals(200, Color.red(contrast));
        assertEquals(100, Color.green(contrast));
        assertEquals(50, Color.blue(contrast), 1);
        // grayscale: 0.299 * 200 + 0.587 * 100 + 0.114 * 50 = 124; white stays white
        int[] gray = effect(R.id.id8);
        assertEquals(Color.rgb(124, 124, 124), gray[0]);
        // The weights 0.299 + 0.587 + 0.114 add up to 1, so 255 in every channel gives 255.
        assertEquals(Color.WHITE, gray[1]);
    }

    @Test
    public void anEffectThatFailsOffTheUiThreadSaysSo() {
        // Tasks run on a new thread that is joined at once, so the work happens off the main
        // thread but still finishes before the tap returns.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // With no source photo, the grayscale effect fails in the background and the editor
        // reports the failure in a toast.
        editor.sourceBitmap = null;
        tap(R.id.loadeffects);
        tap(R.id.id8);
        assertEquals("Image size is high", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNameAndSizeChosenInTheTextDialogShow() {
        editor.textButton.performClick();
        editor.nameOption.performClick();
        editor.nameInput.setText("Officer Dan");
        // Confirms the name dialog; idle() then lets any posted update reach the text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Officer Dan", FinalActivity.overlayText.getText().toString());
        // A move at (100, 120) centres the text horizontally on x = 100, so its left edge is at
        // 100 minus half its width.
        FinalActivity.overlayText.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 120));
        assertEquals(100 - FinalActivity.overlayText.getWidth() / 2f, FinalActivity.overlayText.getX(), 0.01f);

        editor.sizeOption.performClick();
        // Progress 40 is read as 40 sp, so the size in pixels is 40 times scaledDensity.
        editor.fontSizeBar.setProgress(40);
        float density = editor.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(40 * density, FinalActivity.overlayText.getTextSize(), 0.01f);
    }

    @Test
    public void theFontChosenInActivity2IsTheTextsFont() {
        editor.textButton.performClick();
        editor.styleOption.performClick();
        Intent style = shadowOf(editor).getNextStartedActivity();
        Activity2 fonts = Robolectric.buildActivity(Activity2.class, style).setup().get();
        // Seventeen font names; row 8 is expected to map to Pacifico in the editor.
        assertEquals(17, fonts.getListAdapter().getCount());

        fonts.getListView().performItemClick(null, 8, 8);

        assertTrue(fonts.isFinishing());
        // Pausing and resuming runs onResume, where the editor reads the stored index and applies
        // the font.
        controller.pause().resume();
        assertEquals("fonts/Pacifico.ttf",
                shadowOf(FinalActivity.overlayText.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void theColourPickedInTheDialogIsTheTextsColour() {
        editor.textButton.performClick();
        editor.colorOption.performClick();
        // The picker is the latest dialog, and its grid is the first child of the content frame.
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ViewGroup palette = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The first swatch is the initial colour, which is white here.
        assertEquals(Color.WHITE, ((ColorDrawable) palette.getChildAt(0).getBackground()).getColor());
        for (int i = 0; i < palette.getChildCount(); i++) {
            // Finds the red swatch by its colour, because its place in the grid depends on the
            // initial colour.
            if (((ColorDrawable) palette.getChildAt(i).getBackground()).getColor() == Color.RED) {
                palette.getChildAt(i).performClick();
            }
        }
        assertEquals(Color.RED, FinalActivity.overlayText.getCurrentTextColor());
        assertFalse(picker.isShowing());
    }

    @Test
    public void aPhotoPickedForTheSecondSlotShowsThere() throws Exception {
        final File file = new File(editor.getCacheDir(), "second.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A gallery that answers with the photo's file path in MediaStore's DATA column.
        Uri picked = Uri.parse("content://gallery/images/9");
        // The editor is expected to query the picked URI for MediaStore's DATA column and load the
        // file at that path.
        shadowOf(editor.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            @Override
            public void close() {
            }
        });

        editor.pickedImage.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Bitmap second = shown(editor.pickedImage);
        // The 64 by 48 file is expected to show as 640 by 480, ten times each side, and the slot's
        // placeholder background is cleared.
        assertEquals(640, second.getWidth());
        assertEquals(480, second.getHeight());
        assertNull(editor.pickedImage.getBackground());
    }

    /** Checks that the save screen was opened with a JPEG under PoliceSuitPhotoFrames/. */
    static File saved(Intent saveScreen) throws Exception {
        assertEquals(SaveActivity.class.getName(), saveScreen.getComponent().getClassName());
        // The save screen receives the file path in the "ss" extra.
        File file = new File(saveScreen.getStringExtra("ss"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PoliceSuitPhotoFrames"), file.getParentFile());
        FileInputStream in = new FileInputStream(file);
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
        return file;
    }

    @Test
    public void saveWritesTheFramedPictureAndOpensTheSaveScreen() throws Exception {
        editor.saveButton.performClick();
        saved(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareSavesThenOffersTheFile() throws Exception {
        editor.shareButton.performClick();
        // The chooser is started first and the save screen second; the shared stream is the same
        // file the save screen received.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        File file = saved(shadowOf(editor).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
