/*
 * Builds a Dialog from a Builder that collects the content view, window width and height, theme
 * and outside-touch behaviour. build hands the Builder to the private constructor, which applies
 * them all at once. Width and height default to wrap content and are written into the window's
 * layout params after setContentView.
 */
package com.core.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A dialog that shows a given view with the given size and style.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        // style defaults to 0, which Dialog takes as the context's default dialog theme.
        super(builder.context, builder.style);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        // The size is changed on the window's attributes and then passed back with setAttributes;
        // editing the params object alone does not resize the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = builder.width;
        params.height = builder.height;
        getWindow().setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int style;
        private boolean cancelTouchout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        /**
         * Width in px; -1 fills the screen.
         */
        public Builder widthpx(int width) {
            this.width = width;
            return this;
        }

        public Builder heightpx(int height) {
            this.height = height;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
