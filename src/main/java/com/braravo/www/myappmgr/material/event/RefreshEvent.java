/*
 * Empty marker event; only its type carries meaning for receivers.
 */
package com.braravo.www.myappmgr.material.event;

public class RefreshEvent {
}
