package com.dravitec.entity;

import java.io.Serializable;

/**
 * 分期方案：ClassEntity 的分期列表中的一项，随 ClassEntity 一起序列化
 */
public class HirePurchaseEntity implements Serializable {
}
