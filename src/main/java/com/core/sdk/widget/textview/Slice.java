/*
 * A piece of text with its display options, built through its Builder. The fields are final and
 * package-private, so SpannableTextView reads them directly.
 */
package com.core.sdk.widget.textview;

import com.core.sdk.widget.textview.callback.OnTextClick;

/**
 * One piece of a SpannableTextView's text, with its own colour, underline and click.
 */
public class Slice {
    final String text;
    /**
     * 0 means the slice has no colour of its own and keeps the paint's colour.
     */
    final int textColor;
    final boolean underline;
    /**
     * May be null; the slice still becomes a clickable span, but a tap on it does nothing.
     */
    final OnTextClick onTextClick;

    private Slice(Builder builder) {
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.underline = builder.underline;
        this.onTextClick = builder.onTextClick;
    }

    public static class Builder {
        private final String text;
        private int textColor;
        private boolean underline;
        private OnTextClick onTextClick;

        public Builder(String text) {
            this.text = text;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder underline() {
            this.underline = true;
            return this;
        }

        public Builder setOnTextClick(OnTextClick onTextClick) {
            this.onTextClick = onTextClick;
            return this;
        }

        public Slice build() {
            return new Slice(this);
        }
    }
}
