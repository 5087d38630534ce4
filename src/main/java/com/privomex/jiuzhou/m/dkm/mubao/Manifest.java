/*
 * Declares one custom permission name, MIPUSH_RECEIVE, as a constant.
 */
package com.privomex.jiuzhou.m.dkm.mubao;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.gjxjl.cydmx.t.permission.MIPUSH_RECEIVE";
    }
}
