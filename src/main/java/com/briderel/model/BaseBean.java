package com.briderel.model;

/**
 * 数据类基类
 */
public class BaseBean {
}
