/*
 * Shows the frames in a grid, remembers the tapped position and asks the gallery for an image with
 * request code 1. When the pick returns, the image is decoded into the static selectedBitmap and
 * the editor starts with the remembered position. The frame tap must therefore come before the
 * result, and the bitmap reaches the editor through shared static state rather than through the
 * intent.
 */
package com.misavio.policesuitphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The user taps a frame, then picks a photo from the gallery. The photo is left in selectedBitmap
 * and FinalActivity opens with the frame's position as "pos".
 */
public class PhotoSelectionActivity extends Activity {

    /** Read by FinalActivity when it opens. */
    public static Bitmap selectedBitmap;
    /**
     * Eighteen frames; an index into this array is the "pos" the editor receives, so reordering
     * the array changes which frame each tile opens.
     */
    static final int[] FRAMES = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e,
            R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k,
            R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r};
    /**
     * Set on each tap and read when the gallery result arrives; a second tap before a result
     * overwrites it.
     */
    int framePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_selection);
        GridView frames = (GridView) findViewById(R.id.frames);
        frames.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return FRAMES.length;
            }

            @Override
            public Object getItem(int position) {
                return FRAMES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled tile is reused as an ImageView, and only its image is replaced.
                ImageView frame = convertView == null ? new ImageView(PhotoSelectionActivity.this) : (ImageView) convertView;
                frame.setAdjustViewBounds(true);
                frame.setImageResource(FRAMES[position]);
                return frame;
            }
        });
        frames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                framePosition = position;
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(pick, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the user on the frames.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // Any exception while opening or decoding leaves the user on the frames without
            // starting the editor.
            InputStream in = getContentResolver().openInputStream(data.getData());
            selectedBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            return;
        }
        Intent intent = new Intent(this, FinalActivity.class);
        // The position goes in the intent; the bitmap does not.
        intent.putExtra("pos", framePosition);
        startActivity(intent);
    }
}
