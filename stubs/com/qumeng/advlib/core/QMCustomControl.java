// Stand-in for the QM ad SDK's privacy controls (the real QM SDK can't be had here).
package com.qumeng.advlib.core;

public abstract class QMCustomControl {
    public abstract boolean isCanUseAppList();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAndroidId();

    public abstract String getOaid();
}
