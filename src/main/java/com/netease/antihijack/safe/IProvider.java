package com.netease.antihijack.safe;

import com.netease.antihijack.safe.provider.WindowProvider;

/**
 * 清单中声明的 provider
 */
public class IProvider extends WindowProvider {
}
