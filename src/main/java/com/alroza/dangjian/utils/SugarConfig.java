package com.alroza.dangjian.utils;

import com.alroza.dangjian.config.dateConfig;

/**
 * 配置：同 dateConfig（getAnim、animEntity 继承自 dateConfig），另加超时
 */
public class SugarConfig extends dateConfig {
    //请求超时（毫秒）
    public static long timeout = 10000;
}
