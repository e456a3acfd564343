package com.melvodor.receiver;

/**
 * A screen that reacts when a new app package is ready to install.
 */
public interface IUpgradePackage {

    void upgradeCallBack();
}
