package com.nortetec.commonplaysdk;

public final class R {
    public R() {
    }
}
