/*
 * Drives a three-step progress indicator in which i holds the current step, from 1 to 3, and
 * is_next records the direction of the last move. The next button raises i and calls animtionNext,
 * which either fades in step one's image or fills the progress bar leading to the new step. Each
 * bar's end listener then highlights the step image it leads to. The previous button lowers i and
 * calls animtionPrivious, which restores the plain step image and empties the bar; because is_next
 * is then false, the end listener leaves the image unhighlighted.
 */
package com.ps.cabsdriver.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.ps.cabsdriver.R;

public class AnimationActivity extends AppCompatActivity {
    Animation fadein;
    Animation fadeout;
    ImageView image1;
    ImageView image1_bg;
    ImageView image2;
    ImageView image2_bg;
    ImageView image3;
    ImageView image3_bg;
    AnimateHorizontalProgressBar progress1;
    AnimateHorizontalProgressBar progress2;
    /**
     * Starts at 1 so the animtionNext call at the end of onCreate highlights step one.
     */
    int i = 1;
    boolean is_next = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aniamtion);
        this.progress1 = findViewById(R.id.progress1);
        // Both bars run from 0 to 1000, and the step methods only ever animate them to one of
        // these two ends.
        this.progress1.setMax(1000);
        this.progress2 = findViewById(R.id.progress2);
        this.progress2.setMax(1000);
        this.image1 = findViewById(R.id.image1);
        this.image2 = findViewById(R.id.image2);
        this.image3 = findViewById(R.id.image3);
        this.image1_bg = findViewById(R.id.image1_bg);
        this.image2_bg = findViewById(R.id.image2_bg);
        this.image3_bg = findViewById(R.id.image3_bg);
        this.fadeout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
        this.fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadin);
        this.progress1.setAnimateProgressListener(new AnimateHorizontalProgressBar.AnimateProgressListener() {
            @Override
            public void onAnimationStart(int progress, int max) {
            }

            @Override
            public void onAnimationEnd(int progress, int max) {
                // This callback also fires when the bar empties on the way back; is_next being
                // false then keeps step two from being highlighted again.
                if (AnimationActivity.this.is_next) {
                    AnimationActivity.this.image2_bg.setImageResource(R.mipmap.step_two_selected);
                    AnimationActivity.this.image2.setImageResource(R.mipmap.step_two_selected);
                    AnimationActivity.this.image2.startAnimation(AnimationActivity.this.fadeout);
                }
            }
        });
        this.progress2.setAnimateProgressListener(new AnimateHorizontalProgressBar.AnimateProgressListener() {
            @Override
            public void onAnimationStart(int progress, int max) {
            }

            @Override
            public void onAnimationEnd(int progress, int max) {
                if (AnimationActivity.this.is_next) {
                    AnimationActivity.this.image3_bg.setImageResource(R.mipmap.step_three_selected);
                    AnimationActivity.this.image3.setImageResource(R.mipmap.step_three_selected);
                    AnimationActivity.this.image3.startAnimation(AnimationActivity.this.fadeout);
                }
            }
        });
        findViewById(R.id.bt_next2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At step 3 this button does nothing. Example: from i 1, a tap sets i to 2 and
                // fills progress1, and when that fill ends step two is highlighted.
                if (AnimationActivity.this.i == 1) {
                    AnimationActivity.this.i = 2;
                    AnimationActivity.this.is_next = true;
                    AnimationActivity.this.animtionNext();
                } else if (AnimationActivity.this.i == 2) {
                    AnimationActivity.this.i = 3;
                    AnimationActivity.this.is_next = true;
                    AnimationActivity.this.animtionNext();
                }
            }
        });
        findViewById(R.id.bt_prev1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At step 1 this button does nothing. From i 3, a tap sets i to 2, which clears
                // step three and empties progress2.
                if (AnimationActivity.this.i == 3) {
                    AnimationActivity.this.i = 2;
                    AnimationActivity.this.is_next = false;
                    AnimationActivity.this.animtionPrivious();
                } else if (AnimationActivity.this.i == 2) {
                    AnimationActivity.this.i = 1;
                    AnimationActivity.this.is_next = false;
                    AnimationActivity.this.animtionPrivious();
                }
            }
        });
        animtionNext();
    }

    public void animtionNext() {
        // i already holds the new step here; steps 2 and 3 set no image in this method because
        // their highlight waits for the bar's end listener.
        if (this.i == 1) {
            this.image1.setImageResource(R.mipmap.step_one_selected);
            this.image1.startAnimation(this.fadeout);
        } else if (this.i == 2) {
            this.progress1.setProgressWithAnim(1000);
        } else {
            this.progress2.setProgressWithAnim(1000);
        }
    }

    /**
     * i already holds the step being returned to, so i 1 undoes step two and i 2 undoes step
     * three; i 3 matches neither branch.
     */
    public void animtionPrivious() {
        if (this.i == 1) {
            this.image2_bg.setImageResource(R.mipmap.step_two);
            this.image2.setImageResource(R.mipmap.step_two);
            this.image2.startAnimation(this.fadein);
            this.progress1.setProgressWithAnim(0);
        } else if (this.i == 2) {
            this.image3_bg.setImageResource(R.mipmap.step_three);
            this.image3.setImageResource(R.mipmap.step_three);
            this.image3.startAnimation(this.fadein);
            this.progress2.setProgressWithAnim(0);
        }
    }
}
