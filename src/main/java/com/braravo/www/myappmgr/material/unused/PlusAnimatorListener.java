/*
 * Passes the drawable's plus events on to its PlusCallback, and skips that call when no listener
 * is set. Before onPlusAnimEnd runs, b clears ticked, so the flag matches the plus shape. The c
 * and d hooks do nothing.
 */
package com.braravo.www.myappmgr.material.unused;

class PlusAnimatorListener implements com.b.a.b {
    final PlusCheckDrawable owner;

    PlusAnimatorListener(PlusCheckDrawable owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        if (owner.plusListener != null) {
            owner.plusListener.onPlusAnimStart();
        }
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        owner.ticked = false;
        if (owner.plusListener != null) {
            owner.plusListener.onPlusAnimEnd();
        }
    }

    @Override
    public void c(com.b.a.a_2 animation) {

    }

    @Override
    public void d(com.b.a.a_2 animation) {

    }
}
