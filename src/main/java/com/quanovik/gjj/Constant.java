package com.quanovik.gjj;

/**
 * 常量接口，各界面实现它
 */
public interface Constant {
}
