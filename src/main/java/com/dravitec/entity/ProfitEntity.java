package com.dravitec.entity;

/**
 *
 * 利润实体
 */

public class ProfitEntity {
}
