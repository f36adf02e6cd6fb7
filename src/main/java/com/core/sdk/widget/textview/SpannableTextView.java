/*
 * Collects slices in a list. On display, it joins their text into one spannable string with a
 * clickable span over each slice's range. It then sets that text with a link movement method so
 * taps reach the spans.
 */
package com.core.sdk.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text built from slices; a slice with a click listener is a link.
 */
public class SpannableTextView extends TextView {
    private final List<Slice> mSlices = new ArrayList<>();

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSlice(Slice slice) {
        mSlices.add(slice);
    }

    /**
     * Shows the slices added so far, in order.
     */
    public void display() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (final Slice slice : mSlices) {
            // Each span covers exactly the text just appended: for the slices "Read " and "terms",
            // the spans are 0..5 and 5..10.
            int start = text.length();
            text.append(slice.text);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (slice.onTextClick != null) {
                        slice.onTextClick.onTextClick(widget, slice);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (slice.textColor != 0) {
                        ds.setColor(slice.textColor);
                    }
                    // The underline is set for every slice, which turns off the default link
                    // underline unless the slice asked for one.
                    ds.setUnderlineText(slice.underline);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped link from showing a coloured background.
        setHighlightColor(Color.TRANSPARENT);
    }
}
