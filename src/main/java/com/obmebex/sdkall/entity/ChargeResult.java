package com.obmebex.sdkall.entity;

/**
 * 充值结果
 */
public class ChargeResult {
}
