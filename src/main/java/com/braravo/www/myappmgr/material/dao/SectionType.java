/*
 * Kinds of placeholder a DummySectionAppInfo can stand for, checked by its isHeader and
 * isGroupSection.
 */
package com.braravo.www.myappmgr.material.dao;

public enum SectionType {
    HEADER, GRP_SECTION;
}
