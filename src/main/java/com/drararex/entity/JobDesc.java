package com.drararex.entity;

/**
 * 匹配报告中的一项
 */
public class JobDesc {
}
