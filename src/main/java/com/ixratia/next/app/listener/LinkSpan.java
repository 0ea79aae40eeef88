package com.ixratia.next.app.listener;

import android.text.style.ClickableSpan;

/**
 * Clickable part of a text; subclasses say what a tap opens.
 */
public abstract class LinkSpan extends ClickableSpan {
}
