/*
 * Holds the single title TextView of a title row.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.widget.TextView;

class TitleHolder {
      TextView titleText;
}
