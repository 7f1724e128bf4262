package com.rennedor.tenthousand;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.rennedor.framework.TJLog;
import com.rennedor.tenthousandlite.R;

/**
 * Shows one die in an ImageView: the image follows the face value and the die's state, and a tap
 * selects or deselects the die.
 */
public class TKAndroidDiceViewController extends TKDiceViewController {
    // Drawable ids are not in face order, so each face is mapped explicitly; index 0 is unused.
    private static final int[] FACE_IMAGES = { 0, R.drawable.dice_one, R.drawable.dice_two,
            R.drawable.dice_three, R.drawable.dice_four, R.drawable.dice_five, R.drawable.dice_six };
    private static final int[] SELECTED_IMAGES = { 0, R.drawable.dice_one_hover, R.drawable.dice_two_hover,
            R.drawable.dice_three_hover, R.drawable.dice_four_hover, R.drawable.dice_five_hover, R.drawable.dice_six_hover };
    private static final int[] DISABLED_IMAGES = { 0, R.drawable.dice_one_disabled, R.drawable.dice_two_disabled,
            R.drawable.dice_three_disabled, R.drawable.dice_four_disabled, R.drawable.dice_five_disabled,
            R.drawable.dice_six_disabled };

    private final Activity activity;
    private final ImageView imageView;

    public TKAndroidDiceViewController(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDiceClicked();
            }
        });
    }

    @Override
    public Object getImageView() {
        return imageView;
    }

    /**
     * The dice call back from their roll timer threads, so the image is set on the UI thread.
     */
    @Override
    protected void refreshDiceImage() {
        int face = dice.getFaceValue();
        final int imageId;
        if (face == 0) {
            imageId = R.drawable.dice_unknown;
        } else if (dice.isSelected()) {
            imageId = SELECTED_IMAGES[face];
        } else if (dice.isDisabled()) {
            imageId = DISABLED_IMAGES[face];
        } else {
            imageId = FACE_IMAGES[face];
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    imageView.setImageResource(imageId);
                } catch (Exception ex) {
                    TJLog.error(getClass(), "refreshDiceImage.run", ex);
                }
            }
        });
    }
}
