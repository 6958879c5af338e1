/*
 * AppInfo subclass tagged with a SectionType and a name, so callers can tell header and
 * group-section placeholders apart from ordinary entries.
 */
package com.braravo.www.myappmgr.material.dao;

public class DummySectionAppInfo extends AppInfo {

    public String name = null;
    public SectionType sectionType;

    public DummySectionAppInfo (String name, SectionType sectionType) {
        this.name = name;
        this.sectionType = sectionType;
    }

    public static DummySectionAppInfo createHeader() {
        // Headers are created with an empty name.
        return new DummySectionAppInfo("", SectionType.HEADER);
    }

    public boolean isHeader() {
        return sectionType == SectionType.HEADER;
    }

    public boolean isGroupSection() {
        return sectionType == SectionType.GRP_SECTION;
    }
}
