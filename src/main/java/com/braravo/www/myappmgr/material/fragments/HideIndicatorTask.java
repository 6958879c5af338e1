/*
 * Runnable bound at construction to one BackupAppTabFragmentV2. Each run calls that fragment's
 * fadeOutIndicator, so the timing rests entirely with whoever posts it.
 */
package com.braravo.www.myappmgr.material.fragments;

/**
 * Fades out the scroll indicator of the backups tab (posted 1000 ms after the last scroll).
 */
class HideIndicatorTask implements Runnable {
    private final BackupAppTabFragmentV2 fragment;

    HideIndicatorTask(BackupAppTabFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fadeOutIndicator();
    }
}
