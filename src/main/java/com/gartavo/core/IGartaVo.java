/*
 * Screen contract: supply a layout id, build views, then load data.
 */
package com.gartavo.core;

public interface IGartaVo{
    public abstract int getContentView();
    public abstract void initView();
    public abstract void initData();
}
