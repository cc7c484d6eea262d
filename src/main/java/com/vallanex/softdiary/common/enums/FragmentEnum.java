/*
 * The four main tabs as enum constants, each named by its constant name.
 */
package com.vallanex.softdiary.common.enums;

/**
 * 主界面的四个标签页
 */
public enum FragmentEnum {
    diary, everyday, found, my;

    public String getName() {
        // Returns the constant's own name, for example found gives "found".
        return name();
    }
}
