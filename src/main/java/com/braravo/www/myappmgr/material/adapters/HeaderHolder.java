/*
 * Holds the single title TextView of a header row.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.widget.TextView;

/**
 * Header Holder
 */
class HeaderHolder {
      TextView titleText;
}
