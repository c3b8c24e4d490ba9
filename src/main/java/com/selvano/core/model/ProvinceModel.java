package com.selvano.core.model;

import com.nortarex.model.Province;

/**
 * Province 表的一行，与当前版本的 Province 相同
 */
public class ProvinceModel extends Province {
}
