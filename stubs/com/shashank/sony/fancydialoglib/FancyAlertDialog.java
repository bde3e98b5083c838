/*
 * Stand-in for the FancyAlertDialog library, which no package registry serves: only the members
 * that this app calls, showing a real dialog built on the framework's AlertDialog.
 */
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

public class FancyAlertDialog {

    public static class Builder {
        private Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        private int backgroundColor, positiveBtnBackground, negativeBtnBackground, icon;
        private Animation animation;
        private Icon visibility;
        private boolean cancel;
        private FancyAlertDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setPositiveBtnBackground(int positiveBtnBackground) {
            this.positiveBtnBackground = positiveBtnBackground;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setNegativeBtnBackground(int negativeBtnBackground) {
            this.negativeBtnBackground = negativeBtnBackground;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder setIcon(int icon, Icon visibility) {
            this.icon = icon;
            this.visibility = visibility;
            return this;
        }

        public Builder isCancellable(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Shows the dialog: a header in the background colour with the icon and title in white,
         * each button in its own colour, each calling its listener before the dialog closes.
         */
        public FancyAlertDialog build() {
            // The header is one white TextView with the icon as its left compound drawable, a
            // simpler form than the library's own inflated layout with separate icon and title
            // views.
            TextView header = new TextView(activity);
            header.setText(title);
            header.setTextColor(Color.WHITE);
            header.setBackgroundColor(backgroundColor);
            header.setPadding(32, 32, 32, 32);
            if (visibility == Icon.Visible) {
                header.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setCustomTitle(header)
                    .setMessage(message)
                    .setCancelable(cancel)
                    .setPositiveButton(positiveBtnText, listener(positiveListener))
                    .setNegativeButton(negativeBtnText, listener(negativeListener))
                    .create();
            // POP here gives only the framework's stock dialog window animation, not a pop
            // animation of the library's own; any other value keeps the window's default.
            if (animation == Animation.POP) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            paint(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveBtnBackground);
            paint(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeBtnBackground);
            return new FancyAlertDialog();
        }

        private static void paint(Button button, int color) {
            button.setBackgroundColor(color);
            button.setTextColor(Color.WHITE);
        }

        private static DialogInterface.OnClickListener listener(final FancyAlertDialogListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                }
            };
        }
    }
}
