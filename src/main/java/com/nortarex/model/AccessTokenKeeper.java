package com.nortarex.model;

/**
 * 微博登录令牌的保存处。微博登录没有重建（见 README），这里不保存任何令牌。
 */
public class AccessTokenKeeper {
}
