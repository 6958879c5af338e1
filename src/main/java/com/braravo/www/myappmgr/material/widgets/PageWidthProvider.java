package com.braravo.www.myappmgr.material.widgets;

/**
 * Positions are page indices. The unit of the width isn't fixed here.
 */
public interface PageWidthProvider {
    /**
     * 为指定页面提供宽度。
     * @param position 页面的索引
     * @return 页面宽度
     */
    int getPageWidth(int position);
}
